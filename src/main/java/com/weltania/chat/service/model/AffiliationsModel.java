/*
 * Wraps the GroupMemberInfoModel members of a group chat; toString prints the list through each
 * element's own toString, and the list is null until set.
 */
package com.weltania.chat.service.model;

import java.util.List;

import netlib.model.BaseModel;

/**
 * 群聊成员model
 * 
 */
public class AffiliationsModel extends BaseModel {

	private static final long serialVersionUID = 339833314889563737L;

	private List<GroupMemberInfoModel> members;

	public List<GroupMemberInfoModel> getMembers() {
		return members;
	}

	public void setMembers(List<GroupMemberInfoModel> members) {
		this.members = members;
	}

	@Override
	public String toString() {
		return "AffiliationsModel [members=" + members + "]";
	}
	
}
