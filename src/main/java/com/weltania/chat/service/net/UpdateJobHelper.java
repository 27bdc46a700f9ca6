/*
 * Sets a user's job through the shared user-info endpoint: update stores the user id, job id and
 * job name, createReqParams sends them, and parseJson reads the reply into a ChildBaseModel.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.ChildBaseModel;

import java.util.HashMap;

public class UpdateJobHelper extends BaseWeltaniaJsonHelper {

	public UpdateJobHelper(Context context) {
		super(context);
	}

	@Override
	public String reqAction() {
		return "/api/User/NewUpdateUserInfo";
	}

	private String userid,jobid,jobname;
	public void update(String userID,String jobId,String jobName){
		this.userid=userID;
		this.jobid=jobId;
		this.jobname=jobName;
	}

	@Override
	public HashMap<String, String> createReqParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		params.put("jobid", jobid);
		// The job name goes out under "jobposition", not "jobname".
		params.put("jobposition", jobname);
		return params;
	}

	@Override
	public Object parseJson(String resultResouse) {
		Object temp = null;
		try{
			Gson gson = new Gson();
			ChildBaseModel baseModel = gson.fromJson(resultResouse, ChildBaseModel.class);
			// On invalid JSON the catch below returns ErrorCodeUtil's result for the raw text
			// instead.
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
