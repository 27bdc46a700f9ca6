/*
 * Requests one page of notices for a user: update stores the user id and page number,
 * createReqParams sends them as "userid" and "pageindex", and parseJson turns the reply into a
 * SystemMessageModel. Call update first, or the id is null and the page is 0.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.SystemMessageModel;

import java.util.HashMap;

public class SystemMessageHelper extends BaseWeltaniaJsonHelper {

	private String userId;
	private int pageIndex;
	
	public SystemMessageHelper(Context context) {
		super(context);
	}	
	
	public void update(String ServerUserId, int pageNum){
		this.userId = ServerUserId;
		this.pageIndex = pageNum;
	}
	
	@Override
	public String reqAction() {
		return "/api/UserNotices/List";
	}

	@Override
	public HashMap<String, String> createReqParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userid", userId);
		// The key here is all lowercase, unlike "pageIndex" in the company-list request.
		params.put("pageindex", pageIndex + "");
		return params;
	}

	@Override
	public Object parseJson(String resultResouse) {
		Object temp = null;
		try{
			Gson gson = new Gson();
			temp = gson.fromJson(resultResouse, SystemMessageModel.class);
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
