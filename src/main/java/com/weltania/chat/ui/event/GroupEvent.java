/*
 * Mutable group event holding an int code plus group id, group type and chat type strings. The
 * code comes from the int constructor or setGroupEvent, and every string stays null until its
 * setter is called.
 */
package com.weltania.chat.ui.event;

public class GroupEvent implements IEvent {

	/**
	 * Backing field for getGroupEvent and setGroupEvent, despite its different name.
	 */
	private int groupmessage;
	public static final int GROUP_EVENT_SINGLE = 1;
	public static final int GROUP_EVENT_NUM = 100;

	public static final int GROUP_EVENT_DELETE_CONVERSATION = 2;

	private String groupid;

	private String groupType;
	private String chatType;

	public String getGroupType() {
		return groupType;
	}

	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}

	public String getChatType() {
		return chatType;
	}

	public void setChatType(String chatType) {
		this.chatType = chatType;
	}

	/**
	 * The no-arg constructor leaves the code at 0, which matches none of the constants 1, 2 or 100
	 * above.
	 */
	public GroupEvent() {
	}

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public int getGroupEvent() {
		return groupmessage;
	}

	public void setGroupEvent(int groupmessage) {
		this.groupmessage = groupmessage;
	}

	public GroupEvent(int groupmessage) {

		this.groupmessage = groupmessage;
	}
}
