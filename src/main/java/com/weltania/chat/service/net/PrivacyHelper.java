/*
 * Changes one privacy setting and decodes the reply as a basic result model. It uses the same
 * update-user-info action as the profile helper. update receives the user id, the value and the
 * field name. createReqParams sends the value under that field name, next to userid.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.ChildBaseModel;

import java.util.HashMap;

import netlib.model.BaseModel;
import netlib.model.ErrorModel;
import netlib.util.ErrorCodeUtil;

/* 隐私网络请求*/
public class PrivacyHelper extends BaseWeltaniaJsonHelper {
    /* member:区分是需要同步的哪个字段 */

    private String isfriendorisphone;
    private String userid;
    /**
     * Names the form key the value is stored under. A null name becomes a null key.
     */
    private String member;

    public PrivacyHelper(Context context) {
        super(context);
    }


    /**
     * The second argument is the value and the third is the field name. For example, update("42",
     * "1", "someField") sends {userid=42, someField=1}.
     */
    public void update(String userid,String isfriendorisphone,String type) {
        this.isfriendorisphone = isfriendorisphone;
        this.userid = userid;
        this.member = type;
    }

    @Override
    public String reqAction() {
        return "/api/User/NewUpdateUserInfo";
    }

    @Override
    public HashMap<String, String> createReqParams() {
        HashMap<String,String> paramsMap = new HashMap<>();
        paramsMap.put("userid",this.userid);
        paramsMap.put(member,this.isfriendorisphone);
        return paramsMap;
    }

    @Override
    public Object parseJson(String json) {
        BaseModel result;
        try {
            Gson gson = new Gson();
            // Empty input yields null without throwing, so the catch does not run.
            result = gson.fromJson(json, ChildBaseModel.class);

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
