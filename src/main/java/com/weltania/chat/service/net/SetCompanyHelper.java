/*
 * Searches companies by key and location: update stores the search key, province, city, area and
 * coordinates, createReqParams sends them along with five device values from PhoneUtil, and
 * parseJson maps the reply to a SurveyCompanyListModel or, if Gson throws, to an ErrorModel.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.SurveyCompanyListModel;

import java.util.HashMap;

import netlib.model.ErrorModel;
import netlib.util.ErrorCodeUtil;
import netlib.util.PhoneUtil;

public class SetCompanyHelper extends BaseWeltaniaJsonHelper {

	private String searchKey, province, city, area, longitude, latitude;

	public SetCompanyHelper(Context context) {
		super(context);
	}

	public void update(String searchkey, String province, String city,
			String area, String longitude, String latitude) {
		this.searchKey = searchkey;
		this.province = province;
		this.city = city;
		this.area = area;
		// Coordinates stay strings and are sent exactly as passed.
		this.longitude = longitude;
		this.latitude = latitude;

	}

	public String reqAction() {
		return "/api/entall/searchlightcompany";
	}

	public HashMap<String, String> createReqParams() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("searchkey", searchKey);
		map.put("province", province);
		map.put("city", city);
		// The area field is sent under the key district.
		map.put("district", area);
		map.put("longitude", longitude);
		map.put("latitude", latitude);

		// These five entries are computed anew from PhoneUtil on every call using the helper's
		// context, so they do not depend on update.
		map.put("p1", PhoneUtil.getDeviceModel());
		map.put("p2", PhoneUtil.getMAC(context));
		map.put("p3", PhoneUtil.isPhone(context));
		map.put("p4", PhoneUtil.getBluetoothMacAddress());
		map.put("p5", PhoneUtil.getDeviceInfoMD5(context));

		return map;
	}

	public Object parseJson(String json) {
		try {
			SurveyCompanyListModel untreatedModel = new Gson().fromJson(json,
					SurveyCompanyListModel.class);

			return untreatedModel;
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
