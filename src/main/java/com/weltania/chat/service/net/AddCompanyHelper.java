/*
 * Sends a company name and a job name to the label-list path and parses the reply as a
 * ListLabelModel. update must run first, because createReqParams only reads the fields it sets.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.ListLabelModel;

import java.util.HashMap;

import netlib.model.BaseModel;
import netlib.util.ErrorCodeUtil;

public class AddCompanyHelper extends BaseWeltaniaJsonHelper {

    private String companyName;
    private String profession;

    public AddCompanyHelper(Context context) {
        super(context);
    }

    public void update(String companyName, String profession) {
        this.companyName = companyName;
        this.profession = profession;
    }

    @Override
    public String reqAction() {
        return "/api/UserLable/GetLableList";
    }

    @Override
    public HashMap<String, String> createReqParams() {
        HashMap<String, String> reqParams = new HashMap<String, String>();
        // The wire keys differ from the field names: companyName goes out as "cname" and
        // profession as "jobname".
        reqParams.put("cname", companyName);
        reqParams.put("jobname", profession);
        return reqParams;
    }

    @Override
    public Object parseJson(String jsonResult) {
        BaseModel model;
        try {

            Gson gson = new Gson();
            model = gson.fromJson(jsonResult, ListLabelModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure is turned into ErrorCodeUtil's model, so the caller gets a BaseModel
            // either way.
            model = ErrorCodeUtil.getError(jsonResult);
        }
        return model;
    }

    @Override
    public String createReqJson() {
        return null;
    }


}
