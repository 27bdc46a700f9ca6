/*
 * Holds one company's profile and tallies: name, type, industry, founding time, size, contact
 * data, media URLs, background image and several counts. Each value is a String, including those
 * the sample above gives as numbers, such as sumScore 5.7647 or ReviewReviewCount 1, so callers
 * parse them before doing math. Unlike most models here, it does not extend BaseModel. Field names
 * keep the sample's capitalization, while sumScore, gossipCount, showCount and userListCount use
 * lower camel case.
 */
package com.weltania.newreviewsandroid.service.net.data;

//个人评论的公司信息
public class CompanyDetailItemModel {
    /**
     "ComType": "国企",
     "Industry": "计算机",
     "CreateTime": "1998",
     "GuiMo": "1-6人",
     "ComPath": "cf21d266104d911b2f67ca912f5c6b4b/20150116/107126772.jpg?date=20150120032651997",
     "ReviewReviewCount": 1,
     "ReviewMoneyCount": 1,
     "ReviewInterviewCount": 0,
     "ReviewGossipCount": 1,
     "ReviewShowCount": 0,
     "ComContent": "asdfasdfa",
     "BakImg": "0,0",
     "sumScore": 5.7647,
     "gossipCount": 10,
     "showCount": 31,
     "userListCount": 31,
     */

    private String ComName;//公司名称
    private String ComType;//企业性质
    private String Industry;//所属行业
    private String CreateTime;//成立时间
    private String GuiMo;//公司规模
    /**
     * The sample value is a relative path with a query string; it is stored as received, and no
     * URL is built here.
     */
    private String ComPath;//公司简介URL
    private String ComPhone;//电话
    private String ComUrl;//公司地址
    private String ReviewReviewCount;//黑白马 数量
    private String ReviewMoneyCount;//薪资列表 数量
    private String ReviewInterviewCount;//面试经历 数量
    private String ReviewGossipCount;//牢骚 数量
    private String ReviewShowCount;//秀一下 数量
    /**
     * Not in the sample above, so it stays null until set, as do ComPhone, ComUrl and VideoImgUrl.
     */
    private String VideoUrl;
    private String VideoImgUrl;
    private String ComContent;//公司简介
    /**
     * Stored as raw text, for example "0,0" in the sample; this class does no splitting.
     */
    private String BakImg;//背景图
    /**
     * Kept as text: Double.parseDouble turns "5.7647" into 5.7647, while a null value would throw.
     */
    private String sumScore;
    /**
     * Separate from ReviewGossipCount: the sample has ReviewGossipCount 1 but gossipCount 10, and
     * neither setter updates the other.
     */
    private String gossipCount;
    /**
     * Likewise independent of ReviewShowCount, which the sample gives as 0 against a showCount of
     * 31.
     */
    private String showCount;
    private String userListCount;//用户关注的数量

    public String getSumScore() {
        return sumScore;
    }

    /**
     * Takes the score already as a String, so callers format numbers themselves.
     */
    public void setSumScore(String sumScore) {
        this.sumScore = sumScore;
    }

    /**
     * Returns the raw text, and callers that need its parts split it themselves.
     */
    public String getBakImg() {
        return BakImg;
    }

    public void setBakImg(String bakImg) {
        BakImg = bakImg;
    }

    public String getComName() {
        return ComName;
    }

    public void setComName(String comName) {
        ComName = comName;
    }

    public String getComType() {
        return ComType;
    }

    public void setComType(String comType) {
        ComType = comType;
    }

    public String getIndustry() {
        return Industry;
    }

    public void setIndustry(String industry) {
        Industry = industry;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getGuiMo() {
        return GuiMo;
    }

    public void setGuiMo(String guiMo) {
        GuiMo = guiMo;
    }

    public String getComPath() {
        return ComPath;
    }

    public void setComPath(String comPath) {
        ComPath = comPath;
    }

    public String getComPhone() {
        return ComPhone;
    }

    public void setComPhone(String comPhone) {
        ComPhone = comPhone;
    }

    public String getComUrl() {
        return ComUrl;
    }

    public void setComUrl(String comUrl) {
        ComUrl = comUrl;
    }

    public String getComContent() {
        return ComContent;
    }

    public void setComContent(String comContent) {
        ComContent = comContent;
    }

    public String getVideoUrl() {
        return VideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        VideoUrl = videoUrl;
    }

    public String getVideoImgUrl() {
        return VideoImgUrl;
    }

    public void setVideoImgUrl(String videoImgUrl) {
        VideoImgUrl = videoImgUrl;
    }

    public String getReviewReviewCount() {
        return ReviewReviewCount;
    }

    public void setReviewReviewCount(String reviewReviewCount) {
        ReviewReviewCount = reviewReviewCount;
    }

    public String getReviewMoneyCount() {
        return ReviewMoneyCount;
    }

    public void setReviewMoneyCount(String reviewMoneyCount) {
        ReviewMoneyCount = reviewMoneyCount;
    }

    public String getReviewInterviewCount() {
        return ReviewInterviewCount;
    }

    public void setReviewInterviewCount(String reviewInterviewCount) {
        ReviewInterviewCount = reviewInterviewCount;
    }

    public String getReviewGossipCount() {
        return ReviewGossipCount;
    }

    public void setReviewGossipCount(String reviewGossipCount) {
        ReviewGossipCount = reviewGossipCount;
    }

    public String getReviewShowCount() {
        return ReviewShowCount;
    }

    public void setReviewShowCount(String reviewShowCount) {
        ReviewShowCount = reviewShowCount;
    }

    public String getGossipCount() {
        return gossipCount;
    }

    public void setGossipCount(String gossipCount) {
        this.gossipCount = gossipCount;
    }

    public String getShowCount() {
        return showCount;
    }

    public void setShowCount(String showCount) {
        this.showCount = showCount;
    }

    public String getUserListCount() {
        return userListCount;
    }

    public void setUserListCount(String userListCount) {
        this.userListCount = userListCount;
    }
}
