/*
 * Shows another user's profile, identified by the id passed in the FRIEND_ID intent extra, and
 * lets the logged-in user chat with, add, delete or follow that user. initData reads the id and
 * builds the image options and delete dialog, initViews binds the layout, and initWidgetActions
 * loads the stored current user, starts the profile request and wires every click handler. The
 * profile response fills the counters, switches between chat/delete and add buttons by the
 * friendship flag, and sets mFocused and the follow text that doFocusChange later flips. Deleting
 * goes from the dialog to the server and then to local cleanup, whose UserDeleteRefreshEvent comes
 * back through onEvent and reloads the profile.
 */
package com.weltania.chat.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.weltania.chat.R;
import com.weltania.chat.domain.User;
import com.weltania.chat.service.db.InviteMessgeDao;
import com.weltania.chat.service.db.UserDao;
import com.weltania.chat.service.model.ChildBaseModel;
import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.net.RequestFriendHelper;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.constant.WeltaniaConstant;
import com.weltania.chat.ui.dialog.DeleteFriendDialog;
import com.weltania.chat.ui.event.CloseDetailDataEvent;
import com.weltania.chat.ui.event.IEvent;
import com.weltania.chat.ui.event.Send_ComplainEvent;
import com.weltania.chat.ui.util.MainUtil;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;
import com.weltania.chat.utils.WeltaniaUtils;
import com.weltania.newreviewsandroid.service.event.UserDeleteRefreshEvent;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;
import com.weltania.newreviewsandroid.service.net.data.FollowModel;
import com.weltania.newreviewsandroid.service.net.data.ReviewsUserModel;
import com.weltania.newreviewsandroid.service.net.route.DeleteFriendRoute;
import com.weltania.newreviewsandroid.service.net.route.FollowOther;
import com.weltania.newreviewsandroid.service.net.route.GetUserInfo;
import com.weltania.newreviewsandroid.ui.activity.FansListActivity;
import com.weltania.newreviewsandroid.ui.activity.MyColletionActivity;
import com.weltania.newreviewsandroid.ui.activity.MyConcernActivity;
import com.weltania.newreviewsandroid.ui.activity.SendFriendRequestActivity;
import com.weltania.newreviewsandroid.ui.activity.ShareListActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import netlib.util.PhoneUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 显示联系人信息
 *
 */
public class FriendsProfileForAcitity extends BaseWeltaniaActivity implements WeltaniaConstant {

    /**
     * Intent extra key for the viewed user's id; the same key is reused when forwarding the id to
     * ChatActivity.
     */
    public static final String FRIEND_ID = "friendid";

    private ImageView avatar;
    private TextView chat, addFriend, deleteFriend;
    private DisplayImageOptions avatarOptions;
    private ImageLoader imageLoader;
    /**
     * Id from the intent; it is the key for the server friend calls, the chat SDK contact and
     * conversation, and the local user table.
     */
    private String friendID;
    private Context mContext;
    private TextView back;
    /**
     * Stays empty until the profile loads, so tapping the avatar earlier passes a list holding an
     * empty string.
     */
    private String avatarUrl = "";
    private BackAndRightTextTitleView mTitleView;
    private RequestFriendHelper helper;
    /**
     * User id returned by the profile request, used by the follow, share and collection list
     * screens; empty until the response arrives.
     */
    private String userid = "";
    private DeleteFriendDialog mDialog;
    private TextView rightimger;
    private RelativeLayout focus, share, collection, fans;
    private TextView mTitle, mNickName, mCompany, mFocusCount, mShareCount, mCollectCount, mFansCount, mJobPosition;
    private Button complain;
    private ImageView auth;
    private View failed_view;
    private String mChatNickName;
    /**
     * Logged-in user read from shared preferences in initWidgetActions; supplies the "userid"
     * parameter of the profile and delete requests.
     */
    private UserInfoModel userinfo;

