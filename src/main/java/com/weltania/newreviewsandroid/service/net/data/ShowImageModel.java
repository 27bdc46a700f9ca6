package com.weltania.newreviewsandroid.service.net.data;

import netlib.model.BaseModel;

/**
 * An image of a post.
 */
public class ShowImageModel extends BaseModel {

    private String image;

    public String getImage() {
        return image;
    }
}
