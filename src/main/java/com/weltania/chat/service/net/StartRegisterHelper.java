/*
 * Checks a phone number at the start of registration: update stores the number and a verification
 * type, createReqParams sends them as phonenumber and veriftype, and parseJson returns a
 * ChildBaseModel or, if Gson throws, an ErrorModel.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.ChildBaseModel;

import java.util.HashMap;

import netlib.model.ErrorModel;
import netlib.util.ErrorCodeUtil;

public class StartRegisterHelper extends BaseWeltaniaJsonHelper{

	private String verifType,phoneNum;
	
	public StartRegisterHelper(Context context) {
		super(context);
	}

	/**
	 * The phone number comes first here, though the field declaration lists the type first; only
	 * this argument order matters to callers.
	 */
	public void update(String phoneNum,String veriftype) {
		this.phoneNum=phoneNum;
		this.verifType=veriftype;
	}

	public String reqAction() {
		return "/api/Reg/RegCheckPhone";
	}

	public HashMap<String, String> createReqParams() {
		HashMap<String, String> map = new HashMap<String, String>();
		
		map.put("phonenumber", phoneNum);
		map.put("veriftype", verifType);
		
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
