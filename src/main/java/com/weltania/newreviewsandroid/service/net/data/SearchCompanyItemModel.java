/*
 * Holds one company returned by a search as six String fields, with getters only and no setters.
 */
package com.weltania.newreviewsandroid.service.net.data;

import netlib.model.BaseModel;

/**
 * A company found when searching what to review.
 */
public class SearchCompanyItemModel extends BaseModel {

    private String companyid;

    private String companyname;

    /**
     * Stored as given. This class does no loading, checking or fallback for it.
     */
    private String companylogo;

    private String industry;

    /**
     * A String, so callers cannot do numeric comparison on it without parsing it first.
     */
    private String capacity;

    private String location;

    public String getCompanyid() {
        return companyid;
    }

    public String getCompanyname() {
        return companyname;
    }

    public String getCompanylogo() {
        return companylogo;
    }

    public String getIndustry() {
        return industry;
    }

    public String getCapacity() {
        return capacity;
    }

    public String getLocation() {
        return location;
    }
}
