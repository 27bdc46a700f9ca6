/*
 * Wraps a list of UserModel entries for friend requests, with a plain getter and setter.
 */
package com.weltania.newreviewsandroid.service.net.data;

import java.util.List;

import netlib.model.BaseModel;

/**
 * 朋友请求列表
 */
public class FriendRequestModel extends BaseModel{
    /**
     * Has no access modifier, so code in the same package can reach it without going through the
     * accessors.
     */
    List<UserModel> dataresult;

    public List<UserModel> getDataresult() {
        return dataresult;
    }

    public void setDataresult(List<UserModel> dataresult) {
        this.dataresult = dataresult;
    }
}
