/*
 * Holds one person listed under a company: identity, avatar, company name, position, an
 * authentication int and a follow flag. Every field except focused is read-only here.
 */
package com.weltania.newreviewsandroid.service.net.data;

import netlib.model.BaseModel;

/**
 * A person who works at a company.
 */
public class CompanyPersonItemModel extends BaseModel {

    private String userid;

    private String nickname;

    private String useravatar;

    private String companyname;

    private String position;

    /**
     * An int whose values this class does not define or limit.
     */
    private int authentication;

    /**
     * "1" when the user follows this person.
     */
    private String focused;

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

    public int getAuthentication() {
        return authentication;
    }

    public String getFocused() {
        return focused;
    }

    /**
     * Lets a follow or unfollow update the item in place while the other fields keep their values.
     */
    public void setFocused(String focused) {
        this.focused = focused;
    }
}
