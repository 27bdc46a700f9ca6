/*
 * Extends HXSDKHelper to supply the notification text, icons and launch intents for chat messages,
 * to react to a connection conflict and to account removal, and to hold in-memory contact and
 * group caches. getContactList and getGroupList refill their maps from DemoHXSDKModel whenever a
 * user id is set and the map is null or empty. The setters copy into an existing map rather than
 * replacing it. initListener creates the DAOs, registers an incoming-call receiver and the SDK
 * event listener, then marks the app as inited. SDK events become notifier calls and EventBus
 * refresh events, and logout clears local state only after the SDK logout succeeds.
 */
package com.weltania.newreviewsandroid;

import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.OnMessageNotifyListener;
import com.easemob.chat.OnNotificationClickListener;
import com.weltania.applib.controller.HXSDKHelper;
import com.weltania.applib.model.HXNotifier;
import com.weltania.applib.model.HXSDKModel;
import com.weltania.chat.domain.User;
import com.weltania.chat.service.broadcastReceiver.CallReceiver;
import com.weltania.chat.service.db.InviteMessgeDao;
import com.weltania.chat.service.db.UserDao;
import com.weltania.chat.service.model.GroupInfo;
import com.weltania.chat.ui.activity.ChatActivity;
import com.weltania.newreviewsandroid.ui.activity.ReviewsHomeActivity;
import com.weltania.chat.ui.event.ChatAllHistoryRefreshEvent;
import com.weltania.chat.ui.event.MainRefreshEvent;
import com.weltania.chat.utils.CommonUtils;
import com.weltania.newreviewsandroid.service.event.ShowTdialogEvent;
import com.weltania.newreviewsandroid.ui.util.PenetrateUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Demo UI HX SDK helper class which subclass HXSDKHelper
 * 
 */
public class DemoHXSDKHelper extends HXSDKHelper{

    
    /**
     * 联系人列表
     */
    private Map<String, User> contactList;

    /**
     * 群组列表
     */
    private Map<String, GroupInfo> groupList;

    /**
     * Created in initListener and handed with inviteMessgeDao to PenetrateUtil for command
     * messages, so both are null until initListener has run.
     */
    private UserDao userDao;

    private InviteMessgeDao inviteMessgeDao;

    /**
     * Built and registered in initEventListener.
     */
    protected EMEventListener eventListener = null;
    
    @Override
    protected void initHXOptions(){
        super.initHXOptions();
    }

    @Override
    protected OnMessageNotifyListener getMessageNotifyListener(){
        // Supplies the texts and icon that the SDK's own notifier shows for new messages.
        OnMessageNotifyListener listener = new OnMessageNotifyListener() {
            @Override
            public String onNewMessageNotify(EMMessage emMessage) {
                Log.e("tag","zyp_onNewMessageNotify");
                //设置新消息通知栏上的提示
                String ticker = CommonUtils.getMessageDigest(emMessage, appContext);
                // For text messages, each bracketed run of two or three characters in the digest
                // is replaced by a fixed label. One label is used when the is_business_card
                // attribute is the string "true" and another otherwise. Example: "hi [ab]" has
                // "[ab]" replaced, while "[abcd]" is left as it is because four characters exceed
                // the pattern.
                if(emMessage.getType() == EMMessage.Type.TXT){
                    if(emMessage.getStringAttribute("is_business_card","").equals("true")){
                        ticker = ticker.replaceAll("\\[.{2,3}\\]", "[名片]");
                    }else{
                        ticker = ticker.replaceAll("\\[.{2,3}\\]", "[表情]");
                    }
                }
                // The sender id is looked up in the application's contact cache, which may load
                // from the database. A known contact's nickname prefixes the ticker; otherwise the
                // raw sender id does.
                if(WeltaniaChat.getInstance().getContactList() != null &&
                        WeltaniaChat.getInstance().getContactList().get(emMessage.getFrom()) != null){
                    User user  = WeltaniaChat.getInstance().getContactList().get(emMessage.getFrom());
                    if(user != null){
                        return user.getNick()+": " + ticker;
                    }
                }
                return emMessage.getFrom()+": " + ticker;
            }

            @Override
            public String onLatestMessageNotify(EMMessage emMessage, int i, int i2) {
                // Builds the multi-message summary, with the first count as the number of senders
                // and the second as the number of messages.
                Log.e("tag","zyp_onLatestMessageNotify");
                //设置多条新消息通知栏上的提示
                return i+"个联系人发来了"+i2+"条消息";
            }

            @Override
            public String onSetNotificationTitle(EMMessage emMessage) {
                Log.e("tag","zyp_onSetNotificationTitle");
                //修改标题
                return null;
            }

            @Override
            public int onSetSmallIcon(EMMessage emMessage) {
                // 设置notification的小图标
                return R.drawable.notifyicon;
            }};
        return listener;
    }

