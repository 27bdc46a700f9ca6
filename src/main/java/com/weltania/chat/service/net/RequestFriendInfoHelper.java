package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.AddContactModel;

import java.util.HashMap;

import netlib.model.ErrorModel;
import netlib.util.ErrorCodeUtil;

/**
 * 好友验证列表
 */
public class RequestFriendInfoHelper extends BaseWeltaniaJsonHelper {

    private String userid;
    private String friendid;

    public RequestFriendInfoHelper(Context context) {
        super(context);
    }

    public String reqAction() {
        return "/api/Friend/RequestFriends";
    }

    public void update(String userid, String friendid) {
        this.userid = userid;
        this.friendid = friendid;
    }

    /**
     * Builds a fresh map from the values set in update: all of userid's friends, or only friendid
     * when it is given. A value never set is sent as null.
     */
    public HashMap<String, String> createReqParams() {
        HashMap<String, String> map = new HashMap<String, String>();

        map.put("userid", userid);
        map.put("friendid", friendid);
        return map;
    }

    /**
     * Parses into AddContactModel, like RequestFriendHelper. An ErrorModel comes back only when
     * Gson throws, so callers must check the type.
     */
    public Object parseJson(String json) {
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
