/*
 * Checks a phone verification code as a registration step and decodes the reply as a basic result
 * model. update stores the code and the phone number, and createReqParams sends them as verifcode
 * and phonenumber. When the body fails to parse, parseJson returns an error model from
 * ErrorCodeUtil.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.ChildBaseModel;

import java.util.HashMap;

import netlib.model.BaseModel;
import netlib.model.ErrorModel;
import netlib.util.ErrorCodeUtil;

/* 注册第二步*/

public class NewRegisterSecondHelper extends BaseWeltaniaJsonHelper {


    private  String verifcode;
    private  String phoneNum;

    public NewRegisterSecondHelper(Context context) {
        super(context);
    }

    /**
     * The code comes first and the phone number second. Swapping them sends each value under the
     * wrong key.
     */
    public void update(String verifcode, String phonenumber) {
        this.verifcode = verifcode;
        this.phoneNum = phonenumber;
    }

    @Override
    public String reqAction() {
        return "/api/PhoneVerification/CheckPhoneVerification";
    }

    @Override
    public HashMap<String, String> createReqParams() {
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("phonenumber",this.phoneNum);
        map.put("verifcode",this.verifcode);
        return map;
    }

    @Override
    public Object parseJson(String json) {
        BaseModel result;
        try {
            Gson gson = new Gson();
            // Empty input yields null rather than an exception, so null can be returned.
            result =
                    gson.fromJson(json, ChildBaseModel.class);
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorModel errorModel = ErrorCodeUtil.getError(json);
            result = errorModel;
        }
        return result;
    }

    @Override
    public String createReqJson() {
        return null;
    }
}