    @Override
    protected OnNotificationClickListener getNotificationClickListener(){
        OnNotificationClickListener listener = new OnNotificationClickListener() {
            @Override
            public Intent onNotificationClick(EMMessage emMessage) {
                // Opens ReviewsHomeActivity with fromNotifition=true. Single chats add type 0, the
                // sender as friendid and chatType 1. Other chats add groupId and chatType, where
                // the second put replaces the first so a group click carries chatType 2.
                Log.e("tag","zyp_onNotificationClick");
                //点击通知跳转到指定界面
                Intent intent = new Intent(appContext, ReviewsHomeActivity.class);
                intent.putExtra("fromNotifition",true);
                EMMessage.ChatType chatType = emMessage.getChatType();
                if(chatType == EMMessage.ChatType.Chat){
                    //点击单条聊天
                    intent.putExtra("type",0);
                    intent.putExtra("friendid",emMessage.getFrom());
                    intent.putExtra("chatType", 1);
                }else{
                    //点击多条聊天
                    intent.putExtra("chatType", 1);
                    // For group messages the recipient is the group id.
                    intent.putExtra("groupId",emMessage.getTo());
                    intent.putExtra("chatType", 2);
                }
                return intent;
            }
        };
        return listener;
    }

    @Override
    protected HXNotifier.HXNotificationInfoProvider getNotificationListener(){
        // Supplies text, icon and launch intent through the HXNotifier provider interface.
        HXNotifier.HXNotificationInfoProvider listener = new HXNotifier.HXNotificationInfoProvider() {
            @Override
            public String getDisplayedText(EMMessage emMessage) {
                Log.e("tag","zyp_getDisplayedText");
                //设置其中某一项新消息提示栏上的提示
                String ticker = CommonUtils.getMessageDigest(emMessage, appContext);
                if(emMessage.getType() == EMMessage.Type.TXT){
                    if(emMessage.getStringAttribute("is_business_card","").equals("true")){
                        ticker = ticker.replaceAll("\\[.{2,3}\\]", "[名片]");
                    }else{
                        ticker = ticker.replaceAll("\\[.{2,3}\\]", "[表情]");
                    }
                }
                // Unlike onNewMessageNotify, a null contact cache returns the bare digest with no
                // sender prefix at all.
                if(WeltaniaChat.getInstance().getContactList() != null){
                    User user  = WeltaniaChat.getInstance().getContactList().get(emMessage.getFrom());
                    if(user != null){
                        ticker = user.getNick()+": " + ticker;
                    }else{
                        ticker = emMessage.getFrom()+": " + ticker;
                    }
                }
                return ticker;
            }

            @Override
            public String getLatestText(EMMessage emMessage, int i, int i2) {
                Log.e("tag","zyp_getLatestText");
                //设置某一项多条新消息提示栏上的提示
                return null;
            }

            @Override
            public String getTitle(EMMessage emMessage) {
                Log.e("tag","zyp_getTitle");
                //重新设置title
                return null;
            }

            @Override
            public int getSmallIcon(EMMessage emMessage) {
                Log.e("tag","zyp_getSmallIcon");
                //设置小图标
                return R.drawable.notifyicon;
            }

            @Override
            public Intent getLaunchIntent(EMMessage emMessage) {
                // Only friendid or groupId plus chatType are set here; fromNotifition and type are
                // not.
                Log.e("tag","zyp_getSmallIcon");
                //指定跳转界面
                Intent intent = new Intent(appContext, ChatActivity.class);
                EMMessage.ChatType chatType = emMessage.getChatType();
                // Uses the same extras as the click listener but opens ChatActivity directly
                // instead of ReviewsHomeActivity.
                if(chatType == EMMessage.ChatType.Chat){
                    intent.putExtra("friendid",emMessage.getFrom());
                    intent.putExtra("chatType", 1);
                }else{
                    intent.putExtra("groupId",emMessage.getTo());
                    intent.putExtra("chatType", 2);
                }
                return intent;
            }
        };
        return listener;
    }
    
