/*
 * Holds one follower with identity, company, position, a certified int and a follow-back flag.
 * Only the follow-back flag can be written.
 */
package com.weltania.newreviewsandroid.service.net.data;

import netlib.model.BaseModel;

/**
 * A follower of the user.
 */
public class FansItemModel extends BaseModel {

    private String userid;

    private String nickname;

    private String useravatar;

    private String companyname;

    private String position;

    /**
     * An int whose values this class does not define.
     */
    private int certified;

    /**
     * 1 when the user follows them back.
     */
    private int focused;

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUseravatar() {
        return useravatar;
    }

    public String getCompanyname() {
        return companyname;
    }

    public String getPosition() {
        return position;
    }

    public int getCertified() {
        return certified;
    }

    public int getFocused() {
        return focused;
    }

    /**
     * Lets a follow-back toggle update the row in place. Here the flag is an int, while
     * CompanyPersonItemModel and FindModel use a String.
     */
    public void setFocused(int focused) {
        this.focused = focused;
    }
}
