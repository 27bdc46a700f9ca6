package com.weltania.chat.ui.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMNotifier;
import com.easemob.util.HanziToPinyin;
import com.weltania.chat.domain.InviteMessage;
import com.weltania.chat.domain.User;
import com.weltania.chat.service.db.InviteMessgeDao;
import com.weltania.chat.service.util.SyncGroupInfoUtil;
import com.weltania.newreviewsandroid.WeltaniaChat;

/**
 * The home screen's shared steps for the chat listeners: the unread badges of the chat and
 * contacts tabs, a new invitation, a contact's list header, and fetching one group again.
 */
public class MainUtil {

    /** Key of the "new friends" entry in the contact list; its unread count is the contacts badge. */
    private static final String NEW_FRIENDS_USERNAME = "item_new_friends";

    /**
     * Shows the unread messages of all conversations on the chat tab, hidden when there are none.
     */
    public static void updateUnreadLabel(TextView unreadLabel) {
        if (unreadLabel == null) {
            return;
        }
        int count = EMChatManager.getInstance().getUnreadMsgsCount();
        if (count > 0) {
            unreadLabel.setText(String.valueOf(count));
            unreadLabel.setVisibility(View.VISIBLE);
        } else {
            unreadLabel.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the unread invitations (the count of the "new friends" entry) on the contacts tab.
     */
    public static void updateUnreadAddressLable(final TextView unreadAddressLable, Activity activity) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (unreadAddressLable == null) {
                    return;
                }
                User newFriends = WeltaniaChat.getInstance().getContactList().get(NEW_FRIENDS_USERNAME);
                int count = newFriends == null ? 0 : newFriends.getUnreadMsgCount();
                if (count > 0) {
                    unreadAddressLable.setText(String.valueOf(count));
                    unreadAddressLable.setVisibility(View.VISIBLE);
                } else {
                    unreadAddressLable.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Stores a new invitation, counts it on the "new friends" entry, rings and updates the contacts
     * badge.
     */
    public static void notifyNewIviteMessage(InviteMessage msg, InviteMessgeDao inviteMessgeDao,
                                             TextView unreadAddressLable, Context context, MainNetUtil mainNetUtil) {
        inviteMessgeDao.saveMessage(msg);
        User newFriends = WeltaniaChat.getInstance().getContactList().get(NEW_FRIENDS_USERNAME);
        if (newFriends != null) {
            newFriends.setUnreadMsgCount(newFriends.getUnreadMsgCount() + 1);
        }
        EMNotifier.getInstance(context).notifyOnNewMsg();
        if (context instanceof Activity) {
            updateUnreadAddressLable(unreadAddressLable, (Activity) context);
        }
    }

    /**
     * Sets the contact's list header: the upper-case first pinyin letter of its remark, nick or
     * user name, "#" for anything else.
     */
    public static User setUserHead(User user) {
        String headerName;
        if (!TextUtils.isEmpty(user.getRemark()) && !TextUtils.isEmpty(user.getRemark().trim())) {
            headerName = user.getRemark().trim();
        } else if (!TextUtils.isEmpty(user.getNick()) && !TextUtils.isEmpty(user.getNick().trim())) {
            headerName = user.getNick().trim();
        } else {
            headerName = user.getUsername();
        }
        try {
            String header = HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target
                    .substring(0, 1).toUpperCase();
            char c = header.toLowerCase().charAt(0);
            user.setHeader(c < 'a' || c > 'z' ? "#" : header);
        } catch (Exception e) {
            user.setHeader("#");
        }
        return user;
    }

    /**
     * Fetches one group from the server again; the result is broadcast to the group screens.
     */
    public static void synchronizationGroupInfo(Context context, String groupid) {
        SyncGroupInfoUtil.getInstance(context).getThisGroup(groupid);
    }
}
