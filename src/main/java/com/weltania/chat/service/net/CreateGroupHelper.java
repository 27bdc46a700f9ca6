/*
 * Creates a group. update stores the creator id, the name, a friend id, a description and two
 * flags. createReqParams turns them all into strings, and parseJson reads the reply as a
 * GetGroupInfoModel, or as ErrorCodeUtil's model when it cannot be parsed.
 */
package com.weltania.chat.service.net;

import android.content.Context;

import com.google.gson.Gson;
import com.weltania.chat.service.model.GetGroupInfoModel;

import java.util.HashMap;

import netlib.model.BaseModel;
import netlib.util.ErrorCodeUtil;

public class CreateGroupHelper extends BaseWeltaniaJsonHelper {

    private String userid;
    private String groupname;
    private String friendid;
    private String description;
    private boolean ispublic;
    private boolean allowinvites;

    public CreateGroupHelper(Context context) {
        super(context);
    }


    /**
     * If update is never called, the two booleans stay false and the strings stay null.
     */
    public void update(String userid, String groupname, String friendid, String description, boolean ispublic, boolean allowinvites) {
        this.userid = userid;
        this.groupname = groupname;
        this.friendid = friendid;
        this.description = description;
        this.ispublic = ispublic;
        this.allowinvites = allowinvites;
    }

    @Override
    public String reqAction() {
        return "/api/Group/CreateGroup";
    }

    @Override
    public HashMap<String, String> createReqParams() {
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("userid", userid);
        params.put("groupname", groupname);
        params.put("friendid", friendid);
        params.put("description", description);
        // Booleans are sent as the text "true" or "false"; ispublic false gives "false".
        params.put("ispublic", ispublic + "");
        params.put("allowinvites", allowinvites + "");


        return params;
    }

    @Override
    public Object parseJson(String jsonResult) {

        BaseModel model;
        try {
            Gson gson = new Gson();
            // The reply is read as group info rather than as a plain status model.
            model = gson.fromJson(jsonResult, GetGroupInfoModel.class);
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
