/*
 * Changes one attribute of a group: update stores the user, the group and one key/value pair, and
 * createReqParams sends the pair under whatever key the caller gave. The reply is parsed as a
 * GetGroupInfoModel.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.GetGroupInfoModel;

import java.util.HashMap;

public class UpdateGroupHelper extends BaseWeltaniaJsonHelper {

	private String userid;
	private String groupid;
	private String key;
	private String value;

	public UpdateGroupHelper(Context context) {
		super(context);
	}

	public void update(String userid, String groupid, String key, String value) {
		this.userid = userid;
		this.groupid = groupid;
		this.key = key;
		this.value = value;
	}

	@Override
	public String reqAction() {
		return "/api/Group/ModifyAttribute";
	}

	@Override
	public HashMap<String, String> createReqParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		params.put("groupid", groupid);
		// This entry is put last, so a key of "userid" or "groupid" replaces the value set just
		// above. For example, key "groupname" with value "x" gives three entries, while key
		// "groupid" gives only two.
		params.put(key, value);
		return params;
	}

	@Override
	public Object parseJson(String resultResouse) {
		Object temp = null;
		try{
			Gson gson = new Gson();
			GetGroupInfoModel getGroupInfoModel = gson.fromJson(resultResouse, GetGroupInfoModel.class);
			temp = getGroupInfoModel;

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
