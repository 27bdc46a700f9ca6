/*
 * Wraps a list of filter-item models in the field labelinfo, stored and returned as given, with a
 * toString that prints the list through the list's own toString.
 */
package com.weltania.chat.service.model;

import java.util.List;

import netlib.model.BaseModel;

public class ListLabelModel extends BaseModel{
	
	private static final long serialVersionUID = 3888888310178091502L;

	private List<NewFilterItemModel> labelinfo;


	public List<NewFilterItemModel> getLabelinfo() {
		return labelinfo;
	}


	public void setLabelinfo(List<NewFilterItemModel> labelinfo) {
		this.labelinfo = labelinfo;
	}


	@Override
	public String toString() {
		return "ListLabelModel [labelinfo=" + labelinfo + "]";
	}

}
