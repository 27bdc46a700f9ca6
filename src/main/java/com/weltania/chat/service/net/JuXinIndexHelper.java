/*
 * Requests the business-friend list at "/api/Cooperation/GetBusinessFriend", sending the userid
 * and pagenumber parameters stored by update. The JSON reply is parsed with Gson into a
 * CooperationInfoModel. Call update before the parameters are built; otherwise userid is null and
 * pagenumber is "0".
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.CooperationInfoModel;

import java.util.HashMap;

import netlib.model.BaseModel;
import netlib.model.ErrorModel;
import netlib.util.ErrorCodeUtil;

public class JuXinIndexHelper extends BaseWeltaniaJsonHelper {
    private String userId;
    private int pageNum;
    public JuXinIndexHelper(Context ctx) {
        super(ctx);
    }
    @Override
    public String reqAction() {
        return "/api/Cooperation/GetBusinessFriend";
    }

    @Override
    public String createReqJson() {
        return null;
    }

    public void update(String userid ,int pageNum){
        this.userId = userid;
        this.pageNum = pageNum;
    }

    @Override
    public HashMap<String, String> createReqParams() {
        HashMap<String ,String> map = new HashMap<>();
        map.put("userid",userId);
        // The page number is sent as its decimal string, so 3 becomes "3".
        map.put("pagenumber",pageNum + "");
        return map;
    }

    @Override
    public Object parseJson(String json) {
        BaseModel model = null;
        try{
            Gson gson = new Gson();
            model = gson.fromJson(json, CooperationInfoModel.class);

        }catch (Exception e){
            e.printStackTrace();
            // If Gson throws for any reason, the raw json is handed to ErrorCodeUtil, and its
            // ErrorModel is returned in place of the cooperation model.
            ErrorModel errorModel = ErrorCodeUtil.getError(json);
            model = errorModel;
        }
        return model;
    }


}
