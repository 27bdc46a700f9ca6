/*
 * Sends the user's phone contacts and reads back their status. update stores the user id and a
 * contacts string, and createReqParams passes both as form fields to the path from reqAction.
 * parseJson builds an AllContactsInfoModel, or ErrorCodeUtil's error model when Gson throws.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.AllContactsInfoModel;

import java.util.HashMap;

import netlib.model.BaseModel;
import netlib.util.ErrorCodeUtil;

/**
 * 
 * Description: 获取通讯录联系人情况
 *
 */
public class GetPhoneContactStatusHelper extends BaseWeltaniaJsonHelper {

	private String userid;
	private String contacts;

	public GetPhoneContactStatusHelper(Context context) {
		super(context);
	}

	@Override
	public String reqAction() {
		return "/api/Friend/AddPhoneContact";
	}

	public void update(String userid, String contacts) {
		this.userid = userid;
		this.contacts = contacts;
	}

	@Override
	public HashMap<String, String> createReqParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		// The contacts string is sent as given, so how the list is encoded is up to the caller.
		params.put("contacts", contacts);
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
			data = new Gson().fromJson(json,AllContactsInfoModel.class);
		}catch (Exception e) {
			e.printStackTrace();
			data = ErrorCodeUtil.getError(json);
		}
		return data;
	}

}
