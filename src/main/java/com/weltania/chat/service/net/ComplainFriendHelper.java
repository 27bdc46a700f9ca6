/*
 * Files a complaint from one user about another. update stores both ids and the text,
 * createReqParams sends them as userid, friendid and content, and the reply is read as a
 * ChildBaseModel.
 */
package com.weltania.chat.service.net;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.weltania.chat.service.model.ChildBaseModel;

import java.util.HashMap;

import netlib.model.BaseModel;
import netlib.util.ErrorCodeUtil;

/**
 * 投诉好友
 */
public class ComplainFriendHelper extends BaseWeltaniaJsonHelper {

    private String userID;

    private String friendID;

    private String content;

    public ComplainFriendHelper(Context context) {
        super(context);
    }

    /**
     * All three values must be set here before the parameter map is built, or they go out as null.
     */
    public void update(String userID, String friendID, String content) {
        this.userID = userID;
        this.friendID = friendID;
        this.content = content;

    }

    @Override
    public String reqAction() {
        return "/api/Complaints/CmplaintsFriend";
    }

    @Override
    public HashMap<String, String> createReqParams() {
        HashMap<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("userid", userID);
        reqParams.put("friendid", friendID);
        reqParams.put("content", content);
        return reqParams;
    }

    @Override
    public Object parseJson(String jsonResult) {
        // The raw reply is logged at debug level under the devuser tag before parsing, even if it
        // later fails to parse.
        Log.d("devuser","complain result = " + jsonResult);

        BaseModel model;
        try {
            Gson gson = new Gson();
            model = gson.fromJson(jsonResult, ChildBaseModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            model = ErrorCodeUtil.getError(jsonResult);
        }

        return model;
    }

    @Override
    public String createReqJson() {
        return null;
    }
}
