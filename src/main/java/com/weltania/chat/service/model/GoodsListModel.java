/*
 * Holds an integral value as an int, defaulting to 0, and a list of GoodsModel entries in
 * resultList; the two are set independently.
 */
package com.weltania.chat.service.model;

import java.util.List;

import netlib.model.BaseModel;

/**
 * 商品列表
 * 
 */
public class GoodsListModel extends BaseModel {
	private int integral;
	public int getIntegral() {
		return integral;
	}
	public void setIntegral(int integral) {
		this.integral = integral;
	}
	private List<GoodsModel> resultList;

	public List<GoodsModel> getResultList() {
		return resultList;
	}

	public void setResultList(List<GoodsModel> resultList) {
		this.resultList = resultList;
	}
	
}
