/*
 * Holds a list of CityItemModel entries; unlike its siblings, it declares no serialVersionUID.
 */
package com.weltania.chat.service.model;

import java.util.List;

import netlib.model.BaseModel;

/**
 * 城市列表
 * 
 */
public class CityListModel extends BaseModel {
	
	private List<CityItemModel> list;

	public List<CityItemModel> getList() {
		return list;
	}

	public void setList(List<CityItemModel> list) {
		this.list = list;
	}
	
}
