/*
 * Holds one company comment entry whose capitalized field names match the keys of the sample JSON
 * above, such as DaysDes and CRContent. Counts and ids are Strings even where the sample shows
 * numbers, such as CRId 1329 or LikeNum 15. LevelNum is an int that is absent from the sample, so
 * it stays 0 when unset.
 */
package com.weltania.newreviewsandroid.service.net.data;

import netlib.model.BaseModel;

public class CompanyCommentModel extends BaseModel {
    /**
     * {
     * "DaysDes":"1天前",
     * "CRContent":"分类有点水土不服",
     * "EntID":"0000790f023320c79eacc378401d66c0",
     * "CRId":1329,
     * "CompanyID":"13810",
     * "LikeNum":15,
     * "CommentNum":2
     * }
     */


    private String DaysDes;//时间描述

    private String EntID;//公司ID
    private String CompanyID;
    /**
     * Two accessor pairs share this field, getCRId/setCRId and getCrid/setCrid; for example,
     * setCrid("1329") makes getCRId() return "1329".
     */
    private String CRId;//牢骚ID
    private String CRContent;//牢骚 黑马  莱骚 白马  设置表情用牢骚表情
    private int LevelNum;//0黑 1运 2马 （分数）
    private String LikeNum;//赞
    private String CommentNum;//评论数量
    /**
     * Also missing from the sample JSON, so it stays null until set.
     */
    private String CompanyName;//公司名

    public String getDaysDes() {
        return DaysDes;
    }

    public void setDaysDes(String daysDes) {
        DaysDes = daysDes;
    }

    public String getEntID() {
        return EntID;
    }

    public void setEntID(String entID) {
        EntID = entID;
    }

    public String getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(String companyID) {
        CompanyID = companyID;
    }

    public String getCRId() {
        return CRId;
    }

    public void setCRId(String CRId) {
        this.CRId = CRId;
    }

    /**
     * Alias of getCRId that reads the same CRId field.
     */
    public String getCrid() {
        return CRId;
    }

    public void setCrid(String crid) {
        this.CRId = crid;
    }

    public String getCRContent() {
        return CRContent;
    }

    public void setCRContent(String CRContent) {
        this.CRContent = CRContent;
    }

    public int getLevelNum() {
        return LevelNum;
    }

    public void setLevelNum(int levelNum) {
        LevelNum = levelNum;
    }

    public String getLikeNum() {
        return LikeNum;
    }

    public void setLikeNum(String likeNum) {
        LikeNum = likeNum;
    }

    public String getCommentNum() {
        return CommentNum;
    }

    public void setCommentNum(String commentNum) {
        CommentNum = commentNum;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }
}
