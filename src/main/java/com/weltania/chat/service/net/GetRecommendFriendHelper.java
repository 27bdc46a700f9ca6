/*
 * Fetches a page of recommended friends. update stores the user id and an int page index, and
 * createReqParams sends both as text. parseJson builds a RecommendFriendListModel, or
 * ErrorCodeUtil's error model if Gson throws.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.RecommendFriendListModel;

import java.util.HashMap;

import netlib.model.BaseModel;
import netlib.util.ErrorCodeUtil;

/**
 * 
 * Description: 获取推荐好友列表
 *
 */
public class GetRecommendFriendHelper extends BaseWeltaniaJsonHelper {

	private String userid;
	/**
	 * Defaults to 0 when update has not been called, while the String field defaults to null.
	 */
	private int pageIndex;

	public GetRecommendFriendHelper(Context context) {
		super(context);
	}

	@Override
	public String reqAction() {
		return "/api/Cooperation/getRecommendedFriend";
	}

	public void update(String userid, int index) {
		this.userid = userid;
		this.pageIndex = index;
	}

	@Override
	public HashMap<String, String> createReqParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		// Concatenating with an empty string turns the int into text: index 2 is sent as "2" and
		// -1 as "-1".
		params.put("pageIndex", "" + pageIndex);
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
			data = new Gson().fromJson(json,RecommendFriendListModel.class);
		}catch (Exception e) {
			e.printStackTrace();
			data = ErrorCodeUtil.getError(json);
		}
		return data;
	}

}
