/*
 * Changes a user's password: update stores the user id, the old and new passwords and a type
 * value, createReqParams sends all four under lowercase keys, and parseJson reads the reply into a
 * ChildBaseModel. The values sit in the helper's fields as plain strings until the object is
 * discarded or update is called again.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.ChildBaseModel;

import java.util.HashMap;

public class UpdatePasswordHelper extends BaseWeltaniaJsonHelper {

    private String userid,oldPassword,newPassword,type;

    public UpdatePasswordHelper(Context context) {
        super(context);
    }
    
    public void update(String userid, String oldPassword, String newPassword, String type){
        this.userid=userid;
        this.oldPassword=oldPassword;
        this.newPassword=newPassword;
        this.type=type;
    }

    @Override
    public String reqAction() {
        return "/api/User/UpdatePwd";
    }

    @Override
    public HashMap<String, String> createReqParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userid", userid);
        params.put("oldpassword", oldPassword);
        params.put("newpassword", newPassword);
        // Sent exactly as the caller gave it; this class places no limit on its values.
        params.put("type", type);
        return params;
    }

    @Override
    public Object parseJson(String resultResouse) {
        Object temp = null;
        try {
            Gson gson = new Gson();
            // On invalid JSON the catch below returns ErrorCodeUtil's result for the raw text
            // instead.
            ChildBaseModel childBaseModel = gson.fromJson(resultResouse,ChildBaseModel.class);
            temp = childBaseModel;
        }catch (Exception e){
            e.printStackTrace();
            temp = netlib.util.ErrorCodeUtil.getError(resultResouse);
        }
        return temp;
    }

    @Override
    public String createReqJson() {
        return null;
    }
}
