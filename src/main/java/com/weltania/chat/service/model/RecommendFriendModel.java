/*
 * Holds one recommended friend for display as strings: a userid, the name, job and avatar, and the
 * relationtag and relationvalue pair. It extends BaseModel and has getters only, so the shown code
 * only reads it.
 */
package com.weltania.chat.service.model;

import netlib.model.BaseModel;

/**
 * A recommended friend and how they relate to the user.
 */
public class RecommendFriendModel extends BaseModel {

    private static final long serialVersionUID = 5581407794407684823L;

    private String userid;

    private String userName;

    private String userJob;

    private String avatar;

    private String relationtag;

    private String relationvalue;

    public String getUserid() {
        return userid;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserJob() {
        return userJob;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getRelationtag() {
        return relationtag;
    }

    public String getRelationvalue() {
        return relationvalue;
    }
}
