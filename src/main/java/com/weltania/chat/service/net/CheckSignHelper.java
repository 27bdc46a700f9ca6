/*
 * Sends one user id to the sign-check path and parses the reply as a CheckSignModel. If the JSON
 * cannot be read, it falls back to ErrorCodeUtil's model.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.CheckSignModel;

import java.util.HashMap;

import netlib.model.BaseModel;
import netlib.util.ErrorCodeUtil;

public class CheckSignHelper extends BaseWeltaniaJsonHelper {
    public CheckSignHelper(Context context) {
        super(context);
    }

    @Override
    public String reqAction() {
        return "/api/Sign/CheckSign";
    }

    private String userid;

    /**
     * Sets the only request value. Without this call, "userid" maps to null.
     */
    public void update(String userid) {
        this.userid = userid;
    }

    @Override
    public HashMap<String, String> createReqParams() {
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("userid", userid);
        return params;
    }

    @Override
    public Object parseJson(String jsonResult) {

        BaseModel model;
        try {

            Gson gson = new Gson();
            // Gson throws on malformed JSON, and the catch below turns that into an error model
            // instead of passing the exception on.
            model = gson.fromJson(jsonResult, CheckSignModel.class);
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
