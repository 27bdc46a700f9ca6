/*
 * Requests a verification code for a phone number. updata stores the number and the verification
 * type. createReqParams sends them with five device values from PhoneUtil under keys p1 to p5.
 * parseJson maps the reply into a ChildBaseModel, or into ErrorCodeUtil's error model if Gson
 * throws. updata must be called first, or both caller values go out as null.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.ChildBaseModel;

import java.util.HashMap;

import netlib.model.BaseModel;
import netlib.util.ErrorCodeUtil;
import netlib.util.PhoneUtil;

public class GetAuthCodeHelper extends BaseWeltaniaJsonHelper {
	private String phoneNum;
	private String veriftype;

	public GetAuthCodeHelper(Context context) {
		super(context);
	}

	public void updata(String phoneNum, String veriftype) {
		this.phoneNum = phoneNum;
		this.veriftype = veriftype;
	}

	@Override
	public String reqAction() {
		return "/api/PhoneVerification/CreateVerifcode";
	}

	@Override
	public HashMap<String, String> createReqParams() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("phonenumber", phoneNum);
		param.put("veriftype", veriftype);
		// The PhoneUtil values are read again each time the map is built and are never cached in
		// fields.
		param.put("p1",PhoneUtil.getDeviceModel());
		param.put("p2", PhoneUtil.getMAC(context));
		param.put("p3", PhoneUtil.isPhone(context));
		param.put("p4", PhoneUtil.getBluetoothMacAddress());
		param.put("p5", PhoneUtil.getDeviceInfoMD5(context));

		return param;
	}

	@Override
	public String createReqJson() {
		return null;
	}

	/**
	 * 获取验证码
	 */
	@Override
	public Object parseJson(String json) {
		BaseModel data = null;
		try {
			data = new Gson().fromJson(json, ChildBaseModel.class);
		} catch (Exception e) {
			e.printStackTrace();
			data = ErrorCodeUtil.getError(json);
		}
		return data;
	}

}
