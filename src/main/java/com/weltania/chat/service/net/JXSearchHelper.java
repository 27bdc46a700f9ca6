/*
 * Sends a search query to the search action and decodes the reply into a search-list model. The
 * query is made of a key, a user id and a search type. The fields set by update feed
 * createReqParams. parseJson swaps in an error model when the body does not parse as that model.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.SerchListModel;

import java.util.HashMap;

import netlib.model.BaseModel;
import netlib.model.ErrorModel;
import netlib.util.ErrorCodeUtil;

public class JXSearchHelper extends BaseWeltaniaJsonHelper {

    private String searchkey;
    private String userid;
    private String searchtype;

    public JXSearchHelper(Context context) {
        super(context);
    }

    @Override
    public String reqAction() {
        return "/api/Search/GetSearchResult";
    }

    /**
     * Must run before createReqParams; until it does, all three parameters map to null.
     */
    public void update(String searchkey,String userid,String searchtype){
        this.searchkey = searchkey;
        this.userid = userid;
        this.searchtype = searchtype;
    }

    @Override
    public HashMap<String, String> createReqParams() {
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("searchkey",this.searchkey);
        map.put("userid",this.userid);
        map.put("searchtype",this.searchtype);
        return map;
    }

    @Override
    public Object parseJson(String json) {

        BaseModel result;

        try {
            Gson gson = new Gson();
            // For empty input Gson returns null without throwing, so the catch is skipped and null
            // is returned.
            result =
                    gson.fromJson(json, SerchListModel.class);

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
