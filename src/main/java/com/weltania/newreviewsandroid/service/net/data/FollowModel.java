/*
 * Carries a single int follow count on top of BaseModel, which stays 0 until set.
 */
package com.weltania.newreviewsandroid.service.net.data;

import netlib.model.BaseModel;

public class FollowModel extends BaseModel {
    private int followCount;

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }
}
