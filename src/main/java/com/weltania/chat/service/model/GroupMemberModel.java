/*
 * Describes one group member by an id, a nickname and an avatar, each a String with a plain getter
 * and setter.
 */
package com.weltania.chat.service.model;

import netlib.model.BaseModel;

/**
 * 群聊成员model
 * 
 */
public class GroupMemberModel extends BaseModel {

	private static final long serialVersionUID = -7804280347791429308L;

	/**
	 * Unlike the sibling models, these field names are camelCase; each stays null until its setter
	 * runs.
	 */
	private String groupNumberId;
	
	private String groupNickname;
	
	private String groupAvatar;

	public String getGroupNumberId() {
		return groupNumberId;
	}

	public void setGroupNumberId(String groupNumberId) {
		this.groupNumberId = groupNumberId;
	}

	public String getGroupNickname() {
		return groupNickname;
	} 

	public void setGroupNickname(String groupNickname) {
		this.groupNickname = groupNickname;
	}

	public String getGroupAvatar() {
		return groupAvatar;
	}

	public void setGroupAvatar(String groupAvatar) {
		this.groupAvatar = groupAvatar;
	}
	
	
}
