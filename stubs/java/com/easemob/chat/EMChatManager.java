// Stand-in for the EaseMob chat SDK (com.easemob, 2.x API): a small local replacement.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The chat service of this device. Every account's conversations live in this process; a message
 * sent to another account lands in that account's conversation at once, and its listeners hear of
 * it when that account is logged in (at once if it is the logged-in one, else at its next login).
 */
public class EMChatManager {
    static final Object LOCK = new Object();

    private static final int ERROR_INVALID_USER_NAME = -1005;
    private static final int ERROR_NOT_LOGGED_IN = -1001;
    private static final int ERROR_INVALID_RECEIVER = -1006;

    private static final EMChatManager INSTANCE = new EMChatManager();

    /** Something for one account's listeners; it waits in that account's queue until it is delivered. */
    abstract static class Pending {
        /** live: the account was logged in when this happened. Returns false to stay queued. */
        abstract boolean deliver(boolean live);
    }

    private String currentUser;
    /** The chat accounts and their passwords, as the app's server created them. */
    private final Map<String, String> accounts = new HashMap<String, String>();
    private final Map<String, Hashtable<String, EMConversation>> conversations =
            new HashMap<String, Hashtable<String, EMConversation>>();
    private final Map<String, List<Pending>> queues = new HashMap<String, List<Pending>>();
    private final Map<EMEventListener, EMNotifierEvent.Event[]> eventListeners =
            new LinkedHashMap<EMEventListener, EMNotifierEvent.Event[]>();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();

    private EMChatManager() {
    }

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    // ---- account ----

    /**
     * Creates a chat account, as the app's server does for each of its users (the SDK's call of
     * the same name).
     */
    public void createAccountOnServer(String username, String password) throws EaseMobException {
        if (username == null || username.trim().length() == 0 || password == null) {
            throw new EaseMobException("invalid user name or password");
        }
        synchronized (LOCK) {
            if (accounts.containsKey(username)) {
                throw new EaseMobException("user already exists");
            }
            accounts.put(username, password);
        }
    }

    /**
     * Logs in an account created by createAccountOnServer with its password. Sets the current
     * user, tells the connection listeners, calls onSuccess and then hands over what waited for
     * it (once the app has taken the login in), before returning.
     */
    public void login(String username, String password, EMCallBack callback) {
        boolean known;
        synchronized (LOCK) {
            known = username != null && password != null && password.equals(accounts.get(username));
        }
        if (!known) {
            if (callback != null) {
                callback.onError(ERROR_INVALID_USER_NAME, "invalid user name or password");
            }
            return;
        }
        synchronized (LOCK) {
            currentUser = username;
            accountConversations(username);
        }
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
        if (callback != null) {
            callback.onSuccess();
        }
        deliverPending();
    }

