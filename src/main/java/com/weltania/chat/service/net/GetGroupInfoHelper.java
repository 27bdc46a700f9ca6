/*
 * Loads a group's basic information for a user. update stores the user id and group id, and
 * createReqParams sends both as form fields to the path from reqAction. parseJson builds a
 * GetGroupInfoModel, or falls back to ErrorCodeUtil's error model when Gson throws.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.GetGroupInfoModel;

import java.util.HashMap;

import netlib.model.BaseModel;
import netlib.util.ErrorCodeUtil;

/**
 * 
 * Description: 获取群组基本信息
 *
 */
public class GetGroupInfoHelper extends BaseWeltaniaJsonHelper {

	private String userid;
	private String groupid;

	public GetGroupInfoHelper(Context context) {
		super(context);
	}

	@Override
	public String reqAction() {
		return "/api/Group/GetGroupInfo";
	}

	public void update(String userid, String groupid) {
		this.userid = userid;
		this.groupid = groupid;
	}

	@Override
	public HashMap<String, String> createReqParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		params.put("groupid", groupid);
		return params;
	}

	@Override
	public String createReqJson() {
		return null;
	}
	
	@Override
	public Object parseJson(String json) {
		BaseModel data = null;
		// Malformed JSON or a field type mismatch makes Gson throw, which sends control to the
		// fallback below.
		try{
			data = new Gson().fromJson(json,GetGroupInfoModel.class);
		}catch (Exception e) {
			e.printStackTrace();
			data = ErrorCodeUtil.getError(json);
		}
		return data;
	}

}
