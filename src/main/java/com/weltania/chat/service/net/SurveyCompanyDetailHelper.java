/*
 * Fetches details of one company: update stores its id, createReqParams sends it as companyid, and
 * parseJson maps the reply to a SurveyCompanyDetailDataModel or, if Gson throws, to an ErrorModel
 * read from the same text.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.SurveyCompanyDetailDataModel;

import java.util.HashMap;

import netlib.model.ErrorModel;
import netlib.util.ErrorCodeUtil;

public class SurveyCompanyDetailHelper extends BaseWeltaniaJsonHelper{

	private String companyid;
	
	public SurveyCompanyDetailHelper(Context context) {
		super(context);
	}
	
	public void update(String companyid) {
		this.companyid=companyid;
	}

	public String reqAction() {
		return "/api/entall/getcompanyinfo";
	}

	/**
	 * Holds only the one id; if update was never called, the map carries companyid with a null
	 * value.
	 */
	public HashMap<String, String> createReqParams() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("companyid", companyid);
		
		return map;
	}

	public Object parseJson(String json) {
		try {
			SurveyCompanyDetailDataModel untreatedModel = new Gson().fromJson(json,
					SurveyCompanyDetailDataModel.class);
			return untreatedModel;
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
