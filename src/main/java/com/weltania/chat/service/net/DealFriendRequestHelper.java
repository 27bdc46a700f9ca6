/*
 * Answers a pending friend request. update stores both ids, a message and a deal type, and all
 * four are sent as strings. parseJson returns one entry taken from the AddContactModel reply
 * rather than the whole model.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.AddContactModel;

import java.util.HashMap;

import netlib.model.BaseModel;
import netlib.util.ErrorCodeUtil;

public class DealFriendRequestHelper extends BaseWeltaniaJsonHelper {

    private String userid;
    private String friendid;
    private String msg;
    private String dealtype;

    public DealFriendRequestHelper(Context context) {
        super(context);
    }

    @Override
    public String reqAction() {
        return "/api/Friend/DealFriendRequestForApp";

    }

    /**
     * dealtype is passed through unchanged; this class gives its value no meaning.
     */
    public void update(String userid, String friendid, String msg, String dealtype) {
        this.userid = userid;
        this.friendid = friendid;
        this.msg = msg;
        this.dealtype = dealtype;

    }

    @Override
    public HashMap<String, String> createReqParams() {

        HashMap<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("userid", userid);
        reqParams.put("friendid", friendid);
        reqParams.put("msg", msg);
        reqParams.put("dealtype", dealtype);
        return reqParams;
    }

    @Override
    public Object parseJson(String jsonResult) {

        BaseModel model;
        try {
            Gson gson = new Gson();
            // An empty reply makes Gson return null, so the next line throws and control goes to
            // the catch.
            AddContactModel modelList = gson.fromJson(jsonResult, AddContactModel.class);
            // the result is the first friend entry of the response
            model = modelList.getFriendinfo().get(0);
        } catch (Exception e) {
            // The catch also covers a missing or empty friend list. With zero entries, get(0)
            // throws, and the caller receives ErrorCodeUtil's model.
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
