/*
 * Clears the notices of one user. update stores the user id and createReqParams sends it alone.
 * The reply is parsed as a ChildBaseModel, or replaced by ErrorCodeUtil's model if parsing fails.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.ChildBaseModel;

import java.util.HashMap;

import netlib.model.BaseModel;
import netlib.util.ErrorCodeUtil;

public class DeleteSystemMsgHelper extends BaseWeltaniaJsonHelper {

    private String userId;

    public DeleteSystemMsgHelper(Context context) {
        super(context);
    }

    /**
     * Without this call, the only parameter goes out as null.
     */
    public void update(String userid) {
        this.userId = userid;
    }

    @Override
    public String reqAction() {
        return "/api/UserNotices/ClearAll";
    }

    @Override
    public HashMap<String, String> createReqParams() {
        HashMap<String, String> reqParams = new HashMap<String, String>();

        // Unlike the single-notice request, no notice id is sent.
        reqParams.put("userid", userId);
        return reqParams;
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
        return null;
    }
}
