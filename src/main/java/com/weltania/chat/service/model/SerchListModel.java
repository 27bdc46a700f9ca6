/*
 * Holds a list of date-type models in the field datalist; the setter keeps the given list
 * reference and the getter returns it unchanged.
 */
package com.weltania.chat.service.model;

import java.util.List;

import netlib.model.BaseModel;

public class SerchListModel extends BaseModel{
	private static final long serialVersionUID = -1550291931462590543L;
	private List<DateTypeModel> datalist;
	public List<DateTypeModel> getDatalist() {
		return datalist;
	}
	public void setDatalist(List<DateTypeModel> datalist) {
		this.datalist = datalist;
	}
	

}
