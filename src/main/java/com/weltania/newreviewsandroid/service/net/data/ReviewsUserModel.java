/*
 * Carries a user profile: the user id, huanxinid, nickname, photo, company, job position, several
 * counts and three int status values. The getters and setters only read and write fields, with no
 * validation or conversion.
 */
package com.weltania.newreviewsandroid.service.net.data;

import netlib.model.BaseModel;

public class ReviewsUserModel extends BaseModel {

    /**
     * 用户ID
     */
    private String userid;

    /**
     * Kept separate from userid, and both are plain strings that this class never links.
     */
    private String huanxinid;

    private String nickname;

    private String photo;

    private String company;

    /**
     * This and fanscount, sharecount and collectcount are stored as Strings, so numeric use needs
     * parsing by the caller.
     */
    private String focuscount;

    private String fanscount;

    private String sharecount;

    private String collectcount;

    /**
     * An int with no documented values in this class, unlike isfriend and focused.
     */
    private int authentication;

    /**
     * 是否是好友？ 1：是好友关系  0：不是好友关系
     */
    private int isfriend;

    /**
     * 是否关注 1:为关注 0:未关注
     */
    private int focused;

    /**
     * 工作岗位
     */
    private String jobposition;

    public String getJobposition() {
        return jobposition;
    }

    public void setJobposition(String jobposition) {
        this.jobposition = jobposition;
    }

    /**
     * Returns the raw int, so any value other than the documented 1 or 0 passes through unchanged.
     */
    public int getIsfriend() {
        return isfriend;
    }

    public void setIsfriend(int isfriend) {
        this.isfriend = isfriend;
    }

    public int getFocused() {
        return focused;
    }

    /**
     * Accepts any int; the 1/0 meaning in the field comment is not enforced.
     */
    public void setFocused(int focused) {
        this.focused = focused;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getHuanxinid() {
        return huanxinid;
    }

    public void setHuanxinid(String huanxinid) {
        this.huanxinid = huanxinid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getFocuscount() {
        return focuscount;
    }

    public void setFocuscount(String focuscount) {
        this.focuscount = focuscount;
    }

    public String getSharecount() {
        return sharecount;
    }

    public void setSharecount(String sharecount) {
        this.sharecount = sharecount;
    }

    public int getAuthentication() {
        return authentication;
    }

    public void setAuthentication(int authentication) {
        this.authentication = authentication;
    }

    public String getFanscount() {
        return fanscount;
    }

    public void setFanscount(String fanscount) {
        this.fanscount = fanscount;
    }

    public String getCollectcount() {
        return collectcount;
    }

    public void setCollectcount(String collectcount) {
        this.collectcount = collectcount;
    }

}
