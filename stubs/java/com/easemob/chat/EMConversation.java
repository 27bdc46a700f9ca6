// Stand-in for the EaseMob chat SDK (com.easemob, 2.x API): a small local replacement.
package com.easemob.chat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** One account's chat with a peer or a group: its messages, oldest first, and unread count. */
public class EMConversation {
    private final String username;
    private boolean group;
    private int unreadCount;
    private final List<EMMessage> messages = new CopyOnWriteArrayList<EMMessage>();

    EMConversation(String username, boolean group) {
        this.username = username;
        this.group = group;
    }

    /** The peer's user name, or the group id. */
    public String getUserName() {
        return username;
    }

    public boolean isGroup() {
        return group;
    }

    public boolean getIsGroup() {
        return group;
    }

    /** The live message list, oldest first. */
    public List<EMMessage> getAllMessages() {
        return messages;
    }

    public EMMessage getMessage(int position) {
        return messages.get(position);
    }

    public EMMessage getLastMessage() {
        synchronized (EMChatManager.LOCK) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    /** Stores the message here; a message already held (same id) is not added twice. */
    public void addMessage(EMMessage message) {
        synchronized (EMChatManager.LOCK) {
            for (EMMessage held : messages) {
                if (held == message
                        || (message.getMsgId() != null && message.getMsgId().equals(held.getMsgId()))) {
                    return;
                }
            }
            messages.add(message);
            if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                group = true;
            }
            if (message.direct == EMMessage.Direct.RECEIVE && message.unread) {
                unreadCount++;
            }
        }
    }

    public int getUnreadMsgCount() {
        synchronized (EMChatManager.LOCK) {
            return unreadCount;
        }
    }

    /** Marks every message here as read. */
    public void resetUnreadMsgCount() {
        synchronized (EMChatManager.LOCK) {
            for (EMMessage message : messages) {
                message.unread = false;
            }
            unreadCount = 0;
        }
    }

    void clear() {
        synchronized (EMChatManager.LOCK) {
            messages.clear();
            unreadCount = 0;
        }
    }
}
