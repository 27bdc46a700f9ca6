/*
 * Changes a user's phone number: updata stores the user id, the new number and the verification
 * code, createReqParams sends them, and parseJson reads the reply into a ChildBaseModel. Call
 * updata before the parameters are built, or all three values are null.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.ChildBaseModel;

import java.util.HashMap;

public class UpdataPHoneHelper extends BaseWeltaniaJsonHelper{

    public UpdataPHoneHelper(Context context) {
        super(context);
    }

    private String userid,newPhoneNum,verifyCode;

    public void updata(String userid,String newPhoneNum,String verifyCode){
        this.userid=userid;
        this.newPhoneNum=newPhoneNum;
        this.verifyCode=verifyCode;
    }

    @Override
    public String reqAction() {
        return "/api/User/UpdatePhone";
    }

    @Override
    public HashMap<String, String> createReqParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userid", userid);
        // The field names differ from the wire keys: newPhoneNum goes out as "phonenumber" and
        // verifyCode as "verifcode".
        params.put("phonenumber", newPhoneNum);
        params.put("verifcode", verifyCode);
        return params;
    }

    @Override
    public Object parseJson(String resultResouse) {
        Object temp = null;
        try {
            Gson gson = new Gson();
            // On invalid JSON the catch below returns ErrorCodeUtil's result for the raw text
            // instead.
            ChildBaseModel childBaseModel = gson.fromJson(resultResouse, ChildBaseModel.class);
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
