/*
 * Asks the server for a verification code tied to a phone number and a third-party login token.
 * update stores the three values that createReqParams sends, and parseJson returns the reply as a
 * generic Map and does not use a model class.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class ThirdGetVerifcodeHelper extends BaseWeltaniaJsonHelper {

    private String phonenumber, logintype, thirdtoken;

    public ThirdGetVerifcodeHelper(Context context) {
        super(context);
    }

    public void update(String phonenum, String type, String token) {
        this.phonenumber = phonenum;
        this.logintype = type;
        this.thirdtoken = token;
    }

    @Override
    public String reqAction() {
        return "/api/PhoneVerification/ThirdTokenVerifcode";
    }

    @Override
    public HashMap<String, String> createReqParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("phonenumber", phonenumber);
        params.put("logintype", logintype);
        params.put("thirdtoken", thirdtoken);

        return params;
    }

    @Override
    public Object parseJson(String resultResouse) {
        Object temp = null;
        try {
            Gson gson = new Gson();
            // With Map<?, ?> Gson turns JSON numbers into Double, so a reply of {"code":0} yields
            // 0.0 for "code".
            Map<?, ?> map = gson.fromJson(resultResouse, new TypeToken<Map<?, ?>>() {
            }.getType());
            temp = map;

        } catch (Exception e) {
            // There is no error fallback here. On a parse failure, temp stays null and null is
            // returned.
            e.printStackTrace();
        }

        return temp;
    }

    @Override
    public String createReqJson() {

        return null;
    }

}
