/*
 * Fetches an access token from an OAuth 2.0 endpoint with the client-credentials grant. update
 * stores the client id and secret, and createReqUrl puts them straight into the query string of a
 * full URL. It overrides createReqUrl rather than reqAction, and createReqParams and createReqJson
 * both return null.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import netlib.helper.BaseJsonHelper;

/**
 * 
 * Description: 获取百度TOKEN
 *
 */
public class GetBaiduTokenHelper extends BaseJsonHelper {

	private String client_id;
	private String client_secret;

	public GetBaiduTokenHelper(Context context) {
		super(context);
	}

	public void update(String client_id, String client_secret) {
		this.client_id = client_id;
		this.client_secret = client_secret;
	}

	@Override
	public String createReqUrl() {
		return "https://openapi.baidu.com/oauth/2.0/token?grant_type=client_credentials&client_id="
				+ client_id + "&client_secret=" + client_secret;
	}

	@Override
	public HashMap<String, String> createReqParams() {
		return null;
	}

	@Override
	public String createReqJson() {
		return null;
	}

	@Override
	public Object parseJson(String json) {
		// The reply is read into a generic Map. On a parse failure the stack trace is printed and
		// null is returned; there is no error-model fallback here.
		Map data = null;
		try {
			data = new Gson().fromJson(json,
					new TypeToken<Map<?, ?>>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	
}
