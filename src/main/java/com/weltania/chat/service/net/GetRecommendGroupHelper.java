/*
 * Fetches a page of recommended groups. update stores the user id and an int page index, and
 * createReqParams sends both as text form fields. parseJson builds a RecommmendGroupListModel, or
 * ErrorCodeUtil's error model when Gson throws.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.RecommmendGroupListModel;

import java.util.HashMap;

import netlib.model.BaseModel;
import netlib.util.ErrorCodeUtil;

/**
 * 
 * Description: 获取推荐群组列表
 *
 */
public class GetRecommendGroupHelper extends BaseWeltaniaJsonHelper {

	private String userid;
	private int pageIndex;

	public GetRecommendGroupHelper(Context context) {
		super(context);
	}
	
	@Override
	public String reqAction() {
		return "/api/Group/GetRecommendedGroup";
	}

	public void update(String userid, int index) {
	 this.userid=userid;
	 this.pageIndex=index;
	}
	
	@Override
	public HashMap<String, String> createReqParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userid",userid);
		// The int becomes text: update("u", 3) sends pageIndex "3", and with no update call the
		// int default sends "0".
		params.put("pageIndex",""+pageIndex);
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
			data = new Gson().fromJson(json,RecommmendGroupListModel.class);
		}catch (Exception e) {
			e.printStackTrace();
			data = ErrorCodeUtil.getError(json);
		}
		return data;
	}

}
