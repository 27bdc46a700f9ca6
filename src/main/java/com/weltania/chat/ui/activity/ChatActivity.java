/*
 * Runs one chat screen with a friend or a group. initData turns the intent extras into
 * toChatUsername, title and, for groups, members. initViews builds the MessageAdapter from those
 * values, and initWidgetActions wires up the views that initViews found. Sending a message only
 * adds it to the conversation and refreshes the list. Incoming messages arrive through
 * eventListener, which is registered only between onResume and onPause. Group events from the
 * app's event bus can close or rebuild the screen, and the long-press menu and resend requests
 * report back through onActivityResult using a row position.
 */
package com.weltania.chat.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.weltania.chat.Constant;
import com.weltania.chat.R;
import com.weltania.chat.domain.Group;
import com.weltania.chat.domain.User;
import com.weltania.chat.service.db.GroupDao;
import com.weltania.chat.ui.adapter.MessageAdapter;
import com.weltania.chat.ui.adapter.VoicePlayClickListener;
import com.weltania.chat.ui.event.ChatGroupMemberEvent;
import com.weltania.chat.ui.event.ExitGroupEvent;
import com.weltania.chat.ui.event.IEvent;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;
import com.weltania.chat.widget.PasteEditText;
import com.weltania.newreviewsandroid.WeltaniaChat;

import java.util.List;

/**
 * 聊天页面：与好友或群组的会话。
 * Extras: "chatType" 1 = single chat (default) with "friendid" and optional "chat_user_name";
 * 2 = group chat with "groupId" and optional "groupName" and "groupSize" (a String).
 */
public class ChatActivity extends BaseWeltaniaActivity {

    /**
     * Values of the "chatType" extra. Anything other than CHATTYPE_GROUP is handled as a single
     * chat by initData, sendText, openDetails and onEvent.
     */
    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;

    /**
     * The result of this request is read in onActivityResult as ContextMenu's copy or delete code,
     * not as RESULT_OK.
     */
    private static final int REQUEST_CODE_CONTEXT_MENU = 3;
    /** Request codes the rows use to ask for a resend, by message type. */
    private static final int REQUEST_CODE_TEXT = 5;
    private static final int REQUEST_CODE_VOICE = 6;
    private static final int REQUEST_CODE_PICTURE = 7;
    private static final int REQUEST_CODE_LOCATION = 8;
    private static final int REQUEST_CODE_FILE = 10;
    /**
     * All six resend codes are handled alike in onActivityResult, and only a RESULT_OK result
     * triggers the resend.
     */
    private static final int REQUEST_CODE_VIDEO = 14;

    /** The open chat screen, or null. */
    public static ChatActivity activityInstance = null;

    /** Id of the voice message that is playing, or null. */
    public String playMsgId;

    private int chatType;
    /**
     * Holds the group id for a group chat and the friend id otherwise. It names the conversation
     * and is compared with incoming messages and with group events.
     */
    private String toChatUsername;
    /**
     * Set by initData or initGroup, and rebuilt by onEvent when the group's members change.
     */
    private String title;
    /**
     * Stays null for single chats and for groups that GroupDao does not know. It is handed to the
     * adapter unchanged.
     */
    private List<User> members;
    private EMConversation conversation;

    private BackAndRightTextTitleView titleView;
    private ListView listView;
    private PasteEditText editText;
    private Button sendButton;
    /**
     * Replaced in onEvent when the group changes, after the old adapter's timers are cancelled;
     * onDestroy cancels the current adapter's timers.
     */
    private MessageAdapter adapter;

