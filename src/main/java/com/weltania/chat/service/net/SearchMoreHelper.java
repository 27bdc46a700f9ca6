/*
 * Fetches further search results: update stores a search key, user id, type and page number,
 * createReqParams sends them under the same names, and parseJson logs the raw reply, then maps it
 * to a DateTypeModel or, if Gson throws, to an ErrorModel.
 */
package com.weltania.chat.service.net;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.weltania.chat.service.model.DateTypeModel;

import java.util.HashMap;

import netlib.model.ErrorModel;
import netlib.util.ErrorCodeUtil;

/**
 * 更多搜索
 */
public class SearchMoreHelper extends BaseWeltaniaJsonHelper {

    private String searchkey;
    private String userid;
    private String type;
    /**
     * Kept as a string and passed through as given; no range or format is checked here.
     */
    private String pagenumber;

    public SearchMoreHelper(Context context) {
        super(context);
    }

    public String reqAction() {
        return "/api/Search/GetSearchMoreResult";
    }

    public void update(String searchkey, String userid, String type, String pagenumber) {
        this.searchkey = searchkey;
        this.userid = userid;
        this.type = type;
        this.pagenumber = pagenumber;
    }

    public HashMap<String, String> createReqParams() {
        HashMap<String, String> map = new HashMap<String, String>();

        map.put("searchkey", searchkey);
        map.put("userid", userid);
        map.put("type", type);
        map.put("pagenumber", pagenumber);

        return map;
    }

    public Object parseJson(String json) {
        // Logging happens before parsing, so a reply that later fails to parse is still visible in
        // the chatdebug log.
        Log.d("chatdebug", "searchmore result = " + json);
        try {
            DateTypeModel untreatedModel = new Gson().fromJson(json,
                    DateTypeModel.class);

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
