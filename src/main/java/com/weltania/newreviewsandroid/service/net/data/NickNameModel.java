package com.weltania.newreviewsandroid.service.net.data;

import netlib.model.BaseModel;

/**
 * Reply with the user's anonymous name.
 */
public class NickNameModel extends BaseModel {

    private String name;

    public String getName() {
        return name;
    }
}
