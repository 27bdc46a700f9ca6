/*
 * Holds a company detail response: the profile fields listed in the comment above, the counts, a
 * follow flag, three int ratings and the current user's authentication and claim status. Most
 * values are Strings, counts included, so numeric use needs parsing. recommendRate, ceoRate,
 * developmentRate and collectcount are ints and read 0 when unset. Flags such as focused,
 * authentication and claim are text codes, so compare them as strings. The same-named
 * authentication and claim fields in JudgeCompanyAuthModel are ints, so values moved between the
 * two models need converting.
 */
package com.weltania.newreviewsandroid.service.net.data;

import netlib.model.BaseModel;

public class CompanyDetailModel extends BaseModel {

    /**
     * companylogo公司logo
     * companyname公司名称
     * companynature公司性质
     * companyindustry公司行业
     * established成立时间
     * address地址
     * companyscale公司规模
     * companyphone联系电话
     * companysite官方网址
     * introduction公司简介
     * crediturl征信链接
     * companyscore总分
     * reviewscount黑马白马条数
     * employeecount薪资数量
     * enterprisenewscount公司新闻数量
     * employeenews干货数量
     * recommendfriend好友数量
     * supportceo认可数量
     * companydevelopment证明数量
     * collectcount收藏数量
     */

    private String companylogo;
    private String companyname;
    private String companynature;
    private String companyindustry;
    private String established;
    private String address;
    private String companyscale;
    private String companyphone;
    private String companysite;
    private String introduction;
    private String crediturl;
    /**
     * The total score is kept as text, so parse it before comparing: as strings, "10" sorts before
     * "9".
     */
    private String companyscore;
    /**
     * Like the other counts, this is a String, and "0" and null are distinct states for callers to
     * handle.
     */
    private String reviewscount;
    private String employeecount;
    private String enterprisenewscount;
    private String employeenews;
    private String recommendfriend;
    private String supportceo;
    private String companydevelopment;
    /**
     * Not among the keys documented above, so it stays null unless the response or a caller sets
     * it.
     */
    private String companyId;

    /**
     * Compare with "1".equals(focused); a null value means the flag was never set, which is not
     * the same as "0".
     */
    private String focused;//关注  0：没关注 1：关注

    /**
     * The three rates are ints that default to 0, so an unset rate reads as 0.
     */
    private int recommendRate;//推荐
    private int ceoRate;//ceo
    private int developmentRate;//发展


    /**
     * Holds one of the four codes from the note as text; both "0" and null need handling, since
     * null is none of the codes.
     */
    private String authentication;//当前用户对该公司的认证：0未登录，1是认证人，2是认证过公司其他员工，3没认证过
    private String claim;//是否能够被声明 1可以，0不可以
    private String claimPeople;//认证人


    /**
     * An int, unlike the String counts, so it can be incremented directly; an unset value reads 0.
     */
    private int collectcount;//收藏数

    public String getCompanylogo() {
        return companylogo;
    }

    public void setCompanylogo(String companylogo) {
        this.companylogo = companylogo;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getCompanynature() {
        return companynature;
    }

    public void setCompanynature(String companynature) {
        this.companynature = companynature;
    }

    public String getCompanyindustry() {
        return companyindustry;
    }

    public void setCompanyindustry(String companyindustry) {
        this.companyindustry = companyindustry;
    }

    public String getEstablished() {
        return established;
    }

    public void setEstablished(String established) {
        this.established = established;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCompanyscale() {
        return companyscale;
    }

    public void setCompanyscale(String companyscale) {
        this.companyscale = companyscale;
    }

    public String getCompanyphone() {
        return companyphone;
    }

    public void setCompanyphone(String companyphone) {
        this.companyphone = companyphone;
    }

    public String getCompanysite() {
        return companysite;
    }

    public void setCompanysite(String companysite) {
        this.companysite = companysite;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getCrediturl() {
        return crediturl;
    }

    public void setCrediturl(String crediturl) {
        this.crediturl = crediturl;
    }

    public String getCompanyscore() {
        return companyscore;
    }

    public void setCompanyscore(String companyscore) {
        this.companyscore = companyscore;
    }

    public String getReviewscount() {
        return reviewscount;
    }

    public void setReviewscount(String reviewscount) {
        this.reviewscount = reviewscount;
    }

    public String getEmployeecount() {
        return employeecount;
    }

    public void setEmployeecount(String employeecount) {
        this.employeecount = employeecount;
    }

    public String getEnterprisenewscount() {
        return enterprisenewscount;
    }

    public void setEnterprisenewscount(String enterprisenewscount) {
        this.enterprisenewscount = enterprisenewscount;
    }

    public String getEmployeenews() {
        return employeenews;
    }

    public void setEmployeenews(String employeenews) {
        this.employeenews = employeenews;
    }

    public String getRecommendfriend() {
        return recommendfriend;
    }

    public void setRecommendfriend(String recommendfriend) {
        this.recommendfriend = recommendfriend;
    }

    public String getSupportceo() {
        return supportceo;
    }

    public void setSupportceo(String supportceo) {
        this.supportceo = supportceo;
    }

    public String getCompanydevelopment() {
        return companydevelopment;
    }

    public void setCompanydevelopment(String companydevelopment) {
        this.companydevelopment = companydevelopment;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getFocused() {
        return focused;
    }

    /**
     * Stores the given text as it is, and nothing checks that it is "0" or "1".
     */
    public void setFocused(String focused) {
        this.focused = focused;
    }

    public int getRecommendRate() {
        return recommendRate;
    }

    public void setRecommendRate(int recommendRate) {
        this.recommendRate = recommendRate;
    }

    public int getCeoRate() {
        return ceoRate;
    }

    public void setCeoRate(int ceoRate) {
        this.ceoRate = ceoRate;
    }

    public int getDevelopmentRate() {
        return developmentRate;
    }

    public void setDevelopmentRate(int developmentRate) {
        this.developmentRate = developmentRate;
    }

    public String getAuthentication() {
        return authentication;
    }

    /**
     * Does no validation of the code, so any string, including null, is kept.
     */
    public void setAuthentication(String authentication) {
        this.authentication = authentication;
    }

    public String getClaim() {
        return claim;
    }

    public void setClaim(String claim) {
        this.claim = claim;
    }

    /**
     * Returns the claimPeople text, which is kept apart from the authentication code.
     */
    public String getClaimPeople() {
        return claimPeople;
    }

    public void setClaimPeople(String claimPeople) {
        this.claimPeople = claimPeople;
    }

    public int getCollectcount() {
        return collectcount;
    }

    /**
     * Overwrites the count, so a local increment would be setCollectcount(getCollectcount() + 1).
     */
    public void setCollectcount(int collectcount) {
        this.collectcount = collectcount;
    }
}
