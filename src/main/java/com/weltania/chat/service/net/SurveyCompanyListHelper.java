/*
 * Describes one company-search request: update stores the search text, page number, requesting
 * user and selected user, createReqParams turns them into string parameters, and parseJson reads
 * the reply into a SurveyCompanyListModel. update must run before createReqParams, because the
 * parameters are read from the fields at that moment.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.SurveyCompanyListModel;
import com.weltania.newreviewsandroid.WeltaniaChat;

import java.util.HashMap;

public class SurveyCompanyListHelper extends BaseWeltaniaJsonHelper {
	
	private int pageindex;
	private String companyname;
	private String userId;
	private String selectedUserId;
	private Context mContext;
	
	public SurveyCompanyListHelper(Context context) {
		super(context);
		mContext = context;
		
	}
	
	/** The background-check list's call: the logged-in user searching, nobody selected. */
	public void update(String searchkey, int pageNum){
		// Passing null means the "selectedUserId" entry is still put into the map, with a null
		// value, since HashMap accepts null values.
		update(searchkey, pageNum, WeltaniaChat.getuserid(), null);
	}

	public void update(String searchkey, int pageNum, String userId, String selectedUserId){
		this.companyname = searchkey;
		this.pageindex = pageNum;
		this.userId = userId;
		this.selectedUserId = selectedUserId;
	}
	
	@Override
	public String reqAction() {
		return "/api/entall/newgetcompanylist";
	}

	@Override
	public HashMap<String, String> createReqParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("companyName", companyname);
		// Converts the int to text, so page 3 is sent as "3"; before any update call the field is
		// 0 and "0" is sent.
		params.put("pageIndex", pageindex + "");
		params.put("userid", userId);
		params.put("selectedUserId", selectedUserId);
		return params;
	}

	@Override
	public Object parseJson(String resultResouse) {
		Object temp = null;
		try{
			Gson gson = new Gson();
			// Gson.fromJson raises an exception on text that is not valid JSON for the model. The
			// catch then returns ErrorCodeUtil's result for the same raw text, so callers get one
			// of two object types back.
			temp = gson.fromJson(resultResouse, SurveyCompanyListModel.class);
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
