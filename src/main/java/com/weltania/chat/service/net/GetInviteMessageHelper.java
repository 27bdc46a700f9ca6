/*
 * Fetches the list of friend requests. update stores a user id and a friend id, and
 * createReqParams sends both as form fields. parseJson builds an InviteMessageListModel, or
 * ErrorCodeUtil's error model if Gson throws. The fields keep their last values, so a reused
 * instance sends them again until update is called.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.InviteMessageListModel;

import java.util.HashMap;

import netlib.model.BaseModel;
import netlib.util.ErrorCodeUtil;

/**
 * 
 * Description: 获取好友请求列表
 *
 */
public class GetInviteMessageHelper extends BaseWeltaniaJsonHelper {

	private String userid;
	private String friendid;

	public GetInviteMessageHelper(Context context) {
		super(context);
	}
	
	@Override
	public String reqAction() {
		return "/api/Friend/FriendRequestListForApp";
	}

	public void update(String userid, String friendid) {
	 this.userid=userid;
	 this.friendid=friendid;
	}
	
	@Override
	public HashMap<String, String> createReqParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userid",userid);
		params.put("friendid",friendid);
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
			data = new Gson().fromJson(json,InviteMessageListModel.class);
		}catch (Exception e) {
			e.printStackTrace();
			data = ErrorCodeUtil.getError(json);
		}
		return data;
	}

}
