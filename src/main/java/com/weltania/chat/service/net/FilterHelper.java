/*
 * Searches cooperation partners one page at a time. update stores the user id, page number, search
 * key and type, createReqParams sends them, and the reply is parsed as a CooperationInfoModel.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.CooperationInfoModel;

import java.util.HashMap;

import netlib.model.BaseModel;
import netlib.util.ErrorCodeUtil;

public class FilterHelper extends BaseWeltaniaJsonHelper {


    private String userId;
    private int pageNum;
    private String searchkey;
    private String type = "-1";//默认为-1

    public FilterHelper(Context context) {
        super(context);
    }

    /**
     * This also overwrites the default type, so passing null replaces "-1" with null.
     */
    public void update(String userid, int pageNum, String searchkey, String type) {
        this.userId = userid;
        this.pageNum = pageNum;
        this.searchkey = searchkey;
        this.type = type;
    }

    @Override
    public String reqAction() {
        return "/api/Cooperation/NewSearchBusinessFriend";
    }

    @Override
    public HashMap<String, String> createReqParams() {

        HashMap<String, String> reqParams = new HashMap<String, String>();

        reqParams.put("userid", userId);
        // The page number goes out as text, so 3 gives "3". The key here is pagenumber, not the
        // pagenum used by the report request.
        reqParams.put("pagenumber", "" + pageNum);
        // This key is camel case, unlike the other keys in the map.
        reqParams.put("searchKey", searchkey);
        reqParams.put("type", type);

        return reqParams;
    }

    @Override
    public Object parseJson(String jsonResult) {
        BaseModel model;
        try {

            Gson gson = new Gson();
            model = gson.fromJson(jsonResult, CooperationInfoModel.class);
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
