/*
 * Fetches the city list. The request needs no caller input, so there is no update method.
 * parseJson turns the reply into a CityListModel, or into ErrorCodeUtil's error model when Gson
 * throws.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.CityListModel;

import java.util.HashMap;

import netlib.model.BaseModel;
import netlib.util.ErrorCodeUtil;

/**
 * 
 * Description: get city list
 *
 */
public class GetCityHeper extends BaseWeltaniaJsonHelper{
    public GetCityHeper(Context context){
        super(context);
    }

    @Override
    public String reqAction() {
        return "/api/Cooperation/NewQueryDic";
    }

    @Override
    public HashMap<String, String> createReqParams() {
        // A fresh empty map, not null, so the request carries no form fields.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        return hashMap;
    }

    @Override
    public String createReqJson() {
        return null;
    }


    @Override
    public Object parseJson(String json) {
        BaseModel data = null;
        try{
            data = new Gson().fromJson(json,CityListModel.class);
        }catch (Exception e){
            e.printStackTrace();
            data = ErrorCodeUtil.getError(json);
        }
        return data;
    }

}
