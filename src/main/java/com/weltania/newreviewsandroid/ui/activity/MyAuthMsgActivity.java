/*
 * Shows incoming friend requests for the logged-in user and lets the user accept them.
 * getRequestMsg pulls requests from the server, saveMsgToDB writes each one into the local invite
 * table, and readLocalData rebuilds the list from that table. Because the list always comes from
 * the local store, it still has content when the request fails. Accepting a row runs from the
 * adapter callback into acceptFriend. On success it marks the row, saves the new contact, records
 * the invite as agreed, adds a chat message to the friend's conversation, opens the friend's
 * profile and fetches the requests again. A UserInviteEvent reloads the list from the table.
 */
package com.weltania.newreviewsandroid.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.weltania.chat.domain.InviteMessage;
import com.weltania.chat.domain.User;
import com.weltania.chat.service.db.InviteMessgeDao;
import com.weltania.chat.service.db.UserDao;
import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.activity.BaseWeltaniaActivity;
import com.weltania.chat.ui.activity.FriendsProfileForAcitity;
import com.weltania.chat.ui.event.IEvent;
import com.weltania.chat.ui.util.MainUtil;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;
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

public class MyAuthMsgActivity extends BaseWeltaniaActivity implements XListView.IXListViewListener {

    private BackAndRightTextTitleView mTitleView;
    private XListView listView;
    private AuthMessagrAdapter adapter;
    /**
     * Local invite table. Both the rows shown and their accepted state are read from here.
     */
    private InviteMessgeDao mInviteDao;
    private UserDao mUserDao;

