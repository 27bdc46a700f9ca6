/*
 * Fetches shared URLs for a user. setUserId stores the user id and a huanxinid value, and
 * createReqParams sends them as form fields. parseJson builds a PublicModel, or ErrorCodeUtil's
 * error model if Gson throws. setUserId appears after parseJson in the class, but it must still be
 * called before the request is built.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.PublicModel;

import java.util.HashMap;

import netlib.model.BaseModel;
import netlib.util.ErrorCodeUtil;

/**
 * 获取公共地址
 * 
 */
public class GetPublicUrlNetHelper extends BaseWeltaniaJsonHelper {

	private String userId;
	private String huanxinid;
	public GetPublicUrlNetHelper(Context context) {
		super(context);
	}

	@Override
	public String reqAction() {
		return "/api/tools/geturl";
	}


	@Override
	public HashMap<String, String> createReqParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		// The field userId is sent under the lowercase key userid.
		params.put("userid",userId);
		params.put("huanxinid",huanxinid);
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
			data = new Gson().fromJson(json, PublicModel.class);
		}catch (Exception e) {
			e.printStackTrace();
			data = ErrorCodeUtil.getError(json);
		}
		return data;
	}

	public void setUserId(String userId,String huanxinid) {
		this.userId = userId;
		this.huanxinid=huanxinid;
	}
}
