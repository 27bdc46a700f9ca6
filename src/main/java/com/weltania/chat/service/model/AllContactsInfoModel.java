/*
 * Holds phone contacts as a list of PhoneContactInfoModel; the getter returns the stored list
 * itself, so a caller's changes to it show up in this model.
 */
package com.weltania.chat.service.model;

import java.util.List;

import netlib.model.BaseModel;

/**
 *  所有通讯录联系人model
 *  
 */
public class AllContactsInfoModel extends BaseModel {

	private static final long serialVersionUID = -1882013582352823500L;

	private List<PhoneContactInfoModel> phonecontactsinfo;

	/**
	 * 获取通讯录所有联系人集合
	 * @return
	 */
	public List<PhoneContactInfoModel> getPhonecontactsinfo() {
		return phonecontactsinfo;
	}

	public void setPhonecontactsinfo(List<PhoneContactInfoModel> phonecontactsinfo) {
		this.phonecontactsinfo = phonecontactsinfo;
	}
	 

}
