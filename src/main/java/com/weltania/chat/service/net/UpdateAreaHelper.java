/*
 * Updates a user's province, city and area through the shared user-info endpoint, which the
 * industry and job requests also use with other keys. update splits a location array into three
 * fields, createReqParams sends them, and parseJson reads the reply into a ChildBaseModel.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.ChildBaseModel;

import java.util.HashMap;

public class UpdateAreaHelper extends BaseWeltaniaJsonHelper {

	private String userid;
	private String province;
	private String city;
	private String area;


	public UpdateAreaHelper(Context context) {
		super(context);
	}

	@Override
	public String reqAction() {
		return "/api/User/NewUpdateUserInfo";
	}

	/**
	 * area must have at least three elements, or an ArrayIndexOutOfBoundsException is thrown.
	 * Elements after index 2 are ignored; for {"A","B","C"} the province is "A", the city "B" and
	 * the area "C".
	 */
	public void update(String[] area, String userid) {
		this.userid = userid;
		this.province = area[0];
		this.city = area[1];
		// The right side is the parameter array, because the parameter hides the field of the same
		// name; the left side is the field.
		this.area = area[2];

	}

	@Override
	public HashMap<String, String> createReqParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		params.put("province", province);
		params.put("city", city);
		params.put("area", area);
		return params;
	}

	@Override
	public Object parseJson(String resultResouse) {
		Object temp = null;
		try{
			Gson gson = new Gson();
			ChildBaseModel baseModel = gson.fromJson(resultResouse, ChildBaseModel.class);
			temp = baseModel;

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
