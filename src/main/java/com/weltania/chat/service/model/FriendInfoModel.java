/*
 * Carries a friend's profile from a server reply: ids, names, photo, company, job, area, products,
 * remark, phone number, friend flag and an authentication number. Some fields have setters so
 * screens can change them after loading, while others such as jobposition, products, phonenum and
 * isfriend can only be read. GroupMemberInfoModel extends it and uses getRemark and getNickname
 * for its display-name fallback.
 */
package com.weltania.chat.service.model;

import netlib.model.BaseModel;

/**
 * A friend's profile as the server sends it.
 */
public class FriendInfoModel extends BaseModel {

    /**
     * A fixed serialVersionUID keeps stored or passed serialized copies readable after compatible
     * field changes.
     */
    private static final long serialVersionUID = 3213672806955107832L;

    private String userid;

    private String nickname;

    private String photo;

    private String company;

    private String jobposition;

    private String area;

    private String products;

    private String remark;

    /**
     * Read-only: there is no setter for the phone number.
     */
    private String phonenum;

    /**
     * "true" when the user is already a friend.
     */
    private String isfriend;

    /**
     * A number with no getter-side checks; callers interpret its values.
     */
    private int authentication;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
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

    public String getJobposition() {
        return jobposition;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getProducts() {
        return products;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Changing the remark here also changes the name GroupMemberInfoModel shows when a member has
     * no name in the group.
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPhonenum() {
        return phonenum;
    }

    public String getIsfriend() {
        return isfriend;
    }

    public int getAuthentication() {
        return authentication;
    }
}
