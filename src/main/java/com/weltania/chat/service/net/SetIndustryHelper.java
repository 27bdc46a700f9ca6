/*
 * Queries dictionary entries under a parent id: update stores the parent id and a type,
 * createReqParams sends both plus five device values from PhoneUtil, and parseJson maps the reply
 * to a ParentDataListModel or, if Gson throws, to an ErrorModel.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.ParentDataListModel;

import java.util.HashMap;

import netlib.model.ErrorModel;
import netlib.util.ErrorCodeUtil;
import netlib.util.PhoneUtil;

public class SetIndustryHelper extends BaseWeltaniaJsonHelper {

	private String parentid, type;

	public SetIndustryHelper(Context context) {
		super(context);
	}

	public void update(String parentid, String type) {
		this.parentid = parentid;
		this.type = type;
	}

	public String reqAction() {
		return "/api/config/QueryDic";
	}

	public HashMap<String, String> createReqParams() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("parentid", parentid);
		map.put("type", type);

		// The five PhoneUtil entries are read again on every call through the helper's context,
		// independent of what update stored.
		map.put("p1", PhoneUtil.getDeviceModel());
		map.put("p2", PhoneUtil.getMAC(context));
		map.put("p3", PhoneUtil.isPhone(context));
		map.put("p4", PhoneUtil.getBluetoothMacAddress());
		map.put("p5", PhoneUtil.getDeviceInfoMD5(context));

		return map;
	}

	public Object parseJson(String json) {
		try {
			ParentDataListModel untreatedModel = new Gson().fromJson(json,
					ParentDataListModel.class);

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
