/*
 * Carries one company review entry, from the company id and job title to the advantage,
 * shortcoming and suggestion texts, plus like and comment tallies. Every server value is a String,
 * numbers included, so star, lieked, commentcount and likestate must be parsed before any
 * arithmetic or numeric comparison. The three isShow booleans are separate view toggles that start
 * false and change only through their setters. Nothing here links them to whether the matching
 * text is empty.
 */
package com.weltania.newreviewsandroid.service.net.data;

import netlib.model.BaseModel;

public class CommentItemModel extends BaseModel {
    private String buinessid;        //	公司ID
    private String isserving;    //	是否在职，是或否
    private String jogname;            //	职位名称
    /**
     * Float.parseFloat throws on null or non-numeric text, so check this value before parsing it.
     */
    private String star;            //	职位评分
    private String title;            //	评论标题
    private String pushtime;            //	发布时间
    private String advabtage;            //	优点
    private String shortcoming;            //	缺点
    private String suggest;            //	给经理的话
    private String lieked;//赞的数量
    private String commentcount;//评论数量
    /**
     * Compare as strings, for example "1".equals(getLikestate()), since the states are text rather
     * than ints.
     */
    private String likestate;//喜欢状态  0:没有查看;1:己赞;2:未赞
    /**
     * Defaults to false for each instance, so every new item starts with all three flags off.
     */
    private boolean isShowAdvabtage=false;//是否显示优点
    private boolean isShowShortcoming=false;//是否显示缺点
    private boolean isShowSuggest=false;//是否显示建议



    public String getBuinessid() {
        return buinessid;
    }

    public void setBuinessid(String buinessid) {
        this.buinessid = buinessid;
    }

    public String getIsserving() {
        return isserving;
    }

    public void setIsserving(String isserving) {
        this.isserving = isserving;
    }

    public String getJogname() {
        return jogname;
    }

    public void setJogname(String jogname) {
        this.jogname = jogname;
    }

    public String getPushtime() {
        return pushtime;
    }

    public void setPushtime(String pushtime) {
        this.pushtime = pushtime;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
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

    public String getLieked() {
        return lieked;
    }

    /**
     * Stores the text as given; after a like, the caller must compute the new count itself and set
     * it back.
     */
    public void setLieked(String lieked) {
        this.lieked = lieked;
    }

    public String getCommentcount() {
        return commentcount;
    }

    public void setCommentcount(String commentcount) {
        this.commentcount = commentcount;
    }

    public String getLikestate() {
        return likestate;
    }

    public void setLikestate(String likestate) {
        this.likestate = likestate;
    }

    public boolean isShowAdvabtage() {
        return isShowAdvabtage;
    }

    /**
     * Changes only this flag; the shortcoming and suggest flags stay independent.
     */
    public void setIsShowAdvabtage(boolean isShowAdvabtage) {
        this.isShowAdvabtage = isShowAdvabtage;
    }

    public boolean isShowShortcoming() {
        return isShowShortcoming;
    }

    public void setIsShowShortcoming(boolean isShowShortcoming) {
        this.isShowShortcoming = isShowShortcoming;
    }

    public boolean isShowSuggest() {
        return isShowSuggest;
    }

    public void setIsShowSuggest(boolean isShowSuggest) {
        this.isShowSuggest = isShowSuggest;
    }
}