    @Override
    protected void initData() {
        super.initData();

        adapter = new AuthMessagrAdapter(context);
        mInviteDao = new InviteMessgeDao(context);
        mUserDao = new UserDao(context);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_my_auth_msg);
        mTitleView = (BackAndRightTextTitleView) findViewById(R.id.my_auth_msg_title);
        listView = (XListView) findViewById(R.id.listview);
    }

    @Override
    protected void initWidgetActions() {
        // Only pull-to-refresh is on; load-more is off, and onLoadMore does nothing.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        listView.setAdapter(adapter);
        adapter.setListener(new AuthMessagrAdapter.CallBack() {
            @Override
            public void passNet(UserModel userModel, int position) {
                UserInfoModel infoModel = UserInfoSharePreferences.getUserInfo(context);
                // The request is sent only when both the logged-in user and the tapped row carry
                // non-empty user ids. Otherwise the tap does nothing.
                if(infoModel != null && !TextUtils.isEmpty(infoModel.getUserid()) && userModel != null && !TextUtils.isEmpty(userModel.getUserid())){
                    /**
                     * 同意后台的验证
                     */
                    acceptFriend(infoModel.getUserid() , userModel.getUserid() , position);
                }
            }
        });
        mTitleView.setTitle("验证消息");
        // The first fetch runs during widget setup, after the adapter is attached to the list.
        getRequestMsg();
    }

    /**
     * 同意好友
     *
     */
    private void acceptFriend(String userid , String  friendId ,final int position){
        showLoadDialog();

        HashMap<String , String> map = new HashMap<String, String>();
        map.put("userid", userid);
        map.put("friendid" , friendId);
        map.put("dealtype", "1");
        AcceptFriendRoute.doAccept(context, getLocalClassName(), map, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                hideLoadDialog();
                if(data instanceof AcceptFriendModel){
                    AcceptFriendModel result = (AcceptFriendModel)data;
                    if(result.getResult() == 0){
                        WeltaniaUtils.showSimpleDialog(context, result.getMsg());
                        // position is the row index the adapter passed at tap time. The row is
                        // flagged accepted right away, so it redraws before the list is fetched
                        // again.
                        UserModel userModel = (UserModel)adapter.getItem(position);
                        userModel.setAccepted(true);
                        adapter.notifyDataSetChanged();

                        // Only the first friendinfo entry is used. With no entry the row stays
                        // marked, but no contact, invite status, message or profile screen is
                        // produced.
                        if(result.getFriendinfo() != null && result.getFriendinfo().size() > 0){
                            ReviewsUserModel friend = result.getFriendinfo().get(0);
                            User user = new User();
                            user.setAvatar(friend.getPhoto());
                            user.setNick(friend.getNickname());
                            // The contact's username is the server user id, which is also the key
                            // used to look up the invite below.
                            user.setUsername(friend.getUserid());
                            user.setPosition(friend.getJobposition());
                            user.setCompany(friend.getCompany());
                            MainUtil.setUserHead(user);
                            mUserDao.saveContact(user);

                            InviteMessage msg = mInviteDao.getInviteMsg(friend.getUserid());
                            // Storing AGREED makes readLocalData show this request as accepted on
                            // later reloads.
                            msg.setStatus(InviteMessage.InviteMesageStatus.AGREED);
                            mInviteDao.saveMessage(msg);

                            adapter.notifyDataSetChanged();
                            // The Easemob id, not the user id, picks the conversation.
                            sendText(friend.getNickname() , friend.getHuanxinid());

                            Intent intent = new Intent(context , FriendsProfileForAcitity.class);
                            intent.putExtra("friendid", friend.getUserid());
                            context.startActivity(intent);
                        }
                        // Fetches the requests again so the list matches the server and the local
                        // table after the accept.
                        getRequestMsg();
                    }
                    else{
                        WeltaniaUtils.showSimpleDialog(context , result.getMsg());
                    }
                }
                else{
                    WeltaniaUtils.showSimpleDialog(context , "服务器返回异常" );
                }
            }

            @Override
            public void onFail(String error) {
                hideLoadDialog();
                WeltaniaUtils.showSimpleDialog(context , error );
            }
        });
    }

    /**
     * 获取请求信息
     */
    private void getRequestMsg(){
        showLoadDialog();
        final UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(context);
        // With no logged-in user id no request is made. The dialog and the refresh header are
        // closed so neither stays on screen.
        if(userInfoModel == null || TextUtils.isEmpty(userInfoModel.getUserid())){
            hideLoadDialog();
            listView.stopRefresh();
            return;
        }
        HashMap<String , String> map = new HashMap<String, String>();
        map.put("userid", userInfoModel.getUserid());
        showLoadDialog();
        GetRequestMessgae.getRequestMsg(context, getLocalClassName(), map, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                hideLoadDialog();
                listView.stopRefresh();
                if(data instanceof FriendRequestModel){
                    FriendRequestModel result = (FriendRequestModel)data;
                    if(result.getResult() == 0){
                        // A successful reply with no data list leaves the rows as they were.
                        if(result.getDataresult() != null){
                            saveMsgToDB(result.getDataresult());
                            readLocalData();
                        }
                    }else{
                        //即便无法拉到数据也要向页面写缓存中的数据
                        readLocalData();
                        WeltaniaUtils.showSimpleDialog(context, result.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String error) {
                listView.stopRefresh();
                hideLoadDialog();
                //即便无法拉到数据也要向页面写缓存中的数据
                readLocalData();
                WeltaniaUtils.showSimpleDialog(context , error);
            }
        });


    }

    /**
     * Maps every stored invite to a list row. A row counts as accepted for any status other than
     * BEAPPLYED, so AGREED rows show as accepted.
     */
    private void readLocalData() {
        Log.e("tag","UserInviteEvent2");
        List<InviteMessage> msgs = mInviteDao.getMessagesList();
        final List<UserModel> data = new ArrayList<UserModel>();
        for(InviteMessage msg:msgs){
            UserModel model = new UserModel();
            model.setNickname(msg.getNickname());
            model.setUserid(msg.getFrom());
            model.setPhoto(msg.getAvatar());
            model.setJobposition(msg.getJob());
            model.setReason(msg.getReason());
            model.setOverdue(msg.getOverdue());
            model.setAccepted(msg.getStatus() != InviteMessage.InviteMesageStatus.BEAPPLYED);
            data.add(model);
        }
        // The adapter refresh is posted to the UI thread, so this method can be called from
        // whichever thread delivers the request callback or the event.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.refresh(data);
            }
        });

    }

    /**
     * Each server entry is saved with status BEAPPLYED, the state that readLocalData shows as not
     * yet accepted.
     */
    private void saveMsgToDB(List<UserModel> data){
        for(UserModel model:data){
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
        // Other events go only to the base class. An invite event reloads the rows from the local
        // table without a server call.
        if(event instanceof UserInviteEvent){
            Log.e("tag","UserInviteEvent1");
            readLocalData();
        }
    }

    /**
     * Builds an outgoing text message from the friend's nickname and a fixed notice, and sets its
     * receiver to the Easemob id. It then adds the message to that id's conversation so the chat
     * opens with it.
     */
    private void sendText(String userName,String huanxinid) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        TextMessageBody txtBody = new TextMessageBody(userName+"验证通过,现在可以发起聊天了");
        message.addBody(txtBody);
        message.setReceipt(huanxinid);
        EMChatManager.getInstance().getConversation(huanxinid).addMessage(message);
    }
}
