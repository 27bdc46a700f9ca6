/*
 * Requests a user's information for a friend id: update stores both ids, createReqParams sends
 * them as userid and friendid, and parseJson logs the raw reply under the chatdebug tag, then maps
 * it to an AddContactModel or, if Gson throws, to an ErrorModel.
 */
package com.weltania.chat.service.net;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.weltania.chat.service.model.AddContactModel;

import java.util.HashMap;

import netlib.model.ErrorModel;
import netlib.util.ErrorCodeUtil;

/**
 * 请求好友信息
 */
public class RequestFriendHelper extends BaseWeltaniaJsonHelper {

    private String userID;
    private String friendID;

    public RequestFriendHelper(Context context) {
        super(context);
    }

    public String reqAction() {
        return "/api/Friend/RequestUserInfo";
    }

    /**
     * Both ids must be set here before the parameters are built; an unset id is sent as null.
     */
    public void update(String userID, String friendID) {
        this.userID = userID;
        this.friendID = friendID;
    }

    public HashMap<String, String> createReqParams() {
        HashMap<String, String> map = new HashMap<String, String>();

        map.put("userid", userID);
        map.put("friendid", friendID);

        return map;
    }

    public Object parseJson(String json) {
        // The whole reply body is logged before parsing, so it shows up even when parsing later
        // fails.
        Log.d("chatdebug", "friend info = " + json);
        try {
            AddContactModel untreatedModel = new Gson().fromJson(json,
                    AddContactModel.class);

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