    public void logout(EMCallBack callback) {
        synchronized (LOCK) {
            currentUser = null;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** The logged-in user name, or "" when nobody is logged in. */
    public String getCurrentUser() {
        synchronized (LOCK) {
            return currentUser == null ? "" : currentUser;
        }
    }

    String currentUserOrNull() {
        synchronized (LOCK) {
            return currentUser;
        }
    }

    /** The nick only titles push notifications, which a device-local service has none of. */
    public boolean updateCurrentUserNick(String nick) {
        return currentUserOrNull() != null;
    }

    /** Conversations are held in memory already; nothing to load. */
    public void loadAllConversations() {
    }

    // ---- conversations ----

    private Hashtable<String, EMConversation> accountConversations(String account) {
        String key = account == null ? "" : account;
        Hashtable<String, EMConversation> table = conversations.get(key);
        if (table == null) {
            table = new Hashtable<String, EMConversation>();
            conversations.put(key, table);
        }
        return table;
    }

    private EMConversation conversationOf(String account, String id, boolean group) {
        Hashtable<String, EMConversation> table = accountConversations(account);
        EMConversation conversation = table.get(id);
        if (conversation == null) {
            conversation = new EMConversation(id, group || EMGroupManager.getInstance().isKnownGroup(id));
            table.put(id, conversation);
        }
        return conversation;
    }

    /** The logged-in account's conversations by peer or group id; the live map. */
    public Hashtable<String, EMConversation> getAllConversations() {
        synchronized (LOCK) {
            return accountConversations(currentUser);
        }
    }

    /** The logged-in account's conversation with username (a user or a group id), made if new. */
    public EMConversation getConversation(String username) {
        synchronized (LOCK) {
            return conversationOf(currentUser, username, false);
        }
    }

    public boolean deleteConversation(String username) {
        synchronized (LOCK) {
            return username != null && accountConversations(currentUser).remove(username) != null;
        }
    }

    public boolean deleteConversation(String username, boolean isGroup) {
        return deleteConversation(username);
    }

    /** Empties the conversation but keeps it. */
    public boolean clearConversation(String username) {
        synchronized (LOCK) {
            EMConversation conversation = username == null ? null : accountConversations(currentUser).get(username);
            if (conversation == null) {
                return false;
            }
            conversation.clear();
            return true;
        }
    }

    public int getUnreadMsgsCount() {
        synchronized (LOCK) {
            int count = 0;
            for (EMConversation conversation : accountConversations(currentUser).values()) {
                count += conversation.getUnreadMsgCount();
            }
            return count;
        }
    }

    private static String conversationIdOf(EMMessage message) {
        if (message.getChatType() == EMMessage.ChatType.GroupChat || message.direct == EMMessage.Direct.SEND) {
            return message.getTo();
        }
        return message.getFrom();
    }

    /** Stores the message in the logged-in account's conversation, without sending it. */
    public void saveMessage(EMMessage message) {
        synchronized (LOCK) {
            String id = conversationIdOf(message);
            if (id != null) {
                conversationOf(currentUser, id, message.getChatType() == EMMessage.ChatType.GroupChat)
                        .addMessage(message);
            }
        }
    }

    // ---- sending ----

    /**
     * Sends from the logged-in account: the message is kept in the sender's conversation and a
     * received, unread copy goes into the conversation of the receiver (or of every other group
     * member). The status is set before the callback is called, from a thread of its own.
     */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        String from;
        synchronized (LOCK) {
            from = currentUser;
        }
        send(from, message, callback);
    }

    /**
     * Hook for the app's backend stand-in: the chat service's own send (its REST messages API),
     * which sends as any account, as if that account's phone had sent it.
     */
    public static void serverSendMessage(String from, EMMessage message) {
        INSTANCE.send(from, message, null);
    }

    private void send(String from, EMMessage message, EMCallBack callback) {
        String to = message.getTo();
        boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
        List<String> receivers;
        List<EMMessage> copies = new ArrayList<EMMessage>();
        synchronized (LOCK) {
            if (from == null) {
                fail(message, callback, ERROR_NOT_LOGGED_IN, "not logged in");
                return;
            }
            receivers = to == null || to.length() == 0 ? null
                    : group ? EMGroupManager.getInstance().receiversOf(to, from)
                    : Collections.singletonList(to);
            if (receivers == null) {
                fail(message, callback, ERROR_INVALID_RECEIVER, "cannot send to " + to);
                return;
            }
            message.setFrom(from);
            message.direct = EMMessage.Direct.SEND;
            message.status = EMMessage.Status.INPROGRESS;
            if (message.getBody() instanceof FileMessageBody) {
                ((FileMessageBody) message.getBody()).markUploaded();
            }
            conversationOf(from, to, group).addMessage(message);
            for (String receiver : receivers) {
                EMMessage copy = message.copyForReceiver();
                conversationOf(receiver, group ? to : from, group).addMessage(copy);
                copies.add(copy);
            }
        }
        for (int i = 0; i < receivers.size(); i++) {
            final EMMessage copy = copies.get(i);
            post(receivers.get(i), new Pending() {
                @Override
                boolean deliver(boolean live) {
                    fireEvent(live ? EMNotifierEvent.Event.EventNewMessage : EMNotifierEvent.Event.EventOfflineMessage, copy);
                    return true;
                }
            });
        }
        message.progress = 100;
        message.status = EMMessage.Status.SUCCESS;
        answer(callback, 0, null);
    }

    private static void fail(EMMessage message, EMCallBack callback, int code, String text) {
        message.status = EMMessage.Status.FAIL;
        answer(callback, code, text);
    }

    /**
     * Tells the sender how the send went, as the SDK does, from a thread of its own once the
     * message's status is final (code 0: success).
     */
    private static void answer(final EMCallBack callback, final int code, final String text) {
        if (callback == null) {
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    callback.onProgress(100, null);
                    callback.onSuccess();
                } else {
                    callback.onError(code, text);
                }
            }
        }, "EMChatManager-send");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Hook for the app's backend stand-in: delivers a command (pass-through) message carrying the
     * given attributes to account to, as EventNewCMDMessage (now, or at that account's next login).
     */
    public static void deliverCmdMessage(String from, String to, Map<String, ?> attributes) {
        final EMMessage cmd = new EMMessage(EMMessage.Type.CMD, EMMessage.Direct.RECEIVE);
        cmd.setFrom(from);
        cmd.setTo(to);
        cmd.status = EMMessage.Status.SUCCESS;
        for (Map.Entry<String, ?> entry : attributes.entrySet()) {
            cmd.putAttribute(entry.getKey(), entry.getValue());
        }
        INSTANCE.post(to, new Pending() {
            @Override
            boolean deliver(boolean live) {
                INSTANCE.fireEvent(EMNotifierEvent.Event.EventNewCMDMessage, cmd);
                return true;
            }
        });
    }

    // ---- contacts ----

    /** Accepts username's friend invitation; both become contacts. */
    public void acceptInvitation(String username) throws EaseMobException {
        EMContactManager.getInstance().accept(username);
    }

    public void refuseInvitation(String username) throws EaseMobException {
        EMContactManager.getInstance().refuse(username);
    }

    // ---- listeners ----

    public void registerEventListener(EMEventListener listener) {
        synchronized (eventListeners) {
            eventListeners.put(listener, null);
        }
    }

    /** The listener hears only the given events. */
    public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        synchronized (eventListeners) {
            eventListeners.put(listener, events.clone());
        }
    }

    public void unregisterEventListener(EMEventListener listener) {
        synchronized (eventListeners) {
            eventListeners.remove(listener);
        }
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /** Nothing is counted for notifications here, so there is nothing to reset. */
    public void activityResumed() {
    }

    /** The action of the broadcast of an incoming voice or video call; this stand-in places no calls. */
    public String getIncomingCallBroadcastAction() {
        return "com.easemob.chat.incomingcall";
    }

    void fireEvent(EMNotifierEvent.Event event, Object data) {
        List<Map.Entry<EMEventListener, EMNotifierEvent.Event[]>> entries;
        synchronized (eventListeners) {
            entries = new ArrayList<Map.Entry<EMEventListener, EMNotifierEvent.Event[]>>(eventListeners.entrySet());
        }
        EMNotifierEvent notifierEvent = new EMNotifierEvent(event, data);
        for (Map.Entry<EMEventListener, EMNotifierEvent.Event[]> entry : entries) {
            EMNotifierEvent.Event[] filter = entry.getValue();
            if (filter == null || Arrays.asList(filter).contains(event)) {
                entry.getKey().onEvent(notifierEvent);
            }
        }
    }

    // ---- delivery to accounts ----

    /**
     * Delivers at once when account is logged in and the app has said it is ready
     * (EMChat.setAppInited); otherwise queues for later.
     */
    void post(String account, Pending pending) {
        boolean live;
        synchronized (LOCK) {
            live = account.equals(currentUser) && EMChat.getInstance().isAppInited();
            if (!live) {
                queueOf(account).add(pending);
            }
        }
        if (live && !pending.deliver(true)) {
            synchronized (LOCK) {
                queueOf(account).add(pending);
            }
        }
    }

    private List<Pending> queueOf(String account) {
        List<Pending> queue = queues.get(account);
        if (queue == null) {
            queue = new ArrayList<Pending>();
            queues.put(account, queue);
        }
        return queue;
    }

    /** Hands the logged-in account what waited for it; what nobody listens for yet stays queued. */
    void deliverPending() {
        String account;
        List<Pending> waiting;
        synchronized (LOCK) {
            account = currentUser;
            if (account == null || !EMChat.getInstance().isAppInited()) {
                return;
            }
            List<Pending> queue = queueOf(account);
            if (queue.isEmpty()) {
                return;
            }
            waiting = new ArrayList<Pending>(queue);
            queue.clear();
        }
        List<Pending> kept = new ArrayList<Pending>();
        for (Pending pending : waiting) {
            if (!pending.deliver(false)) {
                kept.add(pending);
            }
        }
        if (!kept.isEmpty()) {
            synchronized (LOCK) {
                queueOf(account).addAll(0, kept);
            }
        }
    }
}
