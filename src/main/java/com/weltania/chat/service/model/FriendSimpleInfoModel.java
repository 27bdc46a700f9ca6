/*
 * Wraps a single FriendRemarInfoModel under the field friendinfo, with a plain getter and setter;
 * it is null until set.
 */
package com.weltania.chat.service.model;

import netlib.model.BaseModel;

/**
 * 好友基本信息model
 * 
 */
public class FriendSimpleInfoModel extends BaseModel {

	private static final long serialVersionUID = 1626673372952826087L;

	private FriendRemarInfoModel friendinfo;

	public FriendRemarInfoModel getFriendinfo() {
		return friendinfo;
	}

	public void setFriendinfo(FriendRemarInfoModel friendinfo) {
		this.friendinfo = friendinfo;
	}
	
}
