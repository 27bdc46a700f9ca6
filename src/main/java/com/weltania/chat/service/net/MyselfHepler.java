/*
 * Updates one profile field at a time through the update-user-info action and decodes the reply as
 * a basic result model. update takes the user id, a field name and the new value. createReqParams
 * uses the field name itself as the form key, so this one helper can send any field.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.ChildBaseModel;

import java.util.HashMap;

import netlib.model.BaseModel;
import netlib.model.ErrorModel;
import netlib.util.ErrorCodeUtil;

/*个人中心修改接口*/

public class MyselfHepler extends BaseWeltaniaJsonHelper {

    private String userid;
    private String member;
    private String value;

    public MyselfHepler(Context context) {
        super(context);
    }


    @Override
    public String reqAction() {
        return "/api/User/NewUpdateUserInfo";
    }

    public void update(String userID,String member,String value) {
        this.userid = userID;
        this.member = member;
        this.value = value;
    }


    @Override
    public HashMap<String, String> createReqParams() {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userid",this.userid);
        // For example, update("42", "nickname", "Ann") sends {userid=42, nickname=Ann}. A member
        // of "userid" would replace the id entry, and a null member becomes a null key.
        paramsMap.put(this.member, this.value);
        return paramsMap;
    }

    @Override
    public Object parseJson(String json) {

        BaseModel result;
        try {
            Gson gson = new Gson();
            result =
                    gson.fromJson(json, ChildBaseModel.class);

        } catch (Exception ex) {
            ex.printStackTrace();

            ErrorModel errorModel = ErrorCodeUtil.getError(json);
            // Gson exceptions land here, and ErrorCodeUtil then reads the body as an error.
            result = errorModel;
        }

        return result;
    }

    @Override
    public String createReqJson() {
        return null;
    }
}
