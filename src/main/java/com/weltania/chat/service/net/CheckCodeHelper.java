/*
 * Checks a phone verification code. update stores the phone number and the code. createReqParams
 * sends them together with five device values read through PhoneUtil under the keys p1 to p5. The
 * reply becomes a CheckCodeModel, or ErrorCodeUtil's model if parsing fails.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.CheckCodeModel;

import java.util.HashMap;

import netlib.model.BaseModel;
import netlib.util.ErrorCodeUtil;
import netlib.util.PhoneUtil;

public class CheckCodeHelper extends BaseWeltaniaJsonHelper {

    public CheckCodeHelper(Context context) {
        super(context);
    }


    @Override
    public String reqAction() {
        return "/api/PhoneVerification/CheckPhoneVerification";
    }

    private String phone;
    private String verCode;

    /**
     * Only the phone and the code come from the caller. The device values are read again each time
     * the parameter map is built.
     */
    public void update(String phone, String verCode) {
        this.phone = phone;
        this.verCode = verCode;
    }

    @Override
    public HashMap<String, String> createReqParams() {
        HashMap<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("phonenumber", phone);
        reqParams.put("verifcode", verCode);
        reqParams.put("p1", PhoneUtil.getDeviceModel());
        reqParams.put("p2", PhoneUtil.getMAC(context));
        reqParams.put("p3", PhoneUtil.isPhone(context));
        // A null Bluetooth value is sent as an empty string, so this key always carries text.
        reqParams.put("p4", PhoneUtil.getBluetoothMacAddress() != null ? PhoneUtil.getBluetoothMacAddress() : "");
        reqParams.put("p5", PhoneUtil.getDeviceInfoMD5(context));

        return reqParams;
    }

    @Override
    public Object parseJson(String result) {

        BaseModel model;
        try {

            Gson gson = new Gson();
            model = gson.fromJson(result, CheckCodeModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            model = ErrorCodeUtil.getError(result);
        }
        return model;
    }

    @Override
    public String createReqJson() {
        return null;
    }
}
