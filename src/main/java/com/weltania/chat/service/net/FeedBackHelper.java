/*
 * Sends user feedback. update stores the user id, grade, text and contact method, and
 * createReqParams passes them as strings under the same names. The reply is parsed as a
 * FeedBackModel.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.FeedBackModel;

import java.util.HashMap;

import netlib.model.BaseModel;
import netlib.util.ErrorCodeUtil;

public class FeedBackHelper extends BaseWeltaniaJsonHelper {

    private String userid;
    private String grade;
    private String content;
    private String contactway;

    public FeedBackHelper(Context context) {
        super(context);
    }

    @Override
    public String reqAction() {
        return "/api/User/AddSuggestion";
    }

    /**
     * grade is taken as a string, so the caller must turn any numeric rating into text before this
     * call.
     */
    public void update(String userid, String grade, String content, String contactway) {
        this.userid = userid;
        this.grade = grade;
        this.content = content;
        this.contactway = contactway;

    }

    @Override
    public HashMap<String, String> createReqParams() {
        // Every key is added even when its value is null, because HashMap accepts null values.
        HashMap<String, String> reqParams = new HashMap<String, String>();

        reqParams.put("userid", userid);
        reqParams.put("grade", grade);
        reqParams.put("content", content);
        reqParams.put("contactway", contactway);
        return reqParams;
    }

    @Override
    public Object parseJson(String jsonResult) {
        BaseModel model;
        try {

            Gson gson = new Gson();
            model = gson.fromJson(jsonResult, FeedBackModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure returns ErrorCodeUtil's model instead of throwing.
            model = ErrorCodeUtil.getError(jsonResult);
        }
        return model;
    }

    @Override
    public String createReqJson() {
        return null;
    }
}
