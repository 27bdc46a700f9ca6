/*
 * Connects the chat SDK's connection, contact and group callbacks to the app. Each callback does
 * one or more of these: update the local database and in-memory contact or group maps, start a
 * server request through MainNetUtil, show dialogs through MainReceiverUtil, or post EventBus
 * events so screens refresh. The context passed in is cast to Activity wherever UI work is needed,
 * and that work is moved onto the UI thread with runOnUiThread. The expected order is: construct,
 * call setTextView, call registerListener, and finally call onDestory to detach the listeners.
 */
package com.weltania.chat.ui.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMNotifier;
import com.easemob.chat.GroupChangeListener;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.EMLog;
import com.weltania.chat.R;
import com.weltania.chat.domain.Group;
import com.weltania.chat.domain.InviteMessage;
import com.weltania.chat.domain.User;
import com.weltania.chat.service.db.GroupDao;
import com.weltania.chat.service.db.InviteMessgeDao;
import com.weltania.chat.service.db.UserDao;
import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.activity.ChatActivity;
import com.weltania.chat.ui.event.ChatAllHistoryRefreshEvent;
import com.weltania.chat.ui.event.ContactListRefreshEvent;
import com.weltania.chat.ui.event.ExitGroupEvent;
import com.weltania.chat.ui.event.GroupRefreshEvent;
import com.weltania.chat.ui.event.HistoryHideErrorEvent;
import com.weltania.chat.ui.event.NoNetEvent;
import com.weltania.newreviewsandroid.WeltaniaChat;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MainListenerUtil {
    private Context mContext;
    /**
     * Map owned by the caller and shared with it. onContactAdded uses it to drop repeated
     * usernames, so each name starts only one contactAddedNet request.
     */
    private Map<String, User> toAddUsers;
    /**
     * Both labels stay null until setTextView is called. MainUtil.updateUnreadLabel receives
     * whatever is stored here at the time a callback runs.
     */
    private TextView unreadLabel;
    private TextView unreadAddressLable;

    private MyGroupChangeListener myGroupChangeListener;
    private MyConnectionListener myConnectionListener;
    private MyContactListener contactListener;

    private InviteMessgeDao inviteMessgeDao;
    private GroupDao groupDao;
    private UserDao userDao;
    private UserInfoModel userInfo;

    private MainReceiverUtil mainReceiverUtil;
    private MainNetUtil mainNetUtil;

    /**
     * The context must be an Activity, because every callback that touches the UI casts it. The
     * three listener instances are created once, so registerListener and onDestory add and remove
     * the same objects.
     */
    public MainListenerUtil(Context context, MainNetUtil mainNetUtil, MainReceiverUtil mainReceiverUtil, Map<String, User> toAddUsers) {
        this.mContext = context;
        this.mainNetUtil = mainNetUtil;
        this.mainReceiverUtil = mainReceiverUtil;
        this.toAddUsers = toAddUsers;
        userDao = new UserDao(mContext);
        groupDao = new GroupDao(mContext);
        inviteMessgeDao = new InviteMessgeDao(mContext);
        myConnectionListener = new MyConnectionListener();
        contactListener = new MyContactListener();
        myGroupChangeListener = new MyGroupChangeListener();
        userInfo = UserInfoSharePreferences.getUserInfo(context);
    }

    /**
     * setContactListener keeps a single contact listener, while the other two calls add to a list.
     * Each registerListener call therefore needs a matching onDestory.
     */
    public void registerListener(){
        EMContactManager.getInstance().setContactListener(contactListener);
        EMChatManager.getInstance().addConnectionListener(myConnectionListener);
        EMGroupManager.getInstance().addGroupChangeListener(myGroupChangeListener);
    }

    /**
     * Call this before registerListener so callbacks that refresh the unread counts have labels to
     * update.
     */
    public void setTextView(TextView unreadLabel,TextView unreadAddressLable ){
        this.unreadLabel = unreadLabel;
        this.unreadAddressLable = unreadAddressLable;
    }

    public void onDestory(){
        EMChatManager.getInstance().removeConnectionListener(
                myConnectionListener);
        // Takes no argument and clears whatever contact listener is currently set.
        EMContactManager.getInstance().removeContactListener();
        EMGroupManager.getInstance().removeGroupChangeListener(myGroupChangeListener);
    }

    /**
     * 连接监听listener
     *
     */
    private class MyConnectionListener implements EMConnectionListener {

        @Override
        public void onConnected() {
            Log.e("tag", " MyConnectionListener --  onConnected  ");
            ((Activity) mContext).runOnUiThread(new Runnable() {
                public void run() {
                    EventBus.getDefault().post(new HistoryHideErrorEvent());
                }
            });
        }

        @Override
        public void onDisconnected(final int error) {
            Log.e("tag", " MyConnectionListener --  onDisconnected  error = " + error);

            ((Activity) mContext).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // -1023: account removed, -1014: logged in elsewhere
                    if (error == -1023) {
                        // The removed-account case opens its dialog on the current Activity.
                        mainReceiverUtil.showAccountRemovedDialog((Activity) mContext);
                    } else if (error == -1014) {
                        mainReceiverUtil.showConflictDialog((Activity) mContext);
                    } else {
                        Log.e("tag", "NoNetEvent");
                        // Any other code leads to NoNetEvent after 100 ms. The 1001 code is never
                        // read, because errorHandler posts the same event for every message.
                        errorHandler.sendEmptyMessageDelayed(1001, 100);
                    }
                }
            });
        }
    }

    /**
     * MyContactListener
     */
    private class MyContactListener implements EMContactListener {
        @Override
        public void onContactAdded(List<String> usernameList) {
            Log.e("tag", " MyContactListener --  onContactAdded ");
            for (String username : usernameList) {
                User user = new User();
                user.setUsername(username);
                // The name is stored before the request is sent. A list such as ["a","a"], or a
                // later callback for "a", therefore sends only one request.
                if (!toAddUsers.containsKey(username)) {
                    toAddUsers.put(username, user);
                    Log.e("tag", "MainActivity MyContactListener onContactAdded ----- get frients id == " + username);
                    // The same User object that went into toAddUsers is handed to the request, so
                    // whatever fills it is visible through the map.
                    mainNetUtil.contactAddedNet(username, user);
                }

            }
        }

        @Override
        public void onContactDeleted(final List<String> usernameList) {
            Log.e("tag", " MyContactListener --  onContactDeleted ");
            // 被删除
            Map<String, User> localUsers = WeltaniaChat.getInstance().getContactList();
            for (String username : usernameList) {
                localUsers.remove(username);
                userDao.deleteContact(username);
                inviteMessgeDao.deleteMessage(username);
            }
            ((Activity) mContext).runOnUiThread(new Runnable() {
                public void run() {
                    String s3 = mContext.getResources().getString(R.string.have_you_removed);
                    // 如果正好是删除的当前聊天的好友，退回到主页面
                    if (ChatActivity.activityInstance != null && usernameList.contains(ChatActivity.activityInstance.getToChatUsername())) {

                        Toast.makeText(mContext, ChatActivity.activityInstance.getToChatUsername() + s3,
                                Toast.LENGTH_LONG).show();
                        ChatActivity.activityInstance.finish();
                    }
                    // The refresh events are posted after the database deletes, so subscribers
                    // reload data that no longer contains the removed users.
                    MainUtil.updateUnreadLabel(unreadLabel);
                    EventBus.getDefault().post(new ContactListRefreshEvent());
                    EventBus.getDefault().post(new ChatAllHistoryRefreshEvent());
                }
            });
        }

        @Override
        public void onContactInvited(String username, String reason) {
            Log.e("tag", " MyContactListener --  onContactInvited  username = " + username);

            // An invitation is forwarded only if the contact list is null or does not already hold
            // this username. Invitations from existing contacts are dropped.
            if (WeltaniaChat.getInstance().getContactList() == null || WeltaniaChat.getInstance().getContactList().get(username) == null) {

                //自己封装的javabean
                InviteMessage msg = new InviteMessage();
                msg.setFrom(username);
                msg.setTime(System.currentTimeMillis());
                msg.setReason(reason);
                Log.d("tag", username + "请求加你为好友,reason: " + reason);
                // 设置相应status
                msg.setStatus(InviteMessage.InviteMesageStatus.BEINVITEED);

                // The action is the package name with "InviteMessage" joined to it directly.
                // setPackage limits delivery of the broadcast to this app.
                Intent intent = new Intent(mContext.getPackageName() + "InviteMessage");
                intent.setPackage(mContext.getPackageName());
                intent.putExtra("message_type", 1);
                intent.putExtra("message", msg);

                mContext.sendBroadcast(intent);
            }

        }

        @Override
        public void onContactAgreed(String username) {
            Log.e("tag", "MainActivity MyContactListener onContactAgreed ----- get frients id == " + username);
            InviteMessage msg = inviteMessgeDao.getInviteMsg(username);
            // The agree request is skipped only when a stored invitation exists and is already
            // BEAGREED. Both a missing invitation and any other status trigger contactAgreedNet.
            if (msg != null) {
                if (msg.getStatus() != InviteMessage.InviteMesageStatus.BEAGREED) {
                    mainNetUtil.contactAgreedNet(username);
                }
            } else {
                mainNetUtil.contactAgreedNet(username);
            }

        }

        @Override
        public void onContactRefused(String username) {
            Log.e(username, username + "拒绝了你的好友请求");
        }

    }

    /**
     * 群聊监听
     *
     */
    private class MyGroupChangeListener implements GroupChangeListener {

        @Override
        public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {
            Log.e("tag", "onInvitationReceived");

            // Group details are fetched only for groups not yet in the local table, so groups
            // already stored send no request.
            if(groupDao.getGroup(groupId) == null){
                mainNetUtil.getGroupInfo(groupId);
            }
        }

        @Override
        public void onInvitationAccpted(String groupId, String inviter, String reason) {

        }

        @Override
        public void onInvitationDeclined(String groupId, String invitee, String reason) {

        }

        @Override
        public void onUserRemoved(final String groupId, String groupName) {
            // 刷新ui
            ((Activity) mContext).runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        Log.e("tag", "环信---用户被T");
                        MainUtil.updateUnreadLabel(unreadLabel);

                        // Groups are matched by their chat-side id. The in-memory map is keyed by
                        // that id, while the table row is deleted by group_id. The loop stops at
                        // the first match.
                        List<Group> dbGroups = groupDao.getGroups();

                        for (Group group : dbGroups) {
                            if (group.getHuanxin_group_id().equals(groupId)) {
                                WeltaniaChat.getInstance().getGroupList().remove(group.getHuanxin_group_id());
                                groupDao.deleteGroup(group.getGroup_id());
                                break;
                            }
                        }

                        // The refresh events are posted after the group is removed from memory and
                        // storage.
                        EventBus.getDefault().post(new ChatAllHistoryRefreshEvent());
                        EventBus.getDefault().post(new GroupRefreshEvent());
                        
                        ExitGroupEvent exitGroupEvent = new ExitGroupEvent();
                        exitGroupEvent.setHuanxinGroupId(groupId);
                        // Carries the chat-side group id so subscribers can tell which group was
                        // left.
                        EventBus.getDefault().post(exitGroupEvent);
                    } catch (Exception e) {
                        // Any exception in the steps above is logged. Steps after the failing one,
                        // including the event posts, are skipped.
                        EMLog.e("tag", "refresh exception " + e.getMessage());
                    }
                }
            });
        }

        @Override
        public void onGroupDestroy(final String groupId, String groupName) {
            // 群被解散
            // 刷新ui
            ((Activity) mContext).runOnUiThread(new Runnable() {
                public void run() {

                    Log.e("tag", "环信---群组解散");
                    // Follows the same steps as onUserRemoved but has no try/catch, so an
                    // exception here propagates on the UI thread.
                    MainUtil.updateUnreadLabel(unreadLabel);

                    List<Group> dbGroups = groupDao.getGroups();

                    for (Group group : dbGroups) {
                        if (group.getHuanxin_group_id().equals(groupId)) {
                            WeltaniaChat.getInstance().getGroupList().remove(group.getHuanxin_group_id());
                            groupDao.deleteGroup(group.getGroup_id());
                            break;
                        }
                    }
                    EventBus.getDefault().post(new ChatAllHistoryRefreshEvent());
                    EventBus.getDefault().post(new GroupRefreshEvent());
                    
                    ExitGroupEvent exitGroupEvent = new ExitGroupEvent();
                    exitGroupEvent.setHuanxinGroupId(groupId);
                    EventBus.getDefault().post(exitGroupEvent);

                }
            });
        }

        @Override
        public void onApplicationReceived(String groupId, String groupName, String applyer, String reason) {
            InviteMessage msg = new InviteMessage();
            msg.setFrom(applyer);
            msg.setTime(System.currentTimeMillis());
            msg.setGroupId(groupId);
            msg.setGroupName(groupName);
            msg.setReason(reason);
            Log.d("tag", applyer + " 申请加入群聊：" + groupName);
            msg.setStatus(InviteMessage.InviteMesageStatus.BEAPPLYED);
            // The request is built with BEAPPLYED status and passed on together with the DAO,
            // address label and MainUtil, which handle the rest.
            MainUtil.notifyNewIviteMessage(msg, inviteMessgeDao, unreadAddressLable, mContext, mainNetUtil);
        }

        @Override
        public void onApplicationAccept(String groupId, String groupName, String accepter) {
            final String st4 = mContext.getResources().getString(R.string.Agreed_to_your_group_chat_application);
            // 加群申请被同意
            EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            msg.setChatType(EMMessage.ChatType.GroupChat);
            msg.setFrom(accepter);
            msg.setTo(groupId);
            msg.setMsgId(UUID.randomUUID().toString());
            msg.addBody(new TextMessageBody(accepter + st4));
            // 保存同意消息
            EMChatManager.getInstance().saveMessage(msg);
            // 提醒新消息
            EMNotifier.getInstance(mContext).notifyOnNewMsg();
            ((Activity) mContext).runOnUiThread(new Runnable() {
                public void run() {
                    MainUtil.updateUnreadLabel(unreadLabel);

                    EventBus.getDefault().post(new ChatAllHistoryRefreshEvent());
                    EventBus.getDefault().post(new GroupRefreshEvent());
                }
            });

        }

        @Override
        public void onApplicationDeclined(String groupId, String groupName, String decliner, String reason) {
            // 加群申请被拒绝，未处理
        }

    }
    //用来统一处理错误的handler
    @SuppressLint("HandlerLeak")
    private Handler errorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            EventBus.getDefault().post(new NoNetEvent());
        }
    };
}
