/*
 * Removes friends for a user: update stores the user id and a friend id, createReqParams sends
 * them as userid and friendids, and parseJson reads the reply as a ChildBaseModel or, when Gson
 * throws, as an ErrorModel.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.ChildBaseModel;

import java.util.HashMap;

import netlib.model.ErrorModel;
import netlib.util.ErrorCodeUtil;

/**
 * 删除好友
 */
public class RemoveFriendHelper extends BaseWeltaniaJsonHelper {

    /**
     * These are public, so callers may set them directly instead of through update;
     * createReqParams reads whatever they hold.
     */
    public String userid;
    public String friendid;
    public RemoveFriendHelper(Context context) {
        super(context);
    }

    public String reqAction() {
        return "/api/Friend/RemoveFriends";
    }

    public void update(String userID,String friendID) {
        this.userid = userID;
        this.friendid = friendID;
    }

    public HashMap<String, String> createReqParams() {
        HashMap<String, String> map = new HashMap<String, String>();

        map.put("userid", userid);
        // The single stored friend id is sent under the plural key friendids.
        map.put("friendids", friendid);
        return map;
    }

    public Object parseJson(String json) {
        ChildBaseModel childBaseModel = null;

        try {
            childBaseModel = new Gson().fromJson(json,
                    ChildBaseModel.class);

            return childBaseModel;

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
