/*
 * Shows the signed-in user's recent chat conversations as a list, newest first, and opens a chat
 * screen when one is tapped. Conversations are read off the UI thread by
 * loadConversationsWithRecentChat and handed to publishLoaded with a generation number. uiHandler
 * then copies them into the adapter's list on the handler's thread, and only the most recently
 * started load is ever published. Loads start on first setup, on resume, when the fragment is
 * shown again and on several bus events. Tapping a group that is not stored locally first fetches
 * group info over the network, and updateView opens the chat when the reply arrives. An error bar
 * driven by events reports connection state, and a context menu deletes conversations that are not
 * system ones.
 */
package com.weltania.chat.ui.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.util.HanziToPinyin;
import com.easemob.util.NetUtils;
import com.google.gson.Gson;
import com.weltania.chat.Constant;
import com.weltania.chat.R;
import com.weltania.chat.domain.Group;
import com.weltania.chat.domain.User;
import com.weltania.chat.service.db.GroupDao;
import com.weltania.chat.service.db.InviteMessgeDao;
import com.weltania.chat.service.db.UserDao;
import com.weltania.chat.service.model.AddContactModel;
import com.weltania.chat.service.model.ChildBaseModel;
import com.weltania.chat.service.model.FriendInfoModel;
import com.weltania.chat.service.model.GetGroupInfoModel;
import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.net.GetGroupInfoHelper;
import com.weltania.chat.service.net.SendClientMsgHelper;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.service.util.SyncGroupInfoUtil;
import com.weltania.chat.ui.activity.AddPhoneContactActivity;
import com.weltania.chat.ui.activity.ChatActivity;
import com.weltania.chat.ui.adapter.ChatAllHistoryAdapter;
import com.weltania.chat.ui.constant.WeltaniaConstant;
import com.weltania.chat.ui.event.ChatAllHistoryContactEvent;
import com.weltania.chat.ui.event.ChatAllHistoryRefreshEvent;
import com.weltania.chat.ui.event.GroupEvent;
import com.weltania.chat.ui.event.HistoryHideErrorEvent;
import com.weltania.chat.ui.event.IEvent;
import com.weltania.chat.ui.event.NoNetEvent;
import com.weltania.chat.ui.view.RightImageTitleView;
import com.weltania.newreviewsandroid.WeltaniaChat;
import com.weltania.newreviewsandroid.service.event.UserDeleteRefreshEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import netlib.model.ErrorModel;
import netlib.net.DataJsonAsyncTask;
import netlib.util.AppUtil;
import netlib.util.KeyBoardUtil;

public class ChatAllHistoryFragment extends BaseFragmentWithPopu implements WeltaniaConstant {

    private ListView listView;
    private ChatAllHistoryAdapter adapter;
    /**
     * The same list instance is handed to the adapter in initViews, so every update clears and
     * refills it in place rather than assigning a new list.
     */
    private List<EMConversation> conversationList = new ArrayList<EMConversation>();
    private View searchBarLayout;

    private ImageButton clearSearch;
    private EditText query;
    private RelativeLayout errorItem;
    private TextView errorText;
    private boolean hidden;
    private GetGroupInfoHelper helper;
    private GroupDao groupDao;
    private UserDao userDao;
    /**
     * Set on each tap and read again when the asynchronous group-info reply reaches
     * openChatActivity, so it must still hold the tapped group id at that point.
     */
    private String toChatUsername;
    private Group group;

    private SendClientMsgHelper sendClientMsgHelper;
    /**
     * Fixed ids that have no conversation yet, rebuilt by initConversation and sent to the server
     * as a JSON array.
     */
    private List<String> sendMsg;
    private RelativeLayout no_chatAllhistory;
    private Button addcontact;

    @Override
    protected void initBaseData(Bundle savedInstanceState) {
        super.initBaseData(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
        }
    }