    @Override
    protected void initData() {
        super.initData();
        this.mContext = this;

        // getStringExtra returns null when the extra is absent, and that value is then passed on
        // as the id.
        friendID = getIntent().getStringExtra(FRIEND_ID);
        imageLoader = ImageLoader.getInstance();
        // One placeholder serves loading, empty URL and failure; images are cached in memory and
        // on disk and drawn with corners rounded by 80dp converted to pixels.
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.detail_head)
                .showImageForEmptyUri(R.drawable.detail_head)
                .showImageOnFail(R.drawable.detail_head)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(PhoneUtil.dip2px(this, 80)))
                .build();

        helper = new RequestFriendHelper(context);

        // The dialog captures friendID when built, so the id must be read from the intent before
        // this line.
        mDialog = new DeleteFriendDialog(context, friendID);

    }

    @Override
    protected void initViews() {
        // The layout must be set before any findViewById call, or every lookup below returns null.
        setContentView(R.layout.friends_profile_for);
        mTitleView = (BackAndRightTextTitleView) findViewById(R.id.titleView);
        avatar = (ImageView) findViewById(R.id.user_avatar);
        chat = (TextView) findViewById(R.id.chat_button);
        addFriend = (TextView) findViewById(R.id.add_friend);
        deleteFriend = (TextView) findViewById(R.id.delete_friend);
        auth = (ImageView) findViewById(R.id.auth);
        mNickName = (TextView) findViewById(R.id.call_what);
        mFocusCount = (TextView) findViewById(R.id.text_attention);
        mShareCount = (TextView) findViewById(R.id.text_share_count);
        mCompany = (TextView) findViewById(R.id.text_company);
        focus = (RelativeLayout) findViewById(R.id.layout_attention);
        share = (RelativeLayout) findViewById(R.id.layout_share);
        collection = (RelativeLayout) findViewById(R.id.layout_collection);
        fans = (RelativeLayout) findViewById(R.id.fans_layout);
        mFansCount = (TextView) findViewById(R.id.fans_count);
        mCollectCount = (TextView) findViewById(R.id.collect_count);

    }

    @Override
    protected void initWidgetActions() {

        mTitleView.setTitle("个人信息");
        // Must run before checkFriendInfo, which reads the user id from this model to build its
        // request.
        userinfo = getUserInfo();

        checkFriendInfo();

        // Badge stays hidden until the profile response reports authentication 3.
        auth.setVisibility(View.GONE);

        chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FriendsProfileForAcitity.this, ChatActivity.class);
                intent.putExtra("chat_user_name", mChatNickName);
                intent.putExtra(FRIEND_ID, friendID);
                // CLEAR_TOP brings back an existing ChatActivity in the task and clears the
                // activities above it instead of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        addFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SendFriendRequestActivity.class);
                intent.putExtra("userid_to_add", friendID);
                mContext.startActivity(intent);
            }
        });

        deleteFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only opens the confirmation; the server call runs from the dialog's delete
                // callback below.
                mDialog.show();
            }
        });
        mDialog.setOnClickListener(new DeleteFriendDialog.OnClickListener() {
            @Override
            public void delete() {
                // Dismiss first so the loading dialog shown by doDeleteFriend is not stacked under
                // the confirmation.
                mDialog.dismiss();
                doDeleteFriend();
            }
        });

        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FriendsProfileForAcitity.this, BigImageAcitivity.class);
                ArrayList<String> data = new ArrayList<>();
                data.add(avatarUrl);
                intent.putStringArrayListExtra("image", data);
                startActivity(intent);
            }
        });

        focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, MyConcernActivity.class);
                Bundle bundle = new Bundle();
                // Passes the server-returned userid, not the intent's friendID, so this is empty
                // if tapped before the profile loads.
                bundle.putString("focuid", userid);

                intent.putExtras(bundle);

                startActivity(intent);
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, ShareListActivity.class);
                intent.putExtra("userid_to_show", userid);
                intent.putExtra("user_name", mChatNickName);
                context.startActivity(intent);
            }
        });

        collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, MyColletionActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("focuid", userid);

                intent.putExtras(bundle);

                startActivity(intent);
            }
        });

        fans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FansListActivity.class);
                intent.putExtra("title_name","TA的粉丝");
                // Unlike the follow, share and collection screens, the fans list receives the
                // intent's friendID.
                intent.putExtra("friend_id",friendID);
                startActivity(intent);
            }
        });

        mTitleView.setRightClickListener(new BackAndRightTextTitleView.RightClickListener() {
            @Override
            public void onClick(View v) {
                doFocusChange();
            }
        });

    }

    /**
     * 解除好友关系
     */
    private void doDeleteFriend() {
        // With no stored user nothing is sent and no feedback is shown.
        if (userinfo != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("userid", userinfo.getUserid());
            params.put("friendids", friendID);
            showLoadDialog();
            DeleteFriendRoute.delete(context, getLocalClassName(), params, new NetWorkCallBack() {
                @Override
                public void onSuccess(Object data) {
                    hideLoadDialog();
                    // Any other payload type is ignored; the loading dialog has already been
                    // hidden either way.
                    if (data instanceof ChildBaseModel) {
                        ChildBaseModel model = (ChildBaseModel) data;
                        // Result 0 means the server removed the friendship, and only then is local
                        // data cleared; otherwise the server's message is shown.
                        if (model.getResult() == 0) {
                            deleteContact();
                        } else {
                            WeltaniaUtils.showSimpleDialog(context, model.getMsg());
                        }
                    }
                }

                @Override
                public void onFail(String error) {
                    hideLoadDialog();
                    WeltaniaUtils.showSimpleDialog(context, error);
                }
            });
        }
    }

    /**
     * Invite messages are deleted on the UI thread, then the SDK contact removal, conversation
     * deletion and local user deletion run on a worker thread behind a progress dialog that
     * outside taps cannot close.
     */
    private void deleteContact() {
        // 删除此联系人
        InviteMessgeDao dao = new InviteMessgeDao(context);
        dao.deleteMessage(friendID);
        String st1 = getResources().getString(R.string.deleting);
        final String st2 = getResources().getString(R.string.Delete_failed);
        final ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage(st1);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        new Thread(new Runnable() {
            public void run() {
                try {
                    // The steps run in order, so if the SDK contact removal throws, the
                    // conversation and local user row are left in place and the failure branch
                    // runs.
                    EMContactManager.getInstance().deleteContact(friendID);
                    // 删除db和内存中此人的数据
                    EMChatManager.getInstance().deleteConversation(friendID,false);
                    UserDao dao = new UserDao(context);
                    dao.deleteContact(friendID);

                    // Dialog and event work must return to the main thread, since this runs on the
                    // worker thread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            pd.dismiss();
                            // This activity also receives the event in onEvent and reloads the
                            // profile, which should now show the add-friend state.
                            EventBus.getDefault().post(new UserDeleteRefreshEvent());
                        }
                    });
                } catch (final Exception e) {
                    MobclickAgent.reportError(context,e.getMessage());
                    runOnUiThread(new Runnable() {
                        public void run() {
                            pd.dismiss();
                            // The text is the localized failure prefix followed directly by the
                            // exception message.
                            Toast.makeText(context, st2 + e.getMessage(), Toast.LENGTH_LONG)
                                    .show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 检查与查看好友的关系
     */
    private void checkFriendInfo() {
        showLoadDialog();
        HashMap<String, String> map = new HashMap<>();
        // Parameters are the current user's id and the viewed id; the response describes the
        // viewed user relative to the current one.
        map.put("userid", userinfo.getUserid());
        map.put("friendid", friendID);
        GetUserInfo.getUserInfo(mContext, getLocalClassName(), map, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                hideLoadDialog();
                // Any payload that is not a ReviewsUserModel leaves the screen unchanged apart
                // from hiding the loading dialog.
                if (data instanceof ReviewsUserModel) {
                    ReviewsUserModel friend = (ReviewsUserModel) data;
                    if (friend != null) {
                        if (friend.getResult() == 0) {

                            if (friend.getAuthentication() == 3) {
                                auth.setVisibility(View.VISIBLE);
                            } else {
                                auth.setVisibility(View.GONE);
                            }
                            userid = friend.getUserid();
                            mFocusCount.setText(friend.getFocuscount());
                            mShareCount.setText(friend.getSharecount());
                            // Shown as nickname and job position joined by " / ", for example "Lee
                            // / Designer".
                            mNickName.setText(friend.getNickname() + " / " + friend.getJobposition());
                            mChatNickName = friend.getNickname();
                            mCompany.setText(friend.getCompany());
                            mFansCount.setText(friend.getFanscount());
                            mCollectCount.setText(friend.getCollectcount());
                            // Flag 1 caches the user locally and shows chat and delete; any other
                            // value shows only the add button.
                            if (friend.getIsfriend() == 1) {//1为好友
                                updateLocalDB(friend);
                                chat.setVisibility(View.VISIBLE);
                                deleteFriend.setVisibility(View.VISIBLE);
                                addFriend.setVisibility(View.GONE);
                            } else {
                                chat.setVisibility(View.GONE);
                                deleteFriend.setVisibility(View.GONE);
                                addFriend.setVisibility(View.VISIBLE);
                            }
                            try {
                                // avatarUrl is stored before the display call, so a display
                                // exception, which is swallowed, still leaves the avatar tap
                                // usable.
                                avatarUrl = friend.getPhoto();
                                imageLoader.displayImage(friend.getPhoto(), avatar, avatarOptions);
                            } catch (Exception e) {
                            }

                            // 0未关注，1已关注
                            mFocused = friend.getFocused();
                            if (friend.getFocused() == 0) {
                                mTitleView.setRightText("关注");
                            } else if (friend.getFocused() == 1) {
                                mTitleView.setRightText("取消关注");
                            }

                        } else {
                            WeltaniaUtils.showSimpleDialog(context, friend.getMsg());
                        }

                    }
                }
            }

            @Override
            public void onFail(String error) {
                hideLoadDialog();
                WeltaniaUtils.showSimpleDialog(context, error);
            }
        });
    }

    /**
     * Caches the friend in the local contact table keyed by the server userid, with authentication
     * stored as text (3 becomes "3"); MainUtil.setUserHead runs on the User before it is saved.
     */
    private void updateLocalDB(ReviewsUserModel friend) {
        User user = new User();
        user.setUsername(friend.getUserid());
        user.setCompany(friend.getCompany());
        user.setPosition(friend.getJobposition());
        user.setAvatar(friend.getPhoto());
        user.setAuthentication(friend.getAuthentication() + "");
        user.setNick(friend.getNickname());
        MainUtil.setUserHead(user);
        UserDao userDao = new UserDao(context);
        userDao.saveContact(user);
    }

    /**
     * Follow state of the viewed user: 0 not followed, 1 followed. It is 0 until the profile loads
     * and is flipped only after a successful follow request.
     */
    private int mFocused;

    /**
     * 关注与取消关注
     */
    private void doFocusChange() {

        // Reads preferences again rather than the userinfo field; with no stored user or an empty
        // id nothing is sent.
        UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(context);

        if (userInfoModel != null && !TextUtils.isEmpty(userInfoModel.getUserid())) {

            showLoadDialog();

            HashMap<String, String> map = new HashMap<>();
            map.put("userid", userInfoModel.getUserid());

            // The request is built the same way for following and unfollowing; after the call only
            // mFocused decides which text is shown.
            map.put("type", "0");
            try {

                // counterpartyid is a JSON array with a single id object, e.g. friend "42" gives
                // [{"id":"42"}]; if building it throws, the key is simply left out of the map.
                JSONArray jsonArray = new
                        JSONArray();
                jsonArray.put(new JSONObject().put("id", friendID));
                map.put("counterpartyid", jsonArray.toString());
            } catch (Exception e) {
            }
            FollowOther.followOther(context, getLocalClassName(), map, new NetWorkCallBack() {
                @Override
                public void onSuccess(Object data) {
                    hideLoadDialog();
                    if (data instanceof FollowModel) {
                        FollowModel model = (FollowModel) data;
                        if (model.getResult() == 0) {
                            // On result 0 the state and text flip: 1 becomes 0 with "关注", 0
                            // becomes 1 with "取消关注"; the server message is shown whether or not
                            // the result is 0.
                            if (mFocused == 1) {
                                mTitleView.setRightText("关注");
                                mFocused = 0;
                            } else if (mFocused == 0) {
                                mTitleView.setRightText("取消关注");
                                mFocused = 1;
                            }
                            WeltaniaUtils.showSimpleDialog(context, model.getMsg());
                        } else {
                            WeltaniaUtils.showSimpleDialog(context, model.getMsg());
                        }
                    }

                }

                @Override
                public void onFail(String error) {
                    hideLoadDialog();
                    WeltaniaUtils.showSimpleDialog(context, error);
                }
            });

        }
    }

    @Override
    protected void updateView(Object object, int mode) {
        // Adds nothing to the base behaviour.
        super.updateView(object, mode);
    }

    private void showFailedView(int mode) {
        // Only mode 0 shows the failure view; tapping it retries the profile request.
        if (mode == 0) {
            failed_view.setVisibility(View.VISIBLE);
            failed_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkFriendInfo();
                }
            });
        }
    }

    private void hideFailedView() {
        failed_view.setVisibility(View.GONE);
    }

    private void showRightTitleTextView(boolean isShow) {
    }

    /**
     * 获取用户信息
     *
     * @return
     */
    private UserInfoModel getUserInfo() {
        // Reads the stored user from shared preferences on each call.
        UserInfoModel userModel = UserInfoSharePreferences.getUserInfo(context);
       return userModel;
    }

    @Override
    public void onEvent(IEvent event) {
        super.onEvent(event);

        // Closes the profile only when the complaint event carries the value 1.
        if ((event instanceof Send_ComplainEvent) && ((Send_ComplainEvent) event).getSend_ComplainEvent() == 1) {
            finish();

        }

        if (event instanceof CloseDetailDataEvent) {
            finish();
        }

        // This includes the event this activity posts after deleting a contact, so the profile is
        // reloaded with its new friendship state.
        if (event instanceof UserDeleteRefreshEvent){
            checkFriendInfo();
        }
    }
}
