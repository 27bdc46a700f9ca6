/*
 * Registers an account created through a third-party login and saves the returned user info to
 * preferences. It sends profile, location, invitation and token values plus device data. update
 * takes seventeen values in a fixed order, and createReqParams forwards them with a constant
 * needassitant flag and five PhoneUtil results. parseJson decodes a login model, persists its user
 * info and returns it. When parsing or saving throws, it returns an error model from ErrorCodeUtil
 * instead.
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

public class OfterRevisionThirdRegHelper extends BaseWeltaniaJsonHelper {

    private String phonenumber;
    private String nickname;
    private String logintype;
    private String password;
    private String photo;
    private String job;
    private String company;
    private String thirdtoken;
    private String jobid;
    private String companyid;
    private String channel;
    private String latitude;
    private String longitude;
    private String PlaceName;
    private String province;
    private String invitationcode;
    /**
     * update replaces this initial value with whatever is passed, including null.
     */
    private String unionid = "";


    public OfterRevisionThirdRegHelper(Context context) {
        super(context);
    }

    @Override
    public String reqAction() {
        return "/api/Reg/newthirdregister";
    }

    /**
     * In this signature password comes before logintype, while the map lists logintype first.
     * Match arguments by the parameter names, not by the map order.
     */
    public void update(String phonenumber,String nickname,String password,String logintype
            ,String photo, String job,String company ,String thirdtoken,String jobid
            ,String companyid,String channel,String  latitude,String longitude
            ,String PlaceName,String province,String invitationcode,String unionid){

        this.phonenumber = phonenumber;
        this.nickname = nickname;
        this.logintype = logintype;
        this.password = password;
        this.photo = photo;
        this.job = job;
        this.company = company;
        this.thirdtoken = thirdtoken;
        this.companyid = companyid;
        this.jobid = jobid;
        this.channel = channel;
        this.latitude = latitude;
        this.longitude = longitude;
        this.PlaceName = PlaceName;
        this.province = province;
        this.invitationcode = invitationcode;
        this.unionid = unionid;

    }

    @Override
    public HashMap<String, String> createReqParams() {
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("phonenumber",this.phonenumber);
        map.put("nickname",this.nickname);
        map.put("logintype",this.logintype);
        map.put("password",this.password);
        map.put("photo",this.photo);
        map.put("job",this.job);
        map.put("company",this.company);
        // Any of these values may be null. Null values still become map entries under their keys.
        map.put("thirdtoken",this.thirdtoken);
        map.put("jobid",this.jobid);
        map.put("companyid",this.companyid);
        // This flag is fixed at "1" for every third-party registration.
        map.put("needassitant","1");
        map.put("channel",this.channel);
        map.put("latitude",this.latitude);
        map.put("longitude",this.longitude);
        map.put("PlaceName",this.PlaceName);
        map.put("province",this.province);
        map.put("invitationcode",this.invitationcode);
        // Holds the value passed to update, or the initial value if update was never called.
        map.put("unionid",this.unionid);
        map.put("p1",PhoneUtil.getDeviceModel());
        map.put("p2",PhoneUtil.getMAC(this.context));
        // The isPhone result goes into the map as it is, with no "" appended.
        map.put("p3",PhoneUtil.isPhone(this.context));
        map.put("p4",PhoneUtil.getBluetoothMacAddress());
        map.put("p5",PhoneUtil.getDeviceInfoMD5(this.context));
        return  map;
    }

    @Override
    public Object parseJson(String json) {

        BaseModel result;
        try {
            Gson gson = new Gson();
            LoginModel model =
                    gson.fromJson(json, LoginModel.class);
            result = model;
            // As in the plain register helper, a null model throws on getUserinfo and ends in an
            // error model. A failure inside saveUserInfo also drops the parsed model.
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
