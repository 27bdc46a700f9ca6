/*
 * Holds a list of GroupInfo entries; toString prints the list through each element's own toString,
 * so its output depends on GroupInfo.
 */
package com.weltania.chat.service.model;

import java.util.List;

import netlib.model.BaseModel;

/**
 * 获取群信息model
 * 
 */
public class GetGroupInfoModel extends BaseModel {

	private static final long serialVersionUID = -8159703751892652615L;

	private List<GroupInfo> groupsinfo;

	public List<GroupInfo> getGroupsinfo() {
		return groupsinfo;
	}

	public void setGroupsinfo(List<GroupInfo> groupsinfo) {
		this.groupsinfo = groupsinfo;
	}

	@Override
	public String toString() {
		return "GetGroupInfoModel [groupsinfo=" + groupsinfo + "]";
	}
	

}
