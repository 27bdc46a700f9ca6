/*
 * Clears a single notice for a user. update stores the user and notice ids, createReqParams sends
 * them, and the reply is parsed as a ChildBaseModel.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.ChildBaseModel;

import java.util.HashMap;

import netlib.model.BaseModel;
import netlib.util.ErrorCodeUtil;

public class DeleteOneSystemMsgHelper extends BaseWeltaniaJsonHelper {

    private String userId;
    private String noticeId;

    public DeleteOneSystemMsgHelper(Context context) {
        super(context);
    }

    /**
     * Sets both values that createReqParams reads. Without this call, both keys map to null.
     */
    public void update(String userid, String noticeid) {
        this.userId = userid;
        this.noticeId = noticeid;
    }

    @Override
    public String reqAction() {
        return "/api/UserNotices/Clear";
    }

    @Override
    public HashMap<String, String> createReqParams() {
        HashMap<String, String> reqParams = new HashMap<String, String>();

        reqParams.put("userid", userId);
        // The notice id is what separates this request from the clear-all request, which sends
        // only the user id.
        reqParams.put("noticeid", noticeId);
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
