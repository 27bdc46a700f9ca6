/*
 * Sets a user's product labels: update stores the user id and product text, createReqParams sends
 * them, and parseJson reads the reply as a LoginModel. Unlike the first-registration request, the
 * parsed user info is returned but not stored.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.LoginModel;

import java.util.HashMap;

public class UpdateProductHelper extends BaseWeltaniaJsonHelper {

	private String product;
	private String userId;
	public UpdateProductHelper(Context context) {
		super(context);
	}

	@Override
	public String reqAction() {
		return "/api/User/updateuserInfo";
	}

	public void update(String userId, String product){
		this.userId = userId;
		this.product = product;
	}

	@Override
	public HashMap<String, String> createReqParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userid", userId);
		// The product text goes out under the key "lables".
		params.put("lables", product);
		return params;
	}

	@Override
	public Object parseJson(String resultResouse) {
		Object temp = null;
		try{
			Gson gson = new Gson();
			// On invalid JSON the catch below returns ErrorCodeUtil's result for the raw text
			// instead.
			LoginModel registerModel = gson.fromJson(resultResouse, LoginModel.class);
			temp = registerModel;

		}catch(Exception e){
			e.printStackTrace();
			temp = netlib.util.ErrorCodeUtil.getError(resultResouse);
		}

		return temp;
	}

	@Override
	public String createReqJson() {
		return null;
	}

}
