/*
 * Loads one company's detail record for a user. update stores the user id and company id, and
 * createReqParams sends them as two form fields to the path from reqAction. parseJson builds a
 * CompanyDetailInfoModel, or falls back to ErrorCodeUtil's error model when Gson throws.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.CompanyDetailInfoModel;

import java.util.HashMap;

import netlib.model.BaseModel;
import netlib.util.ErrorCodeUtil;

/**
 * 
 * Description: 获取企业详细信息
 *
 */
public class GetCompanyDetailInfoHelper extends BaseWeltaniaJsonHelper {

	private String userid;
	private String companyid;

	public GetCompanyDetailInfoHelper(Context context) {
		super(context);
	}

	@Override
	public String reqAction() {
		return "/api/entall/newgetcompanyinfo";
	}

	public void update(String userid, String companyid) {
		this.userid = userid;
		this.companyid = companyid;
	}

	@Override
	public HashMap<String, String> createReqParams() {
		// If update was never called, both values are null. HashMap accepts null values, so both
		// keys are still present.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		params.put("companyid", companyid);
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
			data = new Gson().fromJson(json,CompanyDetailInfoModel.class);
		}catch (Exception e) {
			e.printStackTrace();
			data = ErrorCodeUtil.getError(json);
		}
		return data;
	}

}
