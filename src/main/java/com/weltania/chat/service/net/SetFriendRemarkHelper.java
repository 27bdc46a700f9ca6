/*
 * Sets the remark a user keeps for a friend: update stores the user id, friend id and remark text,
 * createReqParams sends them under the same names, and parseJson maps the reply to a
 * FriendSimpleInfoModel, or to an ErrorModel when Gson throws.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.FriendSimpleInfoModel;

import java.util.HashMap;

import netlib.model.ErrorModel;
import netlib.util.ErrorCodeUtil;

public class SetFriendRemarkHelper extends BaseWeltaniaJsonHelper {

	private String friendid, userid,remark;

	public SetFriendRemarkHelper(Context context) {
		super(context);
	}

	public String reqAction() {
		return "/api/Friend/SetFriendRemark";
	}

	/**
	 * Parameter order is userid, friendid, remark; the field declaration lists them in another
	 * order, which has no effect on the request.
	 */
	public void update(String userid, String friendid,String remark) {
		this.userid = userid;
		this.friendid = friendid;
		this.remark = remark;
	}

	public HashMap<String, String> createReqParams() {
		HashMap<String, String> map = new HashMap<String, String>();

		map.put("userid", userid);
		map.put("friendid", friendid);
		map.put("remark", remark);

		return map;
	}

	public Object parseJson(String json) {
		try {
			FriendSimpleInfoModel friendSimpleInfoModel = new Gson().fromJson(json,
					FriendSimpleInfoModel.class);

			return friendSimpleInfoModel;
		} catch (Exception e) {
			e.printStackTrace();
		}

		ErrorModel errorModel = ErrorCodeUtil.getError(json);

		return errorModel;
	}

	@Override
	public String createReqJson() {
		return null;
	}

}
