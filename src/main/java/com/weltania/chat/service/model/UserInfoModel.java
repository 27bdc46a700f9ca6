/*
 * Holds the signed-in user's profile as one mutable object. BaseHuanXinLoginActivity.loginBackData
 * takes it from a LoginModel and stops if it is null or has an empty huanxinid. It then logs in to
 * the chat server with huanxinid and huanxinpassword, saves the profile through
 * UserInfoSharePreferences.saveUserInfo, and hands huanxinid, huanxinpassword and userid to the
 * app object. userid, huanxinid and huanxinpassword have getters only.
 */
package com.weltania.chat.service.model;

import java.util.List;

import netlib.model.BaseModel;

/**
 * The logged-in user's profile, as the server sends it and as it is kept on the device.
 */
public class UserInfoModel extends BaseModel {

    /**
     * Java serialization only loads copies written with this same value.
     */
    private static final long serialVersionUID = 7007145164057095462L;

    private String userid;

    /**
     * Must be non-empty: when it is empty, loginBackData stops with a failure toast. storeUser
     * compares it with the current chat id and closes the old database when the two differ.
     */
    private String huanxinid;

    private String huanxinpassword;

    private String nickname;

    private String photo;

    /**
     * Right after a registration, loginBackData stores this, together with nickname and photo, as
     * the login name in MyPreferenceLoGo.
     */
    private String mobile;

    private String company;

    private String companyid;

    private String jobposition;

    /**
     * Province, city and area each come as a code and a name. The codes have setters only, so
     * through this class only the name fields can be read back.
     */
    private String province;

    private String provincename;

    private String city;

    private String cityname;

    private String area;

    private String areaname;

    /**
     * The four industry levels follow the same pattern: a code with a setter only, and a name that
     * can be read and written.
     */
    private String oneindustry;

    private String oneindustryname;

    private String twoindustry;

    private String twoindustryname;

    private String threeindustry;

    private String threeindustryname;

    private String fourindustry;

    private String fourindustryname;

    /**
     * 0 none, 1 under review, 2 refused, 3 certified.
     */
    private int authentication;

    private int claim;

    private int isfriend;

    /** "1" man, "0" woman. */
    private String sex;

    private int isphone;

    /** Whether the account has a password of its own (a third-party sign-up has none). */
    private boolean issetpwd;

    /**
     * Kept as a String, like coupon, so any arithmetic must parse it first.
     */
    private String integral;

    private String coupon;

    /**
     * My label groups (upstream, downstream, competitors, city, other), as the filter screens edit
     * them.
     */
    private List<NewFilterItemModel> labels;

    /**
     * 1 until the first business filter is done, then 0.
     */
    private int isfirstfilter;

    public String getUserid() {
        return userid;
    }

    public String getHuanxinid() {
        return huanxinid;
    }

    public String getHuanxinpassword() {
        return huanxinpassword;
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

    public String getMobile() {
        return mobile;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getJobposition() {
        return jobposition;
    }

    public void setJobposition(String jobposition) {
        this.jobposition = jobposition;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvincename() {
        return provincename;
    }

    public void setProvincename(String provincename) {
        this.provincename = provincename;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public void setOneindustry(String oneindustry) {
        this.oneindustry = oneindustry;
    }

    public String getOneindustryname() {
        return oneindustryname;
    }

    public void setOneindustryname(String oneindustryname) {
        this.oneindustryname = oneindustryname;
    }

    public void setTwoindustry(String twoindustry) {
        this.twoindustry = twoindustry;
    }

    public String getTwoindustryname() {
        return twoindustryname;
    }

    public void setTwoindustryname(String twoindustryname) {
        this.twoindustryname = twoindustryname;
    }

    public void setThreeindustry(String threeindustry) {
        this.threeindustry = threeindustry;
    }

    public String getThreeindustryname() {
        return threeindustryname;
    }

    public void setThreeindustryname(String threeindustryname) {
        this.threeindustryname = threeindustryname;
    }

    public void setFourindustry(String fourindustry) {
        this.fourindustry = fourindustry;
    }

    public String getFourindustryname() {
        return fourindustryname;
    }

    public void setFourindustryname(String fourindustryname) {
        this.fourindustryname = fourindustryname;
    }

    public int getAuthentication() {
        return authentication;
    }

    public void setAuthentication(int authentication) {
        this.authentication = authentication;
    }

    public int getClaim() {
        return claim;
    }

    public void setClaim(int claim) {
        this.claim = claim;
    }

    public int getIsfriend() {
        return isfriend;
    }

    /**
     * isfriend, claim and isphone are plain ints with no codes defined in this class. Java starts
     * int fields at 0, so 0 is read back whenever nothing sets them.
     */
    public void setIsfriend(int isfriend) {
        this.isfriend = isfriend;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getIsphone() {
        return isphone;
    }

    public void setIsphone(int isphone) {
        this.isphone = isphone;
    }

    public boolean getIssetpwd() {
        return issetpwd;
    }

    public void setIssetpwd(boolean issetpwd) {
        this.issetpwd = issetpwd;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made to the groups through it change
     * this profile directly.
     */
    public List<NewFilterItemModel> getLabels() {
        return labels;
    }

    /**
     * Stores the reference as given; a null argument leaves labels null.
     */
    public void setLabels(List<NewFilterItemModel> labels) {
        this.labels = labels;
    }

    public int getIsfirstfilter() {
        return isfirstfilter;
    }

    public void setIsfirstfilter(int isfirstfilter) {
        this.isfirstfilter = isfirstfilter;
    }
}
