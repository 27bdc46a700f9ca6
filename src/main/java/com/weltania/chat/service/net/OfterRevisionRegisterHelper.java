/*
 * Registers a new account from signup form data and saves the returned user info to preferences.
 * update takes thirteen form values. createReqParams sends them along with a fixed needassitant
 * flag and five PhoneUtil device values. parseJson decodes a login model and stores its user info
 * through UserInfoSharePreferences before returning it, so a successful parse also persists that
 * data. A failure in either the parse or the save yields an error model instead.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.LoginModel;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;

import java.util.HashMap;

import netlib.model.BaseModel;
import netlib.model.ErrorModel;
import netlib.util.ErrorCodeUtil;
import netlib.util.PhoneUtil;

public class OfterRevisionRegisterHelper extends  BaseWeltaniaJsonHelper{
    private String nickname;
    private String phonebernumber;
    private String password;
    private String job;
    private String company;
    private String companyid;
    private String jobid;
    private String channel;
    private String latitude;
    private String longitude;
    private String PlaceName;
    private String province;
    private String invitationcode;

    public OfterRevisionRegisterHelper(Context context) {
        super(context);
    }

    /**
     * The parameters put jobid before companyid, the reverse of the field order, so call sites
     * must follow this signature.
     */
    public void update(String nickname,String phonebernumber,String password,String job,String company
            ,String jobid,String companyid,String channel,String  latitude,String longitude
            ,String PlaceName,String province,String invitationcode ){

        this.nickname = nickname;
        this.phonebernumber = phonebernumber;
        this.password = password;
        this.job = job;
        this.company = company;
        this.companyid = companyid;
        this.jobid = jobid;
        this.channel = channel;
        this.latitude = latitude;
        this.longitude = longitude;
        this.PlaceName = PlaceName;
        this.province = province;
        this.invitationcode = invitationcode;
    }

    @Override
    public String reqAction() {
        return "/api/Reg/register";
    }

    @Override
    public HashMap<String, String> createReqParams() {
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("nickname",this.nickname);
        // The phonebernumber field is sent under the key phonenumber.
        map.put("phonenumber",this.phonebernumber);
        map.put("password",this.password);
        map.put("job",this.job);
        map.put("company",this.company);
        map.put("companyid",this.companyid);
        map.put("jobid",this.jobid);
        // This flag is always sent as "1"; no update argument changes it.
        map.put("needassitant","1");
        map.put("channel",this.channel);
        map.put("latitude",this.latitude);
        map.put("longitude",this.longitude);
        // PlaceName keeps its capital P as a key, and map keys are case sensitive.
        map.put("PlaceName",this.PlaceName);
        map.put("province",this.province);
        map.put("invitationcode",this.invitationcode);
        map.put("p1",PhoneUtil.getDeviceModel());
        map.put("p2",PhoneUtil.getMAC(this.context));
        // The isPhone result is stored as it is, while the phone-info helper appends "" first.
        map.put("p3",PhoneUtil.isPhone(this.context));
        map.put("p4",PhoneUtil.getBluetoothMacAddress());
        map.put("p5",PhoneUtil.getDeviceInfoMD5(this.context));
        return map;
    }

    @Override
    public Object parseJson(String json) {

        BaseModel result;
        try {
            Gson gson = new Gson();
            LoginModel model =
                    gson.fromJson(json, LoginModel.class);
            result = model;
            // If Gson returns null for an empty body, model.getUserinfo() throws
            // NullPointerException and the catch replaces the result with an error model. An
            // exception from saveUserInfo does the same and discards the parsed model.
            UserInfoSharePreferences.saveUserInfo(model.getUserinfo(), this.context);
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
