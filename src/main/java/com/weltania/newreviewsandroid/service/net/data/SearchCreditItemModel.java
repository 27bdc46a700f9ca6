/*
 * Holds one credit search result as five String fields. Unlike the other search item models, every
 * field has a setter, so an instance can be built and filled field by field as well as read.
 */
package com.weltania.newreviewsandroid.service.net.data;

import netlib.model.BaseModel;

/**
 * A company found by the credit search, with the address of its credit page.
 */
public class SearchCreditItemModel extends BaseModel {

    private String companyid;

    private String companyname;

    private String industry;

    private String location;

    /**
     * Stored unchecked. Nothing here verifies that it is a usable address before callers open it.
     */
    private String url;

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

    public String getUrl() {
        return url;
    }

    /**
     * Setters come after all the getters. Each one overwrites its field with no validation, and
     * null is accepted.
     */
    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
