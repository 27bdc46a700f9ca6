/*
 * Event whose login code is fixed at construction with no setter; the constants define 1 and 2.
 */
package com.weltania.chat.ui.event;

public class LoginEvent implements IEvent {
	public static final int LOGIN_SUCCESS = 1;
	public static final int LOGIN_OUT_SUCCESS = 2;
	private int loginType;
	public LoginEvent(int login){
		loginType = login;
	}

	public int getLoginType() {
		return loginType;
	}
}
