/*
 * Wraps friendinfo, a list of ReviewsUserModel entries; the getter returns the stored list itself,
 * which is null until set.
 */
package com.weltania.newreviewsandroid.service.net.data;

import java.util.List;

import netlib.model.BaseModel;

public class AcceptFriendModel extends BaseModel {
    private List<ReviewsUserModel> friendinfo;

    public List<ReviewsUserModel> getFriendinfo() {
        return friendinfo;
    }

    public void setFriendinfo(List<ReviewsUserModel> friendinfo) {
        this.friendinfo = friendinfo;
    }

}
