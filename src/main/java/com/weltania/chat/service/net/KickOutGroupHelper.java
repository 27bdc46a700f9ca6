/*
 * Sends a request that removes a member from a group and decodes the reply as a group-info model.
 * The request names the acting user, the friend and the group. update fills the fields and
 * createReqParams forwards them under userid, friendid and groupid. When Gson throws, parseJson
 * falls back to an error model derived from the raw body.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.GetGroupInfoModel;

import java.util.HashMap;

import netlib.model.BaseModel;
import netlib.model.ErrorModel;
import netlib.util.ErrorCodeUtil;

/* 踢人请求 */
public class KickOutGroupHelper extends BaseWeltaniaJsonHelper {
    private  String userid;
    private  String friendid;
    private  String groupid;

    public KickOutGroupHelper( Context context) {
        super(context);
    }


    public void update(String userid,String friendid,String groupid){
        this.userid = userid;
        this.friendid = friendid;
        this.groupid = groupid;
    }


    @Override
    public String reqAction() {
        return "/api/Group/KickOut";
    }

    @Override
    public HashMap<String, String> createReqParams() {
        // HashMap keeps no insertion order, so the order of these puts has no effect on the
        // result.
        HashMap<String,String> paramsMap = new HashMap<String,String>();
        paramsMap.put("userid",this.userid);
        paramsMap.put("friendid",this.friendid);
        paramsMap.put("groupid",this.groupid);
        return paramsMap;
    }

    @Override
    public Object parseJson(String json) {

        BaseModel result;

        try {
            Gson gson = new Gson();
            result =
                    gson.fromJson(json, GetGroupInfoModel.class);

        } catch (Exception ex) {
            ex.printStackTrace();

            // Only exceptions reach this branch. A body that parses but reports a failure stays a
            // GetGroupInfoModel.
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
