/*
 * Records a sign-in for a user: update stores the user id, createReqParams sends it as userid, and
 * parseJson maps the reply to a SignModel or, when Gson throws, to an ErrorModel built from the
 * same text.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.SignModel;

import java.util.HashMap;

import netlib.model.ErrorModel;
import netlib.util.ErrorCodeUtil;

/**
 * 签到
 */
public class SignHelper extends BaseWeltaniaJsonHelper {

    private String userid;

    public SignHelper(Context context) {
        super(context);
    }

    public String reqAction() {
        return "/api/Sign/AddSign";
    }

    public void update(String userID) {
        this.userid = userID;
    }

    public HashMap<String, String> createReqParams() {
        HashMap<String, String> map = new HashMap<String, String>();

        map.put("userid", userid);
        return map;
    }

    public Object parseJson(String json) {
        // Declared outside the try but only returned from inside it; after an exception the
        // ErrorModel path is taken instead.
        SignModel signModel = null;

        try {
            signModel = new Gson().fromJson(json,
                    SignModel.class);

            return signModel;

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
