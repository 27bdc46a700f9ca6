/*
 * Loads a user's detail record. update stores the user id, and createReqParams sends it as the
 * single form field userid. parseJson reads the reply into a LoginModel, or falls back to
 * ErrorCodeUtil's error model when Gson throws.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.LoginModel;

import java.util.HashMap;

import netlib.model.BaseModel;
import netlib.util.ErrorCodeUtil;

/**
 * 
 * Description: 获取用户详细信息
 *
 */
public class GetUserDetailInfoHelper extends BaseWeltaniaJsonHelper {

	private String userid;

	public GetUserDetailInfoHelper(Context context) {
		super(context);
	}

	public void update(String userid) {
		this.userid = userid;
	}
	@Override
	public String reqAction() {
		return "/api/User/NewGetUserDetailInfo";
	}

	@Override
	public HashMap<String, String> createReqParams() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("userid", userid);
		return param;
	}

	@Override
	public String createReqJson() {
		return null;
	}


	@Override
	public Object parseJson(String json) {
		BaseModel data = null;
		try{
			// Parsing uses LoginModel rather than a model of its own, so a change to that class
			// changes what this helper returns.
			data = new Gson().fromJson(json,LoginModel.class);
		}catch (Exception e) {
			e.printStackTrace();
			data = ErrorCodeUtil.getError(json);
		}
		return data;
	
	}
}
