/*
 * Event without fields; it is identified purely by its class.
 */
package com.weltania.chat.ui.event;

/**
 * 登录成功时，获取用户信息对文字内容进行刷新
 */

public class RefreshFriendsEvent implements IEvent {
	public RefreshFriendsEvent(){
	}
}
