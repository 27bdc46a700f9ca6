/*
 * Builds the four fixed entries shown at the top of the contact list: new friends, group chats,
 * phone contacts and labels. Each entry is a User whose username equals its map key and whose nick
 * comes from a string resource.
 */
package com.weltania.chat.ui.util;

import android.content.Context;

import com.weltania.chat.R;
import com.weltania.chat.domain.User;

import java.util.HashMap;
import java.util.Map;

public class UserHeaderUitl {

	/**
	 * 添加“新的朋友”，“群聊”，“手机联系人”和“标签”
	 */
	public static Map<String, User> getHeaderUtil(Context mContext) {

		// A HashMap gives no defined iteration order for these four entries.
		Map<String, User> userlist = new HashMap<String, User>();
		// 添加"新的朋友"
		User newFriends = new User();
		// This is the key SyncContactOrGroupUtil.refreshUI looks up to raise the new-friends
		// unread count.
		newFriends.setUsername("item_new_friends");
		String strChat = mContext.getResources().getString(
				R.string.weltania_new_friend);
		newFriends.setNick(strChat);
		newFriends.setHeader("");
		userlist.put("item_new_friends", newFriends);
		// 添加"群聊"
		User groupUser = new User();
		String strGroup = mContext.getResources().getString(
				R.string.group_chat);
		groupUser.setUsername("item_groups");
		groupUser.setNick(strGroup);
		groupUser.setHeader("");
		userlist.put("item_groups", groupUser);

		// 添加"手机联系人"
		User phonecontacts = new User();
		String strPhoneContacts = mContext.getResources().getString(
				R.string.add_phone_contacts);
		phonecontacts.setUsername("phone_contact_list");
		phonecontacts.setNick(strPhoneContacts);
		phonecontacts.setHeader("");
		userlist.put("phone_contact_list", phonecontacts);

		// 添加"标签"
		User labelUser = new User();
		String labelContacts = mContext.getResources().getString(
				R.string.label_auto_group);
		labelUser.setUsername("label_auto_group");
		labelUser.setNick(labelContacts);
		labelUser.setHeader("");
		userlist.put("label_auto_group", labelUser);
		return userlist;
	}
}
