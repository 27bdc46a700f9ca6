/*
 * Sends a friend request for a pair of user and friend ids. update records both ids,
 * createReqParams sends them as "userid" and "friendid", and parseJson reads the reply into an
 * AddContactModel.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.AddContactModel;

import java.util.HashMap;

import netlib.model.BaseModel;
import netlib.util.ErrorCodeUtil;

public class AddContactHelper extends BaseWeltaniaJsonHelper {


    private String userID;
    private String friendID;

    public AddContactHelper(Context context) {
        super(context);
    }

    @Override
    public String reqAction() {
        return "/api/Friend/RequestFriends";
    }

    /**
     * Both fields stay null until this runs, and createReqParams would then put null values in the
     * map.
     */
    public void update(String userID, String friendID) {
        this.userID = userID;
        this.friendID = friendID;
    }

    @Override
    public HashMap<String, String> createReqParams() {


        HashMap<String, String> reqParams = new HashMap<String, String>();

        reqParams.put("userid", userID);
        reqParams.put("friendid", friendID);
        return reqParams;
    }

    @Override
    public Object parseJson(String jsonResult) {

        BaseModel model;
        try {

            Gson gson = new Gson();
            // Gson returns null for an empty reply rather than throwing, so only malformed JSON
            // reaches the catch.
            model = gson.fromJson(jsonResult, AddContactModel.class);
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
