/*
 * Resets a password by phone number: update stores the number, the verification code and the new
 * password, createReqParams sends them as phonenumber, verifcode and password, and parseJson reads
 * the reply as a ChildBaseModel, or as an ErrorModel when Gson throws.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.ChildBaseModel;

import java.util.HashMap;

import netlib.model.ErrorModel;
import netlib.util.ErrorCodeUtil;

public class ResetPasswordHelper extends BaseWeltaniaJsonHelper {

	private String phonenumber,checkcode,password;
	
	public ResetPasswordHelper(Context context) {
		super(context);
	}

	public void update(String phoneNum, String checkcode, String password) {
		this.phonenumber = phoneNum;
		this.checkcode = checkcode;
		this.password = password;
	}

	public String reqAction() {
		return "/api/Login/ForgetPwd";
	}

	public HashMap<String, String> createReqParams() {
		HashMap<String, String> map = new HashMap<String, String>();
		
		map.put("phonenumber", phonenumber);
		// The checkcode field goes out under the key verifcode, not under its own name.
		map.put("verifcode", checkcode);
		map.put("password", password);
		
		return map;
	}

	public Object parseJson(String json) {
		ChildBaseModel childBaseModel=null;
		try {
			childBaseModel=new Gson().fromJson(json, ChildBaseModel.class);
			
			return childBaseModel;

		} catch (Exception e) {
			e.printStackTrace();
		}
		ErrorModel errorModel=ErrorCodeUtil.getError(json);
		return errorModel;
	}

	@Override
	public String createReqJson() {
		return null;
	}

}
