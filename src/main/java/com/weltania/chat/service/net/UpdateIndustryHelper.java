/*
 * Updates a user's four industry levels through the shared user-info endpoint. update spreads a
 * four-element array over the fields in order, createReqParams sends them as "oneindustry" to
 * "fourindustry", and parseJson reads the reply into a ChildBaseModel.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.ChildBaseModel;

import java.util.HashMap;

public class UpdateIndustryHelper extends BaseWeltaniaJsonHelper {

	private String userid;
	private String oneindustry;
	private String twoindustry;
	private String threeindustry;
	private String fourindustry;

	public UpdateIndustryHelper(Context context) {
		super(context);
	}

	@Override
	public String reqAction() {
		return "/api/User/NewUpdateUserInfo";
	}

	/**
	 * industry needs at least four elements, or an ArrayIndexOutOfBoundsException is thrown. Index
	 * 0 becomes the first level and index 3 the fourth; any further elements are dropped.
	 */
	public void update(String[] industry, String userid) {
		this.userid = userid;
		this.oneindustry = industry[0];
		this.twoindustry = industry[1];
		this.threeindustry = industry[2];
		this.fourindustry = industry[3];
	}

	@Override
	public HashMap<String, String> createReqParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		params.put("oneindustry", oneindustry);
		params.put("twoindustry", twoindustry);
		params.put("threeindustry", threeindustry);
		// Null array elements still become map entries with null values.
		params.put("fourindustry", fourindustry);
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
