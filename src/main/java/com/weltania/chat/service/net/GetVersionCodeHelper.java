/*
 * Asks the server for app version information. update stores the version code, the channel and a
 * from value. createReqParams sends these three with five device values from PhoneUtil under keys
 * p1 to p5, the same set GetAuthCodeHelper sends. parseJson maps the reply into a VersionModel, or
 * into ErrorCodeUtil's error model when Gson throws.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.VersionModel;

import java.util.HashMap;

import netlib.model.BaseModel;
import netlib.util.ErrorCodeUtil;
import netlib.util.PhoneUtil;

/**
 * 
 * Description: 获取APP版本信息
 *
 */
public class GetVersionCodeHelper extends BaseWeltaniaJsonHelper {

	private String versioncode;

	private String channel;

	private String from;

	public GetVersionCodeHelper(Context context) {
		super(context);
	}

	@Override
	public String reqAction() {
		return "/api/VersionNumber/GetVersionNumber";
	}

	public void update(String versioncode, String channel, String from) {
		this.versioncode = versioncode;
		this.channel = channel;
		this.from = from;
	}

	@Override
	public HashMap<String, String> createReqParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("versioncode", versioncode);
		params.put("channel", channel);
		params.put("from", from);
		// The PhoneUtil values are read fresh on each call, while the three caller values above
		// stay null unless update ran first.
		params.put("p1",PhoneUtil.getDeviceModel());
		params.put("p2", PhoneUtil.getMAC(context));
		params.put("p3", PhoneUtil.isPhone(context));
		params.put("p4", PhoneUtil.getBluetoothMacAddress());
		params.put("p5", PhoneUtil.getDeviceInfoMD5(context));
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
			data = new Gson().fromJson(json,VersionModel.class);
		}catch (Exception e) {
			e.printStackTrace();
			data = ErrorCodeUtil.getError(json);
		}
		return data;
	}

}