    /**
     * 当连接到别处时，需要Override实现
     */
    @Override
    protected void onConnectionConflict() {
        // Nothing is cleared here; a ShowTdialogEvent is posted for whatever subscribes to it.
        Log.e("tag","onConnectionConflict");
        ShowTdialogEvent event = new ShowTdialogEvent();
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onCurrentAccountRemoved() {
        // 被移除
        Intent intent = new Intent(appContext, ReviewsHomeActivity.class);
        // Needed because the activity is started from the application context rather than from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("account_removed", true);
        appContext.startActivity(intent);
    }
    
    @Override
    protected void initListener(){
        // The DAOs are created before initEventListener because command messages pass them to
        // PenetrateUtil. setAppInited is called last, after the listener is registered.
        super.initListener();
        userDao = new UserDao(appContext);
        inviteMessgeDao = new InviteMessgeDao(appContext);
        appContext.registerReceiver(new CallReceiver(),
                new IntentFilter(EMChatManager.getInstance().getIncomingCallBroadcastAction()));
        initEventListener();
        EMChat.getInstance().setAppInited();
    }

    @Override
    protected HXSDKModel createModel() {
        // Both createModel and getModel build a DemoHXSDKModel on appContext.
        return new DemoHXSDKModel(appContext);
    }

    @Override
    public DemoHXSDKModel getModel(){
        // Lazily creates the model on first use. The cast relies on hxModel holding a
        // DemoHXSDKModel, which both creation paths here produce.
        if(hxModel == null){
            hxModel =  new DemoHXSDKModel(appContext);
        }
        return (DemoHXSDKModel) hxModel;
    }
    
    /**
     * 获取内存中好友user list
     * 
     * @return
     */
    public Map<String, User> getContactList() {
        // The cache is reloaded when a user id is set and the map is null or empty. A user with
        // zero contacts therefore queries the database on every call, and with no user id the
        // current field, possibly null, is returned unchanged.
        if (getHXId() != null && (contactList == null || (contactList != null && contactList.isEmpty()))) {
            contactList = getModel().getContactList();
        }
        return contactList;
    }

    /**
     * 获取数据库中好友user list
     */
    public Map<String, User> getDatabaseContactList(){
        // Always reads the database and bypasses the cache; returns null when no user id is set.
        if(getHXId() != null){
            return getModel().getContactList();
        }
        return null;
    }
    
    /**
     * 设置好友user list到内存中
     * 
     * @param contactList
     */
    public void setContactList(Map<String, User> contactList) {
        Log.e("tag","contactList="+contactList);
        // An existing map keeps its identity and takes the new entries, so holders of the old
        // reference see them. A null argument leaves the cache as it is.
        if(this.contactList != null && contactList != null){
            this.contactList.clear();
            this.contactList.putAll(contactList);
        }else if(contactList != null){
            this.contactList = contactList;
        }
    }

    public void setContactListNull(){
        // Empties the map in place; because it stays non-empty-checked as empty, the next
        // getContactList reloads from the database when a user id is set.
        if(contactList != null){
            contactList.clear();
        }
    }


    public void setGroupList(List<GroupInfo> grouplist){
        // Keyed by huanxingroupid, so a later group with a duplicate id replaces an earlier one.
        Map<String,GroupInfo> groupList2 = new HashMap<>();
        if(grouplist != null){
            for (GroupInfo groupInfo : grouplist){
                groupList2.put(groupInfo.getHuanxingroupid(),groupInfo);
            }
        }else {
            // Unlike setContactList, a null list sets the cache itself to null. An empty list
            // empties it, after which getGroupList reloads from the database.
            groupList2 = null;
        }

        if(this.groupList != null && groupList2 != null){
            this.groupList.clear();
            this.groupList.putAll(groupList2);
        }else{
            this.groupList = groupList2;
        }
    }

    public void addOneGroup(GroupInfo groupInfo){
        if(groupList != null){
            // A no-op while the cache is null; otherwise the entry for this group id is replaced.
            if(groupList.containsKey(groupInfo.getHuanxingroupid())){
                groupList.remove(groupInfo.getHuanxingroupid());
            }
            groupList.put(groupInfo.getHuanxingroupid(),groupInfo);
        }
    }

    public void removeGroup(String huanxiId){
        if(groupList != null){
            // Does nothing when the cache is null or the id is absent.
            if(groupList.containsKey(huanxiId)){
                groupList.remove(huanxiId);
            }
        }
    }

    public Map<String,GroupInfo> getGroupList(){
        // Uses the same lazy reload rule as getContactList: a user id must be set and the map must
        // be null or empty.
        if (getHXId() != null && (groupList == null || (groupList != null && groupList.isEmpty()))) {
            groupList = getModel().getGroupList();
        }
        Log.e("tag","groupList.size() = "+(groupList == null ? 0 : groupList.size()));
        return groupList;
    }

    public void clearContactList() {
        contactList.clear();
    }
    
    /**
     * 退出登录,清空数据
     */
    @Override
    public void logout(final EMCallBack callback) {
        // 先调用sdk logout，在清理app中自己的数据
        super.logout(new EMCallBack() {
            @Override
            public void onSuccess() {
                // Local cleanup runs before the caller's onSuccess, so the caller sees the cleaned
                // state. Only the contact cache is emptied here; the group cache keeps its
                // entries.
                setContactListNull();
                endCall();
                getModel().closeDB();
                if(callback != null){
                    callback.onSuccess();
                }

            }

            // On error nothing is cleared and the caller's callback is told of the failure.
            @Override
            public void onError(int errCode, String message) {
                if(callback != null){
                    callback.onError(errCode, message);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                // Progress is passed through unchanged.
                if(callback != null){
                    callback.onProgress(progress, status);
                }
            }
        });
    }

    /** 结束通话 */
    void endCall() {
    }
    
    /**
     * Routes each SDK event type to a notifier call, an EventBus refresh event, or the
     * command-message handler.
     */
    protected void initEventListener(){
        eventListener = new EMEventListener() {
            @Override
            public void onEvent(EMNotifierEvent event) {
                Log.e("tag","EMNotifierEvent"+event.getData());
                try {
                    switch (event.getEvent()) {
                        case EventNewMessage: // 普通消息
                            Log.e("tag","zyp_EventNewMessage_app"+event.getData());
                            // Before a new message is handled, the conversations named by the
                            // admin_name string resource and by the empty string are deleted from
                            // the SDK store.
                            EMChatManager.getInstance().deleteConversation(appContext.getResources().getString(R.string.admin_name));
                            EMChatManager.getInstance().deleteConversation("");
                            EMMessage message = (EMMessage) event.getData();

                            // 提示新消息
                            HXSDKHelper.getInstance().getNotifier().onNewMsg(message);


                            //刷新列表以及已数据库
                            ChatAllHistoryRefreshEvent messageChatEvent = new ChatAllHistoryRefreshEvent();
                            // Online messages post ChatAllHistoryRefreshEvent, while offline ones
                            // post MainRefreshEvent.
                            EventBus.getDefault().post(messageChatEvent);


                            break;
                        case EventOfflineMessage: // 离线消息
                            Log.e("tag","zyp_EventOfflineMessage_app="+event.getData());
                            // Does the same deletions as for new messages before notifying.
                            EMChatManager.getInstance().deleteConversation(appContext.getResources().getString(R.string.admin_name));
                            EMChatManager.getInstance().deleteConversation("");
                            EMMessage offlineMessage = (EMMessage) event.getData();


                            // 提示新消息
                            HXSDKHelper.getInstance().getNotifier().onNewMsg(offlineMessage);


                            //刷新列表以及已数据库
                            MainRefreshEvent mainEvent = new MainRefreshEvent();
                            EventBus.getDefault().post(mainEvent);
                            break;


                        case EventNewCMDMessage: // 透传消息
                            Log.e("tag","zyp_EventNewCMDMessage");
                            EMMessage cmdMessage = (EMMessage) event.getData();
                            if (cmdMessage != null) {
                                // Command messages go to PenetrateUtil with both DAOs; null event
                                // data is skipped.
                                PenetrateUtil.cmdPenetrate(appContext, cmdMessage, userDao, inviteMessgeDao);
                            }
                            break;
                        case EventConversationListChanged : // 会话列表变化

                            Log.e("tag","zyp_EventConversationListChanged_app"+event.getData());

                            // If the data is not an EMMessage, the cast throws into the catch
                            // below and the event is dropped without further action.
                            EMMessage message_delete = (EMMessage) event.getData();
                            HXSDKHelper.getInstance().getNotifier().onNewMsg(message_delete);

                            MainRefreshEvent mainRefreshEvent = new MainRefreshEvent();
                            EventBus.getDefault().post(mainRefreshEvent);

                            break;
                        default:
                            break;
                    }
                }catch (Exception e){

                }
            }
        };
        // Registered once for each call to initEventListener.
        EMChatManager.getInstance().registerEventListener(eventListener);
    }
}
