/*
 * Describes one business review entry: the company and review ids, the company name, a float star
 * rating, like and comment counts, publish time, a type code, a like state and separate advantage,
 * shortcoming and suggestion texts. Every getter returns its field unchanged, and every setter
 * stores its argument without any checks or conversion.
 */
package com.weltania.newreviewsandroid.service.net.data;

import netlib.model.BaseModel;

public class HomeBuinessItemModel extends BaseModel {

    private String companyid;

    private String buinessid;

    private String companytname;

    /**
     * A float, so fractional ratings can be stored, and the setter enforces no range.
     */
    private float star;

    /**
     * Stored as a String like commitcount, so any counting or sorting by number needs the caller
     * to parse it first.
     */
    private String likecount;

    private String commitcount;

    /**
     * Kept as text, so no date parsing or format check happens here.
     */
    private String publishtime;

    /**
     * A bare int with no constants defined in this class, so its meaning depends on the code that
     * sets and reads it.
     */
    private int type;

    /**
     * titlename and title are separate fields with their own accessors, so setting one leaves the
     * other unchanged.
     */
    private String titlename;

    private String title;

    /**
     * Together with shortcoming and suggest, this holds one of three separate free-text parts of
     * the review.
     */
    private String advabtage;

    private String shortcoming;

    private String suggest;

    /**
     * A String rather than a boolean, so callers compare it as text.
     */
    private String likestate;

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getBuinessid() {
        return buinessid;
    }

    public void setBuinessid(String buinessid) {
        this.buinessid = buinessid;
    }

    public String getCompanytname() {
        return companytname;
    }

    public void setCompanytname(String companytname) {
        this.companytname = companytname;
    }

    public float getStar() {
        return star;
    }

    public void setStar(float star) {
        this.star = star;
    }

    public String getLikecount() {
        return likecount;
    }

    public void setLikecount(String likecount) {
        this.likecount = likecount;
    }

    public String getCommitcount() {
        return commitcount;
    }

    public void setCommitcount(String commitcount) {
        this.commitcount = commitcount;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitlename() {
        return titlename;
    }

    public void setTitlename(String titlename) {
        this.titlename = titlename;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAdvabtage() {
        return advabtage;
    }

    public void setAdvabtage(String advabtage) {
        this.advabtage = advabtage;
    }

    public String getShortcoming() {
        return shortcoming;
    }

    public void setShortcoming(String shortcoming) {
        this.shortcoming = shortcoming;
    }

    public String getSuggest() {
        return suggest;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    public String getLikestate() {
        return likestate;
    }

    public void setLikestate(String likestate) {
        this.likestate = likestate;
    }

}
