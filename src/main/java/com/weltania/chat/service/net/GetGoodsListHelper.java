/*
 * Fetches one page of goods that can be exchanged. update stores the user id and page number, and
 * createReqParams sends both as form fields. parseJson builds a GoodsListModel, or ErrorCodeUtil's
 * error model if Gson throws.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.GoodsListModel;

import java.util.HashMap;

import netlib.model.BaseModel;
import netlib.util.ErrorCodeUtil;

/**
 * 
 * Description: 获取可兑换商品列表
 *
 */
public class GetGoodsListHelper extends BaseWeltaniaJsonHelper {

	private String userid;
	private String pagenumber;

	public GetGoodsListHelper(Context context) {
		super(context);
	}
	
	@Override
	public String reqAction() {
		return "/api/Goods/ExchangeGoodsList";
	}

	/**
	 * The page number is kept as a string and sent exactly as given, with no parsing or range
	 * check here, so the caller decides its format.
	 */
	public void update(String userid, String pagenumber) {
	 this.userid=userid;
	 this.pagenumber=pagenumber;
	}
	
	@Override
	public HashMap<String, String> createReqParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userid",userid);
		params.put("pagenumber",pagenumber);
		return params;
	}

	@Override
	public String createReqJson() {
		return null;
	}
	@Override
	public Object parseJson(String json) {
		BaseModel data = null;
		try{
			data = new Gson().fromJson(json,GoodsListModel.class);
		}catch (Exception e) {
			e.printStackTrace();
			data = ErrorCodeUtil.getError(json);
		}
		return data;
	}

}
