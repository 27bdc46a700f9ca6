/*
 * Wraps a list of data-list models in the field datalist; toString prints "ParentDataListModel
 * [datalist=...]" using the list's own toString, or null if unset.
 */
package com.weltania.chat.service.model;

import java.util.List;

import netlib.model.BaseModel;

public class ParentDataListModel extends BaseModel {
	
	private static final long serialVersionUID = -5374653440964232990L;

	private List<DataListModel> datalist;
	
	

	public List<DataListModel> getDatalist() {
		return datalist;
	}



	public void setDatalist(List<DataListModel> datalist) {
		this.datalist = datalist;
	}



	@Override
	public String toString() {
		return "ParentDataListModel [datalist=" + datalist + "]";
	}
	
	

}
