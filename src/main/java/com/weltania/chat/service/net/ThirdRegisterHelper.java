/*
 * Binds a phone number to a third-party login token using a verification code. update stores the
 * login type, token, phone number and code, createReqParams sends them under their lowercase keys,
 * and parseJson reads the reply as a LoginModel. Unlike the first-registration request, nothing is
 * saved to preferences here.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.LoginModel;

import java.util.HashMap;

public class ThirdRegisterHelper extends BaseWeltaniaJsonHelper {

    private String logintype, thirdtoken, phonenumber, verifcode;

    public ThirdRegisterHelper(Context context) {
        super(context);
    }

    @Override
    public String reqAction() {
        return "/api/Reg/ThirdTokenPhoneRegister";
    }

    public void update(String type, String token, String phonenum, String code) {
        this.logintype = type;
        this.thirdtoken = token;
        this.phonenumber = phonenum;
        this.verifcode = code;
    }

    @Override
    public HashMap<String, String> createReqParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("logintype", logintype);
        params.put("thirdtoken", thirdtoken);
        params.put("phonenumber", phonenumber);
        params.put("verifcode", verifcode);

        return params;
    }

    @Override
    public Object parseJson(String resultResouse) {
        Object temp = null;
        try {
            Gson gson = new Gson();
            LoginModel loginModel = gson.fromJson(resultResouse, LoginModel.class);
            temp = loginModel;
        } catch (Exception e) {
            e.printStackTrace();
            // Reached when the text cannot be parsed as a LoginModel. The caller then gets
            // ErrorCodeUtil's result instead of a LoginModel, so it must check the returned type.
            temp = netlib.util.ErrorCodeUtil.getError(resultResouse);
        }

        return temp;
    }

    @Override
    public String createReqJson() {
        return null;
    }

}