    @Override
    protected void initData() {
        super.initData();
        userDao = new UserDao(getActivity());
        helper = new GetGroupInfoHelper(getActivity());
        groupDao = new GroupDao(getActivity());
        sendClientMsgHelper = new SendClientMsgHelper(context);
        // sendMsg is created here, so initConversation can only run after initData.
        sendMsg = new ArrayList<>();
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversation_history, container, false);
        titleView = (RightImageTitleView) view.findViewById(R.id.titleView);
        titleView.setTitle(context.getResources().getString(R.string.chat));
        titleView.setRightView(context.getResources().getDrawable(R.drawable.add));
        searchBarLayout = view.findViewById(R.id.query);
        errorItem = (RelativeLayout) view.findViewById(R.id.rl_error_item);
        errorText = (TextView) errorItem
                .findViewById(R.id.tv_connect_errormsg);
        listView = (ListView) view.findViewById(R.id.list);
        // The adapter shares conversationList, which is why uiHandler refills that list instead of
        // replacing it.
        adapter = new ChatAllHistoryAdapter(getActivity(), 1, conversationList);
        listView.setAdapter(adapter);
        clearSearch = (ImageButton) view.findViewById(R.id.search_clear);
        addcontact = (Button) view.findViewById(R.id.add_phone_contact);
        no_chatAllhistory = (RelativeLayout) view.findViewById(R.id.no_chatAllhistory);
        return view;
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        errorItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // API level 14 and above opens the general settings screen; older levels open the
                // wireless settings screen.
                if (Build.VERSION.SDK_INT > 13) {
                    startActivity(new Intent(Settings.ACTION_SETTINGS));
                } else {
                    startActivity(new Intent(
                            Settings.ACTION_WIRELESS_SETTINGS));
                }
            }
        });
        searchBarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                EMConversation conversation = adapter.getItem(position);
                String username = conversation.getUserName();
                // Kept in a field because the group path finishes asynchronously in
                // openChatActivity, which reads it back.
                toChatUsername = username;
                if (username.equals(WeltaniaChat.getUserName()))
                    Toast.makeText(getActivity(), R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
                else {
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    if (conversation.isGroup()) {
                        // A group unknown to GroupDao needs its info first: the request runs with
                        // mode 2 behind a loading dialog, and updateView's mode 2 branch opens the
                        // chat. A stored group opens at once with chatType 2.
                        if (groupDao.getGroup(username) == null) {
                            helper.update(WeltaniaChat.getuserid(), username);
                            asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, helper);
                            dataPool.execute(asyncTask, 2);
                            showLoadDialog();
                        } else {
                            intent.putExtra("chatType", 2);
                            intent.putExtra("groupId", toChatUsername);
                            startActivity(intent);
                        }
                    } else {
                        // The display name is added only when the contact list has this user;
                        // friendid is always set, so the chat screen still gets the id without a
                        // name.
                        User user = WeltaniaChat.getInstance().getContactList().get(username);
                        if (user != null) {
                            intent.putExtra("chat_user_name", user.getShowname());
                        }
                        intent.putExtra("friendid", username);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }
            }
        });
        registerForContextMenu(listView);
        listView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyBoardUtil.hideSoftKeyboard(getActivity());
                // Returning false leaves the event unconsumed, so scrolling, item clicks and long
                // presses still reach the list.
                return false;
            }
        });
        addcontact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(getActivity(), AddPhoneContactActivity.class));
            }
        });
        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                query.getText().clear();
                KeyBoardUtil.hideSoftKeyboard(getActivity());
            }
        });
        // Incrementing the generation makes any load already running stale before this first load
        // starts.
        final int generation = loadGeneration.incrementAndGet();
        new Thread(new Runnable() {
            @Override
            public void run() {
                publishLoaded(generation, loadConversationsWithRecentChat());
            }
        }).start();
        // refreshHandler ignores the message code and only redraws the rows three seconds later,
        // without reloading any data.
        refreshHandler.sendEmptyMessageDelayed(1000, 3000);
    }


    /**
     * Collects the names of conversations holding at least one message and adds to sendMsg each of
     * four fixed ids not among them, in the order checked. If any are missing and user info is
     * stored, they go out under SEND_MSG_MODE and the reply reaches dealSendMsg through
     * updateView. Example: if only "44444444" has messages, sendMsg holds the other three ids.
     */
    private void initConversation() {
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
        List<EMConversation> list = new ArrayList<>();
        list.addAll(conversations.values());
        List<String> allConversition = new ArrayList<>();
        for (EMConversation conversation : list) {
            if (conversation.getAllMessages().size() != 0) {
                allConversition.add(conversation.getUserName());
            }
        }
        sendMsg.clear();
        if (!allConversition.contains("99999999")) {
            sendMsg.add("99999999");
        }
        if (!allConversition.contains("44444444")) {
            sendMsg.add("44444444");
        }
        if (!allConversition.contains("77777777")) {
            sendMsg.add("77777777");
        }
        if (!allConversition.contains("55555555")) {
            sendMsg.add("55555555");
        }
        UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(context);
        if (userInfoModel != null && sendMsg.size() > 0) {
            sendClientMsgHelper.update(WeltaniaChat.getuserid(), new Gson().toJson(sendMsg));
            asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, sendClientMsgHelper);
            dataPool.execute(asyncTask, SEND_MSG_MODE);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, so the
     * list and view changes below run there. Code 0 also switches between the list and the
     * empty-history view; code 1 only refills the list.
     */
    private Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    conversationList.clear();
                    // tempList is read here, after publishLoaded replaced it on a worker thread;
                    // the adapter only ever sees this copy.
                    conversationList.addAll(tempList);
                    if(conversationList.size() > 0){
                        no_chatAllhistory.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }else{
                        no_chatAllhistory.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                    Log.e("tag", "conversationListconversationList" + conversationList.size());
                    adapter.refresh(conversationList);
                    break;
                case 1:
                    conversationList.clear();
                    conversationList.addAll(tempList);
                    adapter.refresh(conversationList);
                    break;

            }
        }
    };

    private Handler refreshHandler = new Handler() {
        public void handleMessage(Message msg) {
            adapter.notifyDataSetChanged();
        }

        ;
    };


    /**
     * The null check means calls made before initViews has created the error bar do nothing.
     */
    public void setErrorItemVisible(int visible) {
        Log.e("tag", "执行到这里了------2");
        if (errorItem != null) {
            Log.e("tag", "执行到这里了------3");
            errorItem.setVisibility(visible);
        }
    }

    public void setErrorText(int id) {
        if (errorText != null) {
            errorText.setText(id);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        final EMConversation tobeDeleteCons = adapter
                .getItem(((AdapterView.AdapterContextMenuInfo) menuInfo).position);
        // Conversations that Constant.isJXSystemValue flags get no delete menu, so
        // onContextItemSelected never sees them.
        if (!Constant.isJXSystemValue(tobeDeleteCons.getUserName()))
            getActivity().getMenuInflater().inflate(R.menu.delete_message, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.delete_message) {
            EMConversation tobeDeleteCons = adapter.getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
            // Deletion clears the SDK conversation, then the stored invite messages for the same
            // name, then the visible row, so the row is gone without waiting for a reload.
            EMChatManager.getInstance().deleteConversation(tobeDeleteCons.getUserName(),
                    tobeDeleteCons.isGroup());
            InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(getActivity());
            inviteMessgeDao.deleteMessage(tobeDeleteCons.getUserName());
            adapter.remove(tobeDeleteCons);
            adapter.notifyDataSetChanged();
            return true;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Written by publishLoaded on worker threads and read by uiHandler; each successful publish
     * replaces the whole reference.
     */
    private List<EMConversation> tempList = new ArrayList<EMConversation>();
    /**
     * Mode tag passed to dataPool.execute and matched again in updateView to route the reply to
     * dealSendMsg.
     */
    private int SEND_MSG_MODE = 16;

    /**
     * Counts load requests; each load remembers the value it started with, and only a load whose
     * value is still current may publish.
     */
    private final AtomicInteger loadGeneration = new AtomicInteger();

    /**
     * Synchronized so worker threads check the generation and write tempList one at a time.
     * Example: onResume starts load 3 and onHiddenChanged then starts load 4; load 3 is dropped
     * whether it finishes before or after load 4.
     */
    private synchronized void publishLoaded(int generation, List<EMConversation> result) {
        if (generation == loadGeneration.get()) {
            tempList = result;
            uiHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Each call starts a new worker thread, and a later call supersedes any load still running.
     */
    private void refresh() {
        final int generation = loadGeneration.incrementAndGet();
        new Thread(new Runnable() {
            @Override
            public void run() {
                publishLoaded(generation, loadConversationsWithRecentChat());
            }
        }).start();

    }

    /**
     * The conversation named by the admin_name resource is removed from the Hashtable returned by
     * getAllConversations before reading. The result keeps only conversations with at least one
     * message whose name is not "admin", sorted newest first.
     */
    private List<EMConversation> loadConversationsWithRecentChat() {
        if (EMChatManager.getInstance().getAllConversations() != null &&
                EMChatManager.getInstance().getAllConversations().containsKey(context.getResources().getString(R.string.admin_name))) {
            EMChatManager.getInstance().getAllConversations().remove(context.getResources().getString(R.string.admin_name));
        }
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
        List<EMConversation> list = new ArrayList<EMConversation>();
        List<EMConversation> temp = new ArrayList<EMConversation>();
        List<String> allConversition = new ArrayList<>();
        temp.addAll(conversations.values());
        for (EMConversation conversation : temp) {
            if (conversation.getAllMessages().size() != 0 && !conversation.getUserName().equals("admin")) {
                Log.e("tag", "conversation.getUserName()=" + conversation.getUserName());
                list.add(conversation);
                allConversition.add(conversation.getUserName());
            }
        }
        sortConversationByLastChatTime(list);
        return list;
    }

    @Override
    protected void updateView(Object object, int mode) {
        super.updateView(object, mode);
        if (object != null) {
            if (object instanceof ErrorModel) {
                ErrorModel model = (ErrorModel) object;
            } else if (mode == 0 && object != null && object instanceof AddContactModel) {
                AddContactModel modelList = (AddContactModel) object;

                // Only the first friend entry is used; an empty or missing list saves nothing.
                List<FriendInfoModel> friendinfo = modelList.getFriendinfo();
                User user = new User();
                if (friendinfo != null && friendinfo.size() > 0) {
                    FriendInfoModel model = friendinfo.get(0);
                    if (model != null) {
                        user.setNick(model.getNickname());
                        user.setAvatar(model.getPhoto());
                        user.setCompany(model.getCompany());
                        user.setArea(model.getArea());
                        user.setProduct(model.getProducts());
                        user.setPosition(model.getJobposition());
                        // Header is the first pinyin letter of the nickname's first character,
                        // upper-cased. An empty or blank nickname gives "#".
                        user.setHeader(model.getNickname() == null || model.getNickname().trim().length() == 0 ? "#" : HanziToPinyin.getInstance().get(model.getNickname().trim().substring(0, 1)).get(0).target.substring(0, 1).toUpperCase());

                    }
                    if (model.getResult() == 0) {
                        userDao.saveContact(user);
                    }
                }
            } else if (mode == 2 && object != null && object instanceof GetGroupInfoModel) {
                GetGroupInfoModel model = (GetGroupInfoModel) object;
                // A result of 0 opens the chat and also passes the fetched group info to
                // SyncGroupInfoUtil; any other result leaves the loading dialog to the base class.
                if (model.getResult() == 0) {
                    openChatActivity(model);
                    SyncGroupInfoUtil.getInstance(context).sendSyncOneGroup("open_activity_type", model);
                }
            } else if (mode == SEND_MSG_MODE && object != null && object instanceof ChildBaseModel) {
                dealSendMsg(object);
            }
        }
    }

    /**
     * On a result of 0 it posts code 0 from a new thread, so uiHandler republishes whatever
     * tempList already holds; it does not reload conversations.
     */
    private void dealSendMsg(Object object) {
        ChildBaseModel model = (ChildBaseModel) object;
        if (model.getResult() == 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    uiHandler.sendEmptyMessage(0);
                }
            }).start();
        }

    }

    /**
     * Sorts by last message time, newest first. Example: times 100 for con1 and 200 for con2
     * return 1, so con2 comes first. If either side has no last message, the pair counts as equal
     * and keeps its order, since Collections.sort is stable.
     */
    private void sortConversationByLastChatTime(List<EMConversation> conversationList) {
        Collections.sort(conversationList, new Comparator<EMConversation>() {
            @Override
            public int compare(final EMConversation con1, final EMConversation con2) {

                EMMessage con2LastMessage = con2.getLastMessage();
                EMMessage con1LastMessage = con1.getLastMessage();
                if (con2LastMessage != null && con1LastMessage != null) {
                    if (con2LastMessage.getMsgTime() == con1LastMessage.getMsgTime()) {
                        return 0;
                    } else if (con2LastMessage.getMsgTime() > con1LastMessage.getMsgTime()) {
                        return 1;
                    } else {
                        return -1;
                    }
                } else {
                    return 0;
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (!hidden) {
            refresh();

        }
    }

    @Override
    public void onEvent(IEvent event) {
        super.onEvent(event);
        if (event instanceof ChatAllHistoryRefreshEvent) {
            refresh();
        } else if (event instanceof GroupEvent) {
            if (((GroupEvent) event).getGroupEvent() == 2) {
                String conversation = ((GroupEvent) event).getGroupid();
                if (conversation != null && !conversation.equals("")) {
                    exitGrop(conversation);
                    deleteConversation(conversation);
                }
                refresh();
            }
        } else if (event instanceof NoNetEvent) {
            Log.e("tag", "NoNetEvent");
            setErrorItemVisible(View.VISIBLE);
            if (NetUtils.hasNetwork(context))
                setErrorText(R.string.Less_than_chat_server_connection);
            else
                setErrorText(R.string.the_current_network);
        } else if (event instanceof HistoryHideErrorEvent) {
            Log.e("tag", "HistoryHideErrorEvent");
            setErrorItemVisible(View.GONE);
        }
        if (event instanceof UserDeleteRefreshEvent) {
            refresh();
        }

    }


    /**
     * Leaving the group runs on a worker thread; only after it returns does the UI thread finish
     * any open ChatActivity. If exitFromGroup throws, the catch ends the thread and the chat
     * screen stays open.
     */
    private void exitGrop(final String groupid) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    EMGroupManager.getInstance().exitFromGroup(groupid);

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ChatActivity.activityInstance != null) {
                                ChatActivity.activityInstance.finish();
                            }
                        }
                    });
                } catch (Exception e) {
                }

            }
        }).start();
    }

    /**
     * Runs on the caller's thread while exitGrop works in parallel. Only a group conversation
     * whose name equals the given id is deleted, and only when it still holds messages, because
     * loadConversationsWithRecentChat drops empty ones.
     */
    private void deleteConversation(String conversation) {
        List<EMConversation> myconversationList = loadConversationsWithRecentChat();
        for (EMConversation toDelete : myconversationList) {
            if (toDelete.getIsGroup()) {
                if (toDelete.getUserName().equals(conversation)) {
                    EMChatManager.getInstance().deleteConversation(toDelete.getUserName());
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("tag", "onResume");
        // Each resume reloads the conversations and checks that contacts are loaded, so rows can
        // show contact names.
        refresh();
        getContactList();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void openChatActivity(GetGroupInfoModel model) {
        // The chat opens only when ChatActivity is not already on top, so repeated replies do not
        // stack chat screens.
        if (!AppUtil.isActivityTopStartThisProgram(context, ChatActivity.class.getName())) {
            Intent intent = new Intent(getActivity(), ChatActivity.class);
            intent.putExtra("chatType", 2);
            intent.putExtra("groupId", toChatUsername);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Group name and member count come from the first groupsinfo entry; without one, the
            // chat opens with only the id.
            if (model != null && model.getGroupsinfo() != null && model.getGroupsinfo().size() > 0) {
                intent.putExtra("groupName", model.getGroupsinfo().get(0).getGroupname());
                intent.putExtra("groupSize", "" + model.getGroupsinfo().get(0).getAffiliationscount());
            }
            startActivity(intent);
            hideLoadDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * An empty or missing database contact list posts ChatAllHistoryContactEvent so another
     * subscriber can fetch contacts again; nothing happens when the app instance is null.
     */
    private void getContactList() {
        if (WeltaniaChat.getInstance() != null) {
            if (WeltaniaChat.getInstance().getDatabaseContactList() == null || WeltaniaChat.getInstance().getDatabaseContactList().size() == 0) {
                Log.e("tag", "聊天记录页面 发现通讯录为空了,重新 获取通讯录");
                ChatAllHistoryContactEvent event = new ChatAllHistoryContactEvent();
                EventBus.getDefault().post(event);
            } else {
                Log.e("tag", "ContactList is not Null");
            }
        }

    }
}