    /**
     * Handles new and offline messages while the screen is resumed: it marks the conversation read
     * and scrolls to the end, posting that work to the UI thread where the list may be touched.
     */
    private EMEventListener eventListener = new EMEventListener() {
        @Override
        public void onEvent(EMNotifierEvent event) {
            if (event.getEvent() == EMNotifierEvent.Event.EventNewMessage
                    || event.getEvent() == EMNotifierEvent.Event.EventOfflineMessage) {
                Object data = event.getData();
                // Only a single message from another chat is dropped; data that is not an
                // EMMessage, including null, still causes a refresh.
                if (data instanceof EMMessage && !isThisChat((EMMessage) data)) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting here keeps a chat that is on screen from collecting unread
                        // counts.
                        conversation.resetUnreadMsgCount();
                        refreshSelectLast();
                    }
                });
            }
        }
    };

    @Override
    protected void initData() {
        super.initData();
        activityInstance = this;
        Intent intent = getIntent();
        chatType = intent.getIntExtra("chatType", CHATTYPE_SINGLE);
        if (chatType == CHATTYPE_GROUP) {
            toChatUsername = intent.getStringExtra("groupId");
            // initGroup reads toChatUsername, so it has to run after the id is set.
            initGroup(intent);
        } else {
            toChatUsername = intent.getStringExtra("friendid");
            title = intent.getStringExtra("chat_user_name");
            // Title fallback order: the extra, then the contact's show name, then the raw id. With
            // no contact list, or a friend missing from it, the id becomes the title.
            if (TextUtils.isEmpty(title)) {
                User user = null;
                if (WeltaniaChat.getInstance().getContactList() != null) {
                    user = WeltaniaChat.getInstance().getContactList().get(toChatUsername);
                }
                title = user != null ? user.getShowname() : toChatUsername;
            }
        }
        // The conversation is looked up by the same id for both chat types.
        conversation = EMChatManager.getInstance().getConversation(toChatUsername);
        // Opening the chat reads everything in it.
        conversation.resetUnreadMsgCount();
    }

    /**
     * Title "name(size)" and the members whose nicknames the rows show.
     */
    private void initGroup(Intent intent) {
        // Extras win and the stored group only fills the blanks. onEvent calls this with an empty
        // Intent, so every value then comes from GroupDao.
        String groupName = intent.getStringExtra("groupName");
        String groupSize = intent.getStringExtra("groupSize");
        GroupDao groupDao = new GroupDao(this);
        // The group is found by the chat id, while its members are read by the group's own
        // getGroup_id.
        Group group = groupDao.getGroup(toChatUsername);
        if (group != null) {
            if (TextUtils.isEmpty(groupName)) {
                groupName = group.getGroup_name();
            }
            if (TextUtils.isEmpty(groupSize)) {
                groupSize = String.valueOf(group.getAffiliationscount());
            }
            // When the group is missing, members keeps its earlier value, which is null on the
            // first load.
            members = groupDao.getGroupMembers(group.getGroup_id());
        }
        if (TextUtils.isEmpty(groupName)) {
            groupName = toChatUsername;
        }
        // For example, name "Team" and size "5" give "Team(5)"; with no size the title is just
        // "Team".
        title = TextUtils.isEmpty(groupSize) ? groupName : groupName + "(" + groupSize + ")";
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_chat);
        titleView = (BackAndRightTextTitleView) findViewById(R.id.titleView);
        titleView.setTitle(title);
        listView = (ListView) findViewById(R.id.list);
        editText = (PasteEditText) findViewById(R.id.et_sendmessage);
        sendButton = (Button) findViewById(R.id.btn_send);
        if (Constant.isJXSystemValue(toChatUsername)) {
            // A service account only sends: no input and no details.
            findViewById(R.id.chat_bottom).setVisibility(View.GONE);
            findViewById(R.id.chat_bottom_public).setVisibility(View.VISIBLE);
            titleView.setRightTextVisible(false);
        } else {
            // The right-hand text leads to the group's details or to the friend's settings;
            // openDetails picks the screen.
            titleView.setRightText(chatType == CHATTYPE_GROUP ? R.string.chat_group_detail : R.string.info_setting);
        }

        // The adapter gets the group flag and the members whose nicknames the rows show.
        adapter = new MessageAdapter(this, toChatUsername, chatType == CHATTYPE_GROUP, members);
        listView.setAdapter(adapter);
        listView.setSelection(adapter.getCount() - 1);
    }

    @Override
    protected void initWidgetActions() {
        titleView.setLeftClickListener(new BackAndRightTextTitleView.LeftClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleView.setRightClickListener(new BackAndRightTextTitleView.RightClickListener() {
            @Override
            public void onClick(View view) {
                openDetails();
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString();
                // Input that is only whitespace is ignored, but the untrimmed text is what gets
                // sent, so "  hi " goes out with its spaces.
                if (content.trim().length() > 0) {
                    sendText(content);
                }
            }
        });
    }

    /**
     * A friend's settings (remark, recommend to a friend, delete), or the group's details.
     */
    private void openDetails() {
        if (chatType == CHATTYPE_GROUP) {
            // The group is read again from GroupDao; if it has since gone, the tap does nothing.
            Group group = new GroupDao(this).getGroup(toChatUsername);
            if (group != null) {
                startActivity(new Intent(this, NewGroupDetailActivity.class)
                        .putExtra("groupId", group.getGroup_id())
                        .putExtra("huanxinId", group.getHuanxin_group_id()));
            }
        } else {
            startActivity(new Intent(this, RecommendToFriendActivity.class).putExtra("friendid", toChatUsername));
        }
    }

    /**
     * Adds a text message to the conversation; its row sends it (status CREATE).
     */
    private void sendText(String content) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        if (chatType == CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        } else {
            message.setChatType(EMMessage.ChatType.Chat);
        }
        message.addBody(new TextMessageBody(content));
        // Addresses the message to the friend or group id.
        message.setReceipt(toChatUsername);
        // The message must be in the conversation before refreshSelectLast, or the new row would
        // not appear.
        conversation.addMessage(message);
        editText.setText("");
        refreshSelectLast();
    }

    /**
     * Redraws the rows and scrolls to the newest one; used for both sent and incoming messages.
     */
    private void refreshSelectLast() {
        adapter.notifyDataSetChanged();
        listView.setSelection(adapter.getCount() - 1);
    }

    /**
     * A group message belongs here when it went to this group, a single one when it came from
     * this friend.
     */
    private boolean isThisChat(EMMessage message) {
        // Group messages are addressed to the group id, while a single message is matched by its
        // sender, the friend.
        if (message.getChatType() == EMMessage.ChatType.GroupChat) {
            return toChatUsername.equals(message.getTo());
        }
        return toChatUsername.equals(message.getFrom());
    }

    public String getToChatUsername() {
        return toChatUsername;
    }

    /**
     * A group this chat is with: left or removed from, the chat closes; its members or name
     * synced anew, the title and the rows' names follow.
     */
    @Override
    public void onEvent(IEvent event) {
        super.onEvent(event);
        // Single chats ignore both group events.
        if (chatType != CHATTYPE_GROUP) {
            return;
        }
        if (event instanceof ExitGroupEvent
                && toChatUsername.equals(((ExitGroupEvent) event).getHuanxinGroupId())) {
            finish();
        } else if (event instanceof ChatGroupMemberEvent
                && toChatUsername.equals(((ChatGroupMemberEvent) event).getHuanxingroupid())) {
            // The rebuild touches views, so it is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An empty Intent makes the name, size and members come from GroupDao instead
                    // of the launch extras, which may be stale.
                    initGroup(new Intent());
                    titleView.setTitle(title);
                    // The old adapter's timers are stopped before it is dropped. A new adapter is
                    // built because the members are passed only through its constructor.
                    adapter.cancelTimers();
                    adapter = new MessageAdapter(ChatActivity.this, toChatUsername, true, members);
                    listView.setAdapter(adapter);
                    listView.setSelection(adapter.getCount() - 1);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no result data there is no position, so there is nothing to act on.
        if (data == null) {
            return;
        }
        // The position is the "position" extra that ContextMenu returns; it is -1 when the extra
        // is absent.
        EMMessage message = adapter.getItem(data.getIntExtra("position", -1));
        if (message == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_CONTEXT_MENU) {
            if (resultCode == ContextMenu.RESULT_CODE_COPY) {
                // Only text bodies are copied; the clip gets no label.
                if (message.getBody() instanceof TextMessageBody) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText(null,
                            ((TextMessageBody) message.getBody()).getMessage()));
                }
            } else if (resultCode == ContextMenu.RESULT_CODE_DELETE) {
                // The conversation's message list is the live one, so removing from it deletes the
                // message from the chat.
                conversation.getAllMessages().remove(message);
                // Redraws the list without the removed message.
                adapter.notifyDataSetChanged();
            }
        } else if (resultCode == RESULT_OK && (requestCode == REQUEST_CODE_TEXT
                || requestCode == REQUEST_CODE_VOICE || requestCode == REQUEST_CODE_PICTURE
                || requestCode == REQUEST_CODE_LOCATION || requestCode == REQUEST_CODE_FILE
                || requestCode == REQUEST_CODE_VIDEO)) {
            // Resend: the row sends a message whose status is CREATE again.
            message.status = EMMessage.Status.CREATE;
            // Redrawing lets the row see the CREATE status and send the message again.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so only a chat that is in view handles incoming
        // messages.
        EMChatManager.getInstance().registerEventListener(eventListener,
                new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage,
                        EMNotifierEvent.Event.EventOfflineMessage});
        // Messages that came while the screen was covered.
        conversation.resetUnreadMsgCount();
        // Redraws so messages received while paused are shown.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EMChatManager.getInstance().unregisterEventListener(eventListener);
        // Stops voice playback, kept in VoicePlayClickListener's static state, when the chat
        // leaves the screen.
        if (VoicePlayClickListener.isPlaying && VoicePlayClickListener.currentPlayListener != null) {
            VoicePlayClickListener.currentPlayListener.stopPlayVoice();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter.cancelTimers();
        // Clears the field only if it still points here, because a newer ChatActivity may have
        // replaced it in initData.
        if (activityInstance == this) {
            activityInstance = null;
        }
    }
}
