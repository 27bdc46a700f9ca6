/*
 * Fetches one page of a company's members for a user and decodes the reply into a company-members
 * model. update sets the user id, the company id and the page number. createReqParams turns the
 * page number into text, and parseJson returns an error model when Gson throws.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.CompanyOtherPeopleModel;

import java.util.HashMap;

import netlib.model.BaseModel;
import netlib.model.ErrorModel;
import netlib.util.ErrorCodeUtil;

/*公司人脉网络请求*/

public class OtherPeopleHelper extends BaseWeltaniaJsonHelper{
    private String userid;
    private String companyId;
    /**
     * Stays 0 until update sets it.
     */
    private int pagenum;

    public OtherPeopleHelper(Context context) {
        super(context);
    }

    @Override
    public String reqAction() {
        return "/api/entall/companymembers";
    }

    public void update(String userid,String companyid,int pagenum){
        this.userid = userid;
        this.companyId = companyid;
        this.pagenum = pagenum;
    }

    @Override
    public HashMap<String, String> createReqParams() {
        HashMap<String,String> map = new HashMap<>();
        map.put("userid",this.userid);
        map.put("companyid",this.companyId);
        // The int becomes text, so page 3 is sent as "3". The key is pageindex even though the
        // field is named pagenum.
        map.put("pageindex",this.pagenum+"");
        return map;
    }

    @Override
    public Object parseJson(String json) {
        BaseModel result;
        try{
            Gson gson = new Gson();
            // An empty body makes Gson return null without throwing.
            result =
                    gson.fromJson(json, CompanyOtherPeopleModel.class);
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
