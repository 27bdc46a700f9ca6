/*
 * Fetches friends by label for the stored user. There is no update method: the user id is read
 * from UserInfoSharePreferences each time params are built. parseJson then builds a
 * LabelAutoListModel, or ErrorCodeUtil's error model if Gson throws.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.LabelAutoListModel;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;

import java.util.HashMap;

import netlib.model.BaseModel;
import netlib.util.ErrorCodeUtil;

public class GetLabelAutoHelper extends BaseWeltaniaJsonHelper {

	public GetLabelAutoHelper(Context context) {
		super(context);
	}

	@Override
	public String reqAction() {
		return "/api/Friend/getLabelsFriends";
	}

	@Override
	public HashMap<String, String> createReqParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		// The id is read at request time, so a change to the stored user is picked up by the next
		// request.
		params.put("userid", UserInfoSharePreferences.getUserInfo(context).getUserid());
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
			data = new Gson().fromJson(json,LabelAutoListModel.class);
		}catch (Exception e) {
			e.printStackTrace();
			data = ErrorCodeUtil.getError(json);
		}
		return data;
	}
}
