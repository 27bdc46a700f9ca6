/*
 * Requests a verification code for resetting a password. updata stores the phone number and
 * verification type, and createReqParams sends them as phonenumber and veriftype. parseJson builds
 * a ChildBaseModel, or ErrorCodeUtil's error model if Gson throws. Unlike GetAuthCodeHelper, it
 * sends no PhoneUtil device values and uses its own path.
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
 * Description: 获取验证码（找回密码）
 *
 */
public class GetResetPasswordAuthCodeHelper extends BaseWeltaniaJsonHelper {
	private String phoneNum;
	private String veriftype;

	public GetResetPasswordAuthCodeHelper(Context context) {
		super(context);
	}

	/**
	 * Both values must be set here before the request is built, since the fields start as null.
	 */
	public void updata(String phoneNum, String veriftype) {
		this.phoneNum = phoneNum;
		this.veriftype = veriftype;
	}

	@Override
	public String reqAction() {
		return "/api/PhoneVerification/ForgetPwdVerifcode";
	}

	@Override
	public HashMap<String, String> createReqParams() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("phonenumber", phoneNum);
		param.put("veriftype", veriftype);
		return param;
	}

	@Override
	public String createReqJson() {
		return null;
	}

	@Override
	public Object parseJson(String json){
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
