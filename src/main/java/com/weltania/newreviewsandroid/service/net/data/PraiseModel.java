package com.weltania.newreviewsandroid.service.net.data;

import netlib.model.BaseModel;

/**
 * Reply to a like: whether the post is now liked and the new count.
 */
public class PraiseModel extends BaseModel {

    private String liked;

    private int count;

    public String getLiked() {
        return liked;
    }

    public int getCount() {
        return count;
    }
}
