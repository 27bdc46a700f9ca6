/*
 * Read-only record of a friend with the remark the user gave them. Unlike FriendInfoModel it has
 * getters only, so code that holds one cannot change its values.
 */
package com.weltania.chat.service.model;

import netlib.model.BaseModel;

/**
 * A friend with the remark the user gave them.
 */
public class FriendRemarInfoModel extends BaseModel {

    private static final long serialVersionUID = 3471902816696921513L;

    private String userid;

    private String nickname;

    private String photo;

    private String company;

    private String jobposition;

    /**
     * May be null or empty when the friend has no remark.
     */
    private String remark;

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhoto() {
        return photo;
    }

    public String getCompany() {
        return company;
    }

    public String getJobposition() {
        return jobposition;
    }

    public String getRemark() {
        return remark;
    }
}
