/*
 * Shows incoming friend requests in a pull-to-refresh list whose rows always come from the local
 * invite table. A refresh (pull or refreshData) fetches requests from the server, saves each as a
 * pending invite, then rebuilds the list from the database; server errors and failures still
 * rebuild it from what is stored. A UserInviteEvent rebuilds the list from the database without a
 * network call. Accepting a row posts the accept request; on success it marks the row, stores the
 * new contact, sets the invite to AGREED, adds a notice to the chat conversation, opens the
 * friend's profile and fetches again.
 */
package com.weltania.newreviewsandroid.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.weltania.chat.domain.InviteMessage;
import com.weltania.chat.domain.User;
import com.weltania.chat.service.db.InviteMessgeDao;
import com.weltania.chat.service.db.UserDao;
import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.activity.FriendsProfileForAcitity;
import com.weltania.chat.ui.event.IEvent;
import com.weltania.chat.ui.fragment.BaseViewPagerFragment;
import com.weltania.chat.utils.WeltaniaUtils;
import com.weltania.chat.view.XListView;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.event.UserInviteEvent;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;
import com.weltania.newreviewsandroid.service.net.data.AcceptFriendModel;
import com.weltania.newreviewsandroid.service.net.data.FriendRequestModel;
import com.weltania.newreviewsandroid.service.net.data.ReviewsUserModel;
import com.weltania.newreviewsandroid.service.net.data.UserModel;
import com.weltania.newreviewsandroid.service.net.route.AcceptFriendRoute;
import com.weltania.newreviewsandroid.service.net.route.GetRequestMessgae;
import com.weltania.newreviewsandroid.ui.adapter.AuthMessagrAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 好友请求消息界面
 */
public class MessageAuthFragement extends BaseViewPagerFragment implements XListView.IXListViewListener {

    /**
     * Holds the UserModel rows built by readLocalData; acceptFriend reads a row back by the
     * position the adapter reports.
     */
    private AuthMessagrAdapter adapter;

    private XListView listView;

    /**
     * Local invite table: saveMsgToDB writes server requests here and readLocalData rebuilds the
     * list from it.
     */
    private InviteMessgeDao mInviteDao;

    /**
     * Contacts table, written only after an accept succeeds with friend info.
     */
    private UserDao mUserDao;

    @Override
    protected void initData() {
        super.initData();
        // initWidgetActions uses this adapter and the list view from initViews, so both must exist
        // before it runs.
        adapter = new AuthMessagrAdapter(context);
        mInviteDao = new InviteMessgeDao(context);
        mUserDao = new UserDao(context);
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragemnt_auth_message, container, false);

        listView = (XListView) view.findViewById(R.id.listview);

