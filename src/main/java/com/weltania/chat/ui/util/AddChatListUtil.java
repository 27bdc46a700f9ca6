/*
 * Inserts four fixed entry rows into a contact map: new friends, group chat, phone contacts and
 * label groups. Each is a User keyed by a fixed username, with its nick read from string
 * resources, so the caller's list can show these rows alongside real contacts.
 */
package com.weltania.chat.ui.util;

import android.content.Context;

import com.weltania.chat.R;
import com.weltania.chat.domain.User;

import java.util.Map;

public class AddChatListUtil {
    /**
     * Created on the first getInstance call and then reused for every later call.
     */
    private static AddChatListUtil addChatListUtil = null;
    public static AddChatListUtil getInstance(){
        if(addChatListUtil == null)
            addChatListUtil = new AddChatListUtil();
        return addChatListUtil;
    }
    /**
     * Map.put replaces any entry already under one of these four keys, so calling this twice still
     * leaves exactly one of each.
     */
    public void addChatItem(Context context,Map<String, User> userlist ){
        User newFriends = new User();
        // The username is also used as the map key; the two must match so that lookups by key find
        // the entry.
        newFriends.setUsername("item_new_friends");
        String strChat = context.getResources().getString(R.string.weltania_new_friend);
        newFriends.setNick(strChat);
        userlist.put("item_new_friends", newFriends);
        // 添加"群聊"
        User groupUser = new User();
        String strGroup = context.getResources().getString(R.string.group_chat);
        groupUser.setUsername("item_groups");
        groupUser.setNick(strGroup);
        groupUser.setHeader("");
        userlist.put("item_groups", groupUser);

        // 添加"手机联系人"
        User phonecontacts = new User();
        String strPhoneContacts = context.getResources().getString(R.string.add_phone_contacts);
        phonecontacts.setUsername("phone_contact_list");
        phonecontacts.setNick(strPhoneContacts);
        phonecontacts.setHeader("");
        userlist.put("phone_contact_list", phonecontacts);

        // 添加"标签分组"
        User labelUser = new User();
        String labelContacts = context.getResources().getString(R.string.label_auto_group);
        labelUser.setUsername("label_auto_group");
        labelUser.setNick(labelContacts);
        labelUser.setHeader("");
        userlist.put("label_auto_group", labelUser);
    }
}
