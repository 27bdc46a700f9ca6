/*
 * Requests a verification code at the same path as GetAuthCodeHelper. update stores a phone number
 * and verification type. createReqParams sends the phone number plus a verifcode field, and
 * parseJson builds a ChildBaseModel or ErrorCodeUtil's error model.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.ChildBaseModel;

import java.util.HashMap;

import netlib.model.BaseModel;
import netlib.util.ErrorCodeUtil;

/**
 * 
 * Description: 获取验证码
 *
 */
public class GetVerCodeHelper extends BaseWeltaniaJsonHelper {

	private String phone;
	private String veriftype;

	public GetVerCodeHelper(Context context) {
		super(context);
	}
	
	@Override
	public String reqAction() {
		return "/api/PhoneVerification/CreateVerifcode";
	}

	public void update(String phone, String veriftype) {
	 this.phone=phone;
	 this.veriftype=veriftype;
	}
	
	@Override
	public HashMap<String, String> createReqParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phonenumber",phone);
		// The value is the fixed string "0" on every call and is not taken from any field.
		params.put("verifcode","0");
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
			data = new Gson().fromJson(json,ChildBaseModel.class);
		}catch (Exception e) {
			e.printStackTrace();
			data = ErrorCodeUtil.getError(json);
		}
		return data;
	}

}
