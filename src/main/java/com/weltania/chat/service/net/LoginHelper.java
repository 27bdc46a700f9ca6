/*
 * Sends a login request and decodes the reply into a login model. update stores the login type,
 * name, password, third-party token and union id. createReqParams forwards all five as form
 * fields, null ones included. When Gson throws, parseJson returns the error model that
 * ErrorCodeUtil derives from the same body.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.LoginModel;

import java.util.HashMap;

import netlib.model.BaseModel;
import netlib.util.ErrorCodeUtil;

public class LoginHelper extends BaseWeltaniaJsonHelper {
    private String logintype;
    private String name;
    private String password;
    private String thirdtoken;
    private String unionid;

    public LoginHelper(Context context) {
        super(context);
    }

    @Override
    public String reqAction() {
        return "/api/Login/NewLogin";
    }

    public void update(String logintype, String name, String password, String thirdtoken, String unionid) {
        this.logintype = logintype;
        this.name = name;
        this.password = password;
        this.thirdtoken = thirdtoken;
        this.unionid = unionid;
    }

    @Override
    public HashMap<String, String> createReqParams() {
        HashMap<String, String> map = new HashMap<>();
        map.put("logintype", logintype);
        // The name field is sent under the key phonenumber, not name.
        map.put("phonenumber", name);
        map.put("password", password);
        map.put("thirdtoken", thirdtoken);
        map.put("unionid", unionid);
        return map;
    }

    @Override
    public Object parseJson(String json) {
        BaseModel result;
        try {
            Gson gson = new Gson();
            result = gson.fromJson(json, LoginModel.class);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Gson returns null on empty input without throwing, so this branch covers only
            // malformed or mismatched JSON.
            result = ErrorCodeUtil.getError(json);
        }
        return result;
    }

    @Override
    public String createReqJson() {
        return null;
    }
}
