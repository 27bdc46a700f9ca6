/*
 * Sends a client message request between a user and a friend: update stores the two ids,
 * createReqParams sends them as userid and friendid, and parseJson returns a ChildBaseModel, or an
 * ErrorModel when Gson throws.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.ChildBaseModel;

import java.util.HashMap;

import netlib.model.ErrorModel;
import netlib.util.ErrorCodeUtil;

/**
 * 发送客户端消息
 */
public class SendClientMsgHelper extends BaseWeltaniaJsonHelper {

    private String userid;
    private String friendid;

    public SendClientMsgHelper(Context context) {
        super(context);
    }

    public String reqAction() {
        return "/api/User/SendClientMessage";
    }

    public void update(String userid, String friendid) {
        this.userid = userid;
        this.friendid = friendid;
    }

    /**
     * A new map is built on each call, so changing a returned map does not touch the stored
     * fields.
     */
    public HashMap<String, String> createReqParams() {
        HashMap<String, String> map = new HashMap<String, String>();

        map.put("userid", userid);
        map.put("friendid", friendid);

        return map;
    }

    /**
     * Two result types share the Object return, so a caller has to check whether it got the model
     * or an ErrorModel.
     */
    public Object parseJson(String json) {

        try {
            ChildBaseModel untreatedModel = new Gson().fromJson(json,
                    ChildBaseModel.class);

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
