/*
 * Wraps one YiXianUserInfoModel in the field userinfo, stored and returned exactly as set.
 */
package com.weltania.chat.service.model;

import netlib.model.BaseModel;

public class YiXinUserModel extends BaseModel{
    private YiXianUserInfoModel userinfo;

    public YiXianUserInfoModel getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(YiXianUserInfoModel userinfo) {
        this.userinfo = userinfo;
    }
}
