/*
 * Requests one page of a company report. update stores the company id, type and page number, and
 * createReqParams maps them to string parameters. The parent class puts the base URL in front of
 * the path, and the reply is parsed into an AboutReportModel.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.AboutReportModel;

import java.util.HashMap;

import netlib.model.BaseModel;
import netlib.util.ErrorCodeUtil;

public class AboutReportHelper extends BaseWeltaniaJsonHelper {

    private String companyid;

    private String type;

    private int pageNum;

    public AboutReportHelper(Context context) {
        super(context);
    }

    /**
     * Call this before createReqParams. Until then the map gets null values, which HashMap
     * accepts.
     */
    public void update(String companyid, String type, int pagenum) {
        this.companyid = companyid;
        this.type = type;
        this.pageNum = pagenum;
    }

    @Override
    public String reqAction() {
        return "/api/entall/getcompanyreport";
    }

    @Override
    public HashMap<String, String> createReqParams() {

        HashMap<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("companyid", companyid);
        reqParams.put("type", type);
        // The int becomes decimal text, so 2 gives "2".
        reqParams.put("pagenum", pageNum + "");
        return reqParams;
    }

    @Override
    public Object parseJson(String jsonResult) {


        BaseModel model;
        try {

            Gson gson = new Gson();
            model = gson.fromJson(jsonResult, AboutReportModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            // Malformed JSON makes Gson throw, so the caller gets ErrorCodeUtil's model instead of
            // an exception.
            model = ErrorCodeUtil.getError(jsonResult);
        }


        return model;
    }

    @Override
    public String createReqJson() {
        return null;
    }
}
