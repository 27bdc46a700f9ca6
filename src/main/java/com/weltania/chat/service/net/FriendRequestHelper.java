/*
 * Sends a friend request. update stores the requesting user, the target and a reason.
 * createReqParams turns them into three form fields for the path from reqAction, and parseJson
 * maps the reply into a ChildBaseModel. update must run before the params are built, because all
 * three fields start as null.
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
 * Description: 好友请求
 *
 */
public class FriendRequestHelper extends BaseWeltaniaJsonHelper {

	private String userid;
	private String friendid;
	private String reason;

	public FriendRequestHelper(Context context) {
		super(context);
	}
	
	@Override
	public String reqAction() {
		return "/api/Friend/FriendRequest";
	}

	public void update(String userid, String friendid, String reason) {
	 this.userid=userid;
	 this.friendid=friendid;
	 this.reason=reason;
	}
	
	@Override
	public HashMap<String, String> createReqParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userid",userid);
		params.put("friendid",friendid);
		params.put("reason",reason);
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
			// Malformed JSON or a type mismatch makes Gson throw. The catch then swaps in the
			// error model that ErrorCodeUtil.getError builds from the same raw text.
			data = new Gson().fromJson(json,ChildBaseModel.class);
		}catch (Exception e) {
			e.printStackTrace();
			data = ErrorCodeUtil.getError(json);
		}
		return data;
	}

}
