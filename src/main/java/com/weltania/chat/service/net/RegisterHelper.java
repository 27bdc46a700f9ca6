/*
 * Registers a new account: update stores nine profile and login values, createReqParams sends them
 * plus a fixed needassitant value of 1, and parseJson reads the reply as a LoginModel and saves
 * its user info to shared preferences before returning it. Any failure in parsing or saving yields
 * an ErrorModel built from the reply instead.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.LoginModel;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;

import java.util.HashMap;

import netlib.model.ErrorModel;
import netlib.util.ErrorCodeUtil;

public class RegisterHelper extends BaseWeltaniaJsonHelper{
	private String nickname,phonebernumber,password,lables,job,company,companyid,jobid,channel;
	
	
	public RegisterHelper(Context context) {
		super(context);
		
	}

	public String reqAction() {
		return "/api/Reg/NewRegister";
	}
	
	/**
	 * Arguments arrive as jobid then companyid, while the map puts companyid first, so callers
	 * must follow this signature's order.
	 */
	public void update(String nickname,String phonebernumber,String password,String lables,String job,String company,String jobid,String companyid,String channel){
		this.nickname=nickname;
		this.phonebernumber=phonebernumber;
		this.password=password;
		this.lables=lables;
		this.job=job;
		this.company=company;
		this.companyid=companyid;
		this.jobid=jobid;
		this.channel=channel;
	}

	public HashMap<String, String> createReqParams() {
		HashMap<String, String> map = new HashMap<String, String>();
		
		map.put("nickname", nickname);
		map.put("phonenumber", phonebernumber);
		map.put("password", password);
		map.put("lables", lables);
		map.put("job", job);
		map.put("company", company);
		map.put("companyid", companyid);
		map.put("jobid", jobid);
		map.put("needassitant", "1");
		map.put("channel", channel);

		return map;
	}

	public Object parseJson(String json) {
		try {
			LoginModel untreatedModel = new Gson().fromJson(json,
					LoginModel.class);
			
			// Because saving sits inside the try, an exception here also discards the parsed model
			// and an ErrorModel is returned.
			UserInfoSharePreferences.saveUserInfo(untreatedModel.getUserinfo(), context);
			
			return untreatedModel;
		} catch (Exception e) {
			e.printStackTrace();
		}

		ErrorModel errorModel=ErrorCodeUtil.getError(json);

		return errorModel;
	}
	
	@Override
	public String createReqJson() {
		return null;
	}
}
