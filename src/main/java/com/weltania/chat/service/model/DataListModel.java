/*
 * Pairs a type string with a list of IndustryMedol entries; nothing here checks that the list
 * matches the type, and toString prints both.
 */
package com.weltania.chat.service.model;

import java.util.List;

import netlib.model.BaseModel;

/**
 * 返回的数据集合
 * 
 */
public class DataListModel extends BaseModel {
	private static final long serialVersionUID = -7295032308695375699L;
	private String type;
	private List<IndustryMedol> rlist;
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public List<IndustryMedol> getRlist() {
		return rlist;
	}
	public void setRlist(List<IndustryMedol> rlist) {
		this.rlist = rlist;
	}
	@Override
	public String toString() {
		return "DataListModel [type=" + type + ", rlist=" + rlist + "]";
	}
	
	
}
