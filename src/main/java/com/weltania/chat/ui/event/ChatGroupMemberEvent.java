/*
 * Event holding one group id string, which stays null until setHuanxingroupid assigns it.
 */
package com.weltania.chat.ui.event;

public class ChatGroupMemberEvent implements IEvent {

	private String huanxingroupid;

	public String getHuanxingroupid() {
		return huanxingroupid;
	}

	public void setHuanxingroupid(String huanxingroupid) {
		this.huanxingroupid = huanxingroupid;
	}

}
