/*
 * Sends a phone number to the associate-by-phone action and decodes the reply into a phone-info
 * model, or into an error model. Five device values from PhoneUtil go along with the number.
 * update sets only the number. The device values are read afresh each time createReqParams runs,
 * using the held context where a call needs it.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.MatePhoneInfoModel;

import java.util.HashMap;

import netlib.model.BaseModel;
import netlib.model.ErrorModel;
import netlib.util.ErrorCodeUtil;
import netlib.util.PhoneUtil;

public class MatePhoneInfoHelper extends BaseWeltaniaJsonHelper {

    private String phoneNum;

    public MatePhoneInfoHelper(Context context) {
        super(context);
    }

    public void update(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    @Override
    public String reqAction() {
        return "/api/Cooperation/associateByPhone";
    }

    @Override
    public HashMap<String, String> createReqParams() {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("phone",this.phoneNum);
        // Each key from p1 to p5 holds the result of one PhoneUtil call. The register helpers use
        // the same pairing.
        paramsMap.put("p1",PhoneUtil.getDeviceModel());
        paramsMap.put("p2",PhoneUtil.getMAC(this.context));
        // Concatenating with "" stores the result as text, so a null result would become the
        // string "null".
        paramsMap.put("p3",PhoneUtil.isPhone(this.context)+"");
        paramsMap.put("p4",PhoneUtil.getBluetoothMacAddress());
        paramsMap.put("p5",PhoneUtil.getDeviceInfoMD5(this.context));

        return paramsMap;
    }

    @Override
    public Object parseJson(String json) {

        BaseModel result;
        try {
            Gson gson = new Gson();
            result =
                    gson.fromJson(json, MatePhoneInfoModel.class);

        } catch (Exception ex) {
            ex.printStackTrace();

            ErrorModel errorModel = ErrorCodeUtil.getError(json);
            // The error model comes from the same raw body that failed to parse.
            result = errorModel;
        }

        return result;
    }

    @Override
    public String createReqJson() {
        return null;
    }
}
