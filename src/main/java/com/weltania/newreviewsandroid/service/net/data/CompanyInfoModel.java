/*
 * Holds a company's descriptive facts as ten String fields, each null until set. Values are stored
 * exactly as given: there is no parsing, trimming or validation, so dates, phone numbers and
 * addresses stay plain text in whatever form they arrive.
 */
package com.weltania.newreviewsandroid.service.net.data;

import netlib.model.BaseModel;

/**
 * A company's basic facts.
 */
public class CompanyInfoModel extends BaseModel {

    private String name;

    private String industry;

    private String nature;

    private String capacity;

    /**
     * A String, not a date type, so any formatting or comparison has to happen in the caller.
     */
    private String time;

    private String address;

    /**
     * Plain text. No format check happens here, so any string, including an empty one, is
     * accepted.
     */
    private String phone;

    /**
     * Stored as given, with no check that it is a well-formed address.
     */
    private String website;

    private String introduction;

    /**
     * Another address string, kept apart from website and just as unchecked.
     */
    private String crediturl;

    public void setName(String name) {
        this.name = name;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getNature() {
        return nature;
    }

    public void setNature(String nature) {
        this.nature = nature;
    }

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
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
}