        return view;
    }

    @Override
    protected void initWidgetActions() {
        // No paging, so onLoadMore stays empty; pulling down calls onRefresh.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        listView.setAdapter(adapter);

        adapter.setListener(new AuthMessagrAdapter.CallBack() {
            @Override
            public void passNet(UserModel model, int position) {
                UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(getActivity());
                // The accept request is sent only when both the logged-in user id and the
                // requester id are non-empty; otherwise the tap does nothing and shows no dialog.
                if (userInfoModel != null && !TextUtils.isEmpty(userInfoModel.getUserid()) && model != null && !TextUtils.isEmpty(model.getUserid())) {
                    acceptFriend(userInfoModel.getUserid(), model.getUserid(), position);
                }
            }
        });
    }

    /**
     * Sends the accept request with both ids and a dealtype of "1"; a result of 0 counts as
     * success, and any other result or response type shows a dialog.
     */
    private void acceptFriend(String userid, String friendid, final int position) {
        showLoadDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", userid);
        map.put("friendid", friendid);
        map.put("dealtype", "1");
        AcceptFriendRoute.doAccept(getActivity(), getActivity().getLocalClassName(),
                map, new NetWorkCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        hideLoadDialog();
                        if (data instanceof AcceptFriendModel) {
                            AcceptFriendModel model = (AcceptFriendModel) data;
                            if (model.getResult() == 0) {
                                WeltaniaUtils.showSimpleDialog(context, model.getMsg());
                                ((UserModel)adapter.getItem(position)).setAccepted(true);
                                adapter.notifyDataSetChanged();
                                // Only the first friendinfo entry is used.
                                if (model.getFriendinfo() != null && model.getFriendinfo().size() > 0) {
                                    //将好友保存到数据库中
                                    ReviewsUserModel userModel = model.getFriendinfo().get(0);
                                    User user = new User();
                                    user.setAvatar(userModel.getPhoto());
                                    user.setNick(userModel.getNickname());
                                    // The contact's username is the server userid, the same key
                                    // saveMsgToDB stores as the invite's sender, so getInviteMsg
                                    // below finds the matching invite.
                                    user.setUsername(userModel.getUserid());
                                    user.setPosition(userModel.getJobposition());
                                    user.setCompany(userModel.getCompany());
                                    mUserDao.saveContact(user);
                                    InviteMessage msg = mInviteDao.getInviteMsg(userModel.getUserid());
                                    // AGREED makes readLocalData show the row as accepted, since
                                    // any status other than BEAPPLYED counts as accepted.
                                    msg.setStatus(InviteMessage.InviteMesageStatus.AGREED);
                                    mInviteDao.saveMessage(msg);
                                    adapter.notifyDataSetChanged();
                                    // The chat notice is addressed by the friend's huanxinid, not
                                    // by userid.
                                    sendText(userModel.getNickname(), userModel.getHuanxinid());
                                    Intent intent = new Intent(context, FriendsProfileForAcitity.class);
                                    intent.putExtra("friendid", userModel.getUserid());
                                    context.startActivity(intent);
                                }
                                // Runs whether or not friend info came back, so the list is
                                // fetched again after every successful accept.
                                getRequestMsg();
                            } else {
                                WeltaniaUtils.showSimpleDialog(getActivity(), model.getMsg());
                            }
                        } else {
                            WeltaniaUtils.showSimpleDialog(getActivity(), "服务器返回异常");
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        hideLoadDialog();
                        WeltaniaUtils.showSimpleDialog(getActivity(), error);
                    }
                });
    }

    /**
     * Each success path and the failure path rebuild the list from the local table, except a
     * result of 0 with null dataresult, and a reply that is not a FriendRequestModel, which only
     * stop the dialog and spinner.
     */
    private void getRequestMsg() {
        showLoadDialog();
        UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(getActivity());
        if (userInfoModel != null && !TextUtils.isEmpty(userInfoModel.getUserid())) {
            HashMap<String, String> map = new HashMap<>();
            map.put("userid", userInfoModel.getUserid());
            showLoadDialog();
            GetRequestMessgae.getRequestMsg(getActivity(), getActivity().getLocalClassName(), map, new NetWorkCallBack() {
                @Override
                public void onSuccess(Object data) {
                    hideLoadDialog();
                    listView.stopRefresh();
                    if (data instanceof FriendRequestModel) {
                        FriendRequestModel model = (FriendRequestModel) data;
                        if (model.getResult() == 0) {
                            if (model.getDataresult() != null) {
                                saveMsgToDB(model.getDataresult());
                                readLocalData();
                            }
                        } else {
                            // On a server error the stored requests are still shown before the
                            // error dialog.
                            readLocalData();
                            WeltaniaUtils.showSimpleDialog(getActivity(), model.getMsg());
                        }
                    }
                }

                @Override
                public void onFail(String error) {
                    listView.stopRefresh();
                    hideLoadDialog();
                    readLocalData();
                    WeltaniaUtils.showSimpleDialog(getActivity(), error);
                }
            });
        } else {
            // No stored user: only the dialog and refresh spinner are closed, and the list is left
            // as it was.
            hideLoadDialog();
            listView.stopRefresh();
        }
    }

    private void readLocalData() {
        Log.e("tag", "UserInviteEvent2");
        // Maps each stored invite to a UserModel row, copying name, sender id, photo, job, reason
        // and overdue flag.
        List<InviteMessage> msgs = mInviteDao.getMessagesList();
        final List<UserModel> data = new ArrayList<>();
        for (InviteMessage msg : msgs) {
            UserModel model = new UserModel();
            model.setNickname(msg.getNickname());
            model.setUserid(msg.getFrom());
            model.setPhoto(msg.getAvatar());
            model.setJobposition(msg.getJob());
            model.setReason(msg.getReason());
            model.setOverdue(msg.getOverdue());
            // Example: a freshly saved request (BEAPPLYED) gives accepted = false; one set to
            // AGREED gives true.
            model.setAccepted(msg.getStatus() != InviteMessage.InviteMesageStatus.BEAPPLYED);
            data.add(model);
            Log.e("devlog", "id = " + msg.getFrom() + "  status = " + msg.getOverdue());
        }

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.refresh(data);
            }
        });
    }

    /**
     * Every server row is written with status BEAPPLYED, keyed by its userid as sender.
     */
    private void saveMsgToDB(List<UserModel> msgs) {
        for (UserModel model : msgs) {
            InviteMessage msg = new InviteMessage();
            msg.setAvatar(model.getPhoto());
            msg.setNickname(model.getNickname());
            msg.setJob(model.getJobposition());
            msg.setFrom(model.getUserid());
            msg.setReason(model.getReason());
            msg.setOverdue(model.getOverdue());
            msg.setStatus(InviteMessage.InviteMesageStatus.BEAPPLYED);
            mInviteDao.saveMessage(msg);
        }
    }

    @Override
    public void onRefresh() {
        getRequestMsg();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onEvent(IEvent event) {
        super.onEvent(event);
        // Reloads from the database only; no request is sent.
        if (event instanceof UserInviteEvent) {
            Log.e("tag", "UserInviteEvent1");
            readLocalData();
        }
    }

    @Override
    protected void refreshData() {
        getRequestMsg();
    }

    /**
     * Builds a text message to the given chat id and adds it to that local conversation; this
     * method makes no call that sends it.
     */
    private void sendText(String userName, String huanxinid) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        TextMessageBody txtBody = new TextMessageBody(userName+"验证通过,现在可以发起聊天了");
        // 设置消息body
        message.addBody(txtBody);
        // 设置接收人
        message.setReceipt(huanxinid);
        // 把消息加入到此会话对象中
        EMConversation conversation = EMChatManager.getInstance().getConversation(huanxinid);
        conversation.addMessage(message);
    }
}
