/*
 * Fetches one page of companies from the company list endpoint. update stores five string values,
 * createReqParams copies them unchanged under matching keys, and parseJson maps the reply to a
 * RefreshCompanyListModel, falling back to an ErrorModel when Gson throws. The fields persist
 * between calls, so a reused helper sends the last values given to update.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.RefreshCompanyListModel;

import java.util.HashMap;

import netlib.model.ErrorModel;
import netlib.util.ErrorCodeUtil;

/**
 * 刷新调查中的企业
 */
public class RefreshCompanyHelper extends BaseWeltaniaJsonHelper {

    private String userid;
    /**
     * Page values are kept as strings and sent as given; nothing here checks that they are numeric
     * or in range.
     */
    private String pageIndex;
    private String pageSize;
    private String type;
    private String objectid;

    public RefreshCompanyHelper(Context context) {
        super(context);
    }

    public String reqAction() {
        return "/Api/EntAll/GetCompany";
    }

    public void update(String userid, String pageIndex, String pageSize, String type, String objectid) {

        this.userid = userid;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.type = type;
        this.objectid = objectid;

    }

    public HashMap<String, String> createReqParams() {
        HashMap<String, String> map = new HashMap<String, String>();

        map.put("userid", userid);
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        map.put("type", type);
        map.put("objectid", objectid);

        return map;
    }

    public Object parseJson(String json) {
        try {
            RefreshCompanyListModel untreatedModel = new Gson().fromJson(json,
                    RefreshCompanyListModel.class);

            return untreatedModel;
        } catch (Exception e) {
            e.printStackTrace();
        }

        ErrorModel errorModel = ErrorCodeUtil.getError(json);

        return errorModel;
    }


    @Override
    public String createReqJson() {
        return null;
    }

}
