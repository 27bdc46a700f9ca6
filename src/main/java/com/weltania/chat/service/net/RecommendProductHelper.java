/*
 * Asks the Products endpoint about a product for a user: update stores the name and user id,
 * createReqParams sends them as products and userid, and parseJson turns the reply into a
 * RecommendProductModel. Call update first, since fields never set go out as null.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.RecommendProductModel;

import java.util.HashMap;

import netlib.model.ErrorModel;
import netlib.util.ErrorCodeUtil;

public class RecommendProductHelper extends BaseWeltaniaJsonHelper {

    private String userId;

    private String name;

    public RecommendProductHelper(Context context) {
        super(context);
    }

    public String reqAction() {
        return "/api/Products/Products";
    }

    public void update(String name, String userId) {
        this.name = name;
        this.userId = userId;
    }

    public HashMap<String, String> createReqParams() {
        HashMap<String, String> map = new HashMap<String, String>();

        map.put("userid", userId);
        map.put("products", name);

        return map;
    }

    /**
     * Returns either the Gson model or, when parsing throws, the ErrorModel that ErrorCodeUtil
     * reads from the same text, so a caller has to check which type it got.
     */
    public Object parseJson(String json) {
        try {
            RecommendProductModel untreatedModel = new Gson().fromJson(json,
                    RecommendProductModel.class);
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
