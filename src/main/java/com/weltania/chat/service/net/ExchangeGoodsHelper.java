/*
 * Submits a goods exchange. update stores the user id, phone, name and gift id, and
 * createReqParams turns them into string parameters. The reply is parsed as an ExchangeGoodsModel,
 * or as ErrorCodeUtil's model when parsing fails.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.ExchangeGoodsModel;

import java.util.HashMap;

import netlib.model.BaseModel;
import netlib.util.ErrorCodeUtil;

public class ExchangeGoodsHelper extends BaseWeltaniaJsonHelper {

    private String userid;
    private String phone;
    private String name;
    private int giftid;

    public ExchangeGoodsHelper(Context context) {
        super(context);
    }


    @Override
    public String reqAction() {
        return "/api/Goods/ExchangeGoods";
    }

    /**
     * Call this before createReqParams. Until it runs, giftid is 0 and the strings are null.
     */
    public void update(String userid, String phone, String name, int giftid) {
        this.userid = userid;
        this.phone = phone;
        this.name = name;
        this.giftid = giftid;
    }

    @Override
    public HashMap<String, String> createReqParams() {
        // A new map is built on every call, so each call reflects the latest update.
        HashMap<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("userid", userid);
        reqParams.put("phone", phone);
        reqParams.put("name", name);
        // The int gift id becomes decimal text, so 12 gives "12".
        reqParams.put("giftid", giftid + "");
        return reqParams;
    }

    @Override
    public Object parseJson(String jsonResult) {
        BaseModel model;
        try {

            Gson gson = new Gson();
            model = gson.fromJson(jsonResult, ExchangeGoodsModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            model = ErrorCodeUtil.getError(jsonResult);
        }
        return model;
    }

    @Override
    public String createReqJson() {
        return null;
    }
}
