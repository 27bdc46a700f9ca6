/*
 * Dissolves a group for a user. update stores the user and group ids, createReqParams sends them
 * as userid and groupid, and the reply is parsed as a ChildBaseModel.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.ChildBaseModel;

import java.util.HashMap;

import netlib.model.BaseModel;
import netlib.util.ErrorCodeUtil;

public class DeleteGroupHelper extends BaseWeltaniaJsonHelper {

    private String userid;
    private String groupid;

    public DeleteGroupHelper(Context context) {
        super(context);
    }


    /**
     * Both ids must be set before the parameter map is built; otherwise they are sent as null
     * values.
     */
    public void update(String userid, String groupid) {
        this.userid = userid;
        this.groupid = groupid;
    }

    @Override
    public String reqAction() {
        return "/api/Group/Dissolution";
    }

    @Override
    public HashMap<String, String> createReqParams() {
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("userid", userid);
        params.put("groupid", groupid);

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
            // Malformed JSON lands here, so the method returns a BaseModel rather than throwing.
            model = ErrorCodeUtil.getError(jsonResult);
        }

        return model;
    }

    @Override
    public String createReqJson() {
        return null;
    }
}
