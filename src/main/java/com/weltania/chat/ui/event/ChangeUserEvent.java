/*
 * Event carrying an int code fixed at construction with no setter; CHANGE_USER defines 1.
 */
package com.weltania.chat.ui.event;

public class ChangeUserEvent implements IEvent {

	public static final int CHANGE_USER = 1;
	private int changeUserEvent;

	public ChangeUserEvent(int changeuser) {
		changeUserEvent = changeuser;
	}

	public int getLoginType() {
		return changeUserEvent;
	}
}
