/*
 * Requests the tool list for a user and decodes it into a practical-list model. When parsing
 * throws, it returns an error model from ErrorCodeUtil instead. update stores the user id that
 * createReqParams sends as userid.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.PraticalListModel;

import java.util.HashMap;

import netlib.model.BaseModel;
import netlib.model.ErrorModel;
import netlib.util.ErrorCodeUtil;

/*实用工具接口*/

public class PractivalUtilsHelper extends BaseWeltaniaJsonHelper {
    private String userId;

    public PractivalUtilsHelper(Context context) {
        super(context);
    }

    @Override
    public String reqAction() {
        return "/api/tools/get";
    }

    public void update(String userid){
        this.userId = userid;
    }

    @Override
    public HashMap<String, String> createReqParams() {
        HashMap<String,String> map = new HashMap<>();
        // A null user id still creates the userid key, with a null value.
        map.put("userid",this.userId);
        return map;
    }

    @Override
    public Object parseJson(String json) {
        BaseModel object;
        try {
            Gson gson = new Gson();
            object = gson.fromJson(json, PraticalListModel.class);
        }catch (Exception ex){
            ex.printStackTrace();
            // The error model is derived from the same body Gson rejected.
            ErrorModel errorModel = ErrorCodeUtil.getError(json);
            object = errorModel;
        }
        return object;
    }

    @Override
    public String createReqJson() {
        return null;
    }
}
