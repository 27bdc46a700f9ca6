/*
 * Sends a user id and a type to the first-filter-type path. The reply is parsed as a
 * ChildBaseModel, or as ErrorCodeUtil's model when the JSON cannot be read.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.ChildBaseModel;

import java.util.HashMap;

import netlib.model.BaseModel;
import netlib.util.ErrorCodeUtil;

public class FirstFilterTypeHelper extends BaseWeltaniaJsonHelper {
    public FirstFilterTypeHelper(Context context) {
        super(context);
    }

    @Override
    public String reqAction() {
        return "/api/Cooperation/FirstFilterType";
    }

    private String userid;
    private String type;


    /**
     * Sets both values that createReqParams reads; until it runs, both are sent as null.
     */
    public void update(String userid, String type) {
        this.userid = userid;
        this.type = type;
    }

    @Override
    public HashMap<String, String> createReqParams() {

        HashMap<String, String> params = new HashMap<String, String>();

        params.put("userid", userid);
        params.put("type", type);
        return params;
    }

    @Override
    public Object parseJson(String jsonResult) {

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
        // Returns null rather than a JSON body string, so this request carries only the parameter
        // map.
        return null;
    }
}
