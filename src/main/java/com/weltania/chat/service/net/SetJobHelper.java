/*
 * Points at the same /api/config/QueryDic path as SetIndustryHelper, but update stores nothing and
 * createReqParams, parseJson and createReqJson each return null.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import java.util.HashMap;

public class SetJobHelper extends BaseWeltaniaJsonHelper{

	private String parentid, type;
	
	public SetJobHelper(Context context) {
		super(context);
	}

	public void update() {
	}

	public String reqAction() {
		return "/api/config/QueryDic";
	}

	public HashMap<String, String> createReqParams() {
		return null;
	}

	public Object parseJson(String json) {
		return null;
	}

	@Override
	public String createReqJson() {
		return null;
	}

}
