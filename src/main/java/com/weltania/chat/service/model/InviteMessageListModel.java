/*
 * Holds InviteMessageModel entries under friendrequestinfo; the getter returns the stored list
 * itself, so a caller's changes show up here.
 */
package com.weltania.chat.service.model;

import java.util.List;

import netlib.model.BaseModel;

/**
 * 邀请消息信息集合
 * 
 *
 */
public class InviteMessageListModel extends BaseModel {

	private static final long serialVersionUID = -7122330972446221163L;

	private List<InviteMessageModel> friendrequestinfo;

	public List<InviteMessageModel> getFriendrequestinfo() {
		return friendrequestinfo;
	}

	public void setFriendrequestinfo(List<InviteMessageModel> friendrequestinfo) {
		this.friendrequestinfo = friendrequestinfo;
	}
	

}
