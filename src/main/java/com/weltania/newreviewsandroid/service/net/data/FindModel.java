/*
 * Holds one entry that can describe a company, through the companyid, companyname, industry and
 * location fields, or a person, through the userid, nickname, useravatar and position fields. It
 * also carries distance, authentication and a follow flag. Nothing here marks which kind an entry
 * is, so callers tell them apart from the fields they read.
 */
package com.weltania.newreviewsandroid.service.net.data;

import netlib.model.BaseModel;

/**
 * A company or person in the find and follow lists.
 */
public class FindModel extends BaseModel {

    private String companyid;

    private String companyname;

    private String industry;

    private String location;

    private String userid;

    private String nickname;

    private String useravatar;

    private String position;

    /**
     * A String, so no unit, rounding or number conversion is applied here.
     */
    private String distance;

    /**
     * An int whose values this class does not define.
     */
    private int authentication;

    /**
     * "1" when followed.
     */
    private String focused;

    public String getCompanyid() {
        return companyid;
    }

    public String getCompanyname() {
        return companyname;
    }

    public String getIndustry() {
        return industry;
    }

    public String getLocation() {
        return location;
    }

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUseravatar() {
        return useravatar;
    }

    public String getPosition() {
        return position;
    }

    public String getDistance() {
        return distance;
    }

    public int getAuthentication() {
        return authentication;
    }

    public String getFocused() {
        return focused;
    }

    /**
     * The only setter, so a follow toggle changes this flag and leaves every other field as
     * loaded.
     */
    public void setFocused(String focused) {
        this.focused = focused;
    }
}
