/*
 * Sends a group-invite request for one friend and decodes the reply. update stores the user,
 * friend and group ids, and createReqParams copies them into a form map. parseJson turns the
 * response into a group-info model. When Gson throws, it returns an error model built from the
 * same text instead.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.GetGroupInfoModel;

import java.util.HashMap;

import netlib.model.BaseModel;
import netlib.model.ErrorModel;
import netlib.util.ErrorCodeUtil;

/* 邀请好友请求 */

public class InviteFriendHelper  extends BaseWeltaniaJsonHelper {

    private  String userid;
    private  String friendid;
    private  String groupid;


    public InviteFriendHelper( Context context) {
        super(context);
    }

    public void update(String userid,String friendid,String groupid){
        this.userid = userid;
        this.friendid = friendid;
        this.groupid = groupid;
    }

    @Override
    public String reqAction() {
        return "/api/Group/InviteFriend";
    }

    @Override
    public HashMap<String, String> createReqParams() {
        // A null id set through update still becomes a key here, with a null value.
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("userid",this.userid);
        map.put("groupid",this.groupid);
        map.put("friendid",this.friendid);
        return map;
    }

    @Override
    public Object parseJson(String json) {
        BaseModel result;

        try {
            Gson gson = new Gson();
            // For empty input Gson returns null without throwing, so result can be null.
            result =
                    gson.fromJson(json, GetGroupInfoModel.class);

        } catch (Exception ex) {
            ex.printStackTrace();

            // Falls back to ErrorCodeUtil so the caller receives a model rather than an exception.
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
