/*
 * Carries a list of FriendInfoModel entries with a plain getter and setter; the list is null until
 * setFriendinfo is called.
 */
package com.weltania.chat.service.model;

import java.util.List;

import netlib.model.BaseModel;

/**
 * 添加联系人
 * 
 *
 */
public class AddContactModel extends BaseModel {

	private static final long serialVersionUID = -390655598320650106L;

	private List<FriendInfoModel> friendinfo;

	public List<FriendInfoModel> getFriendinfo() {
		return friendinfo;
	}

	public void setFriendinfo(List<FriendInfoModel> friendinfo) {
		this.friendinfo = friendinfo;
	} 
	
}
