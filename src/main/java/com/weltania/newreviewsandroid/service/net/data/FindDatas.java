/*
 * Groups FindModel results into three lists, a general dataresult list plus separate people and
 * company lists, each beside its own count. All accessors read or replace a field directly with no
 * checks, and every list stays null until its setter is called.
 */
package com.weltania.newreviewsandroid.service.net.data;

import java.util.List;

import netlib.model.BaseModel;

public class FindDatas extends BaseModel {


    private List<FindModel> dataresult;

    private List<FindModel> peoplelist;

    /**
     * Held as a String rather than an int, so callers must parse it before doing arithmetic, and
     * nothing checks it against the size of peoplelist.
     */
    private String peoplecount;

    private List<FindModel> companylist;

    /**
     * Also a String, like peoplecount, and likewise never checked against the length of
     * companylist.
     */
    private String companycount;

    public List<FindModel> getDataresult() {
        return dataresult;
    }

    public void setDataresult(List<FindModel> dataresult) {
        this.dataresult = dataresult;
    }

    public List<FindModel> getPeoplelist() {
        return peoplelist;
    }

    public void setPeoplelist(List<FindModel> peoplelist) {
        this.peoplelist = peoplelist;
    }

    public String getPeoplecount() {
        return peoplecount;
    }

    public void setPeoplecount(String peoplecount) {
        this.peoplecount = peoplecount;
    }

    public List<FindModel> getCompanylist() {
        return companylist;
    }

    public void setCompanylist(List<FindModel> companylist) {
        this.companylist = companylist;
    }

    public String getCompanycount() {
        return companycount;
    }

    public void setCompanycount(String companycount) {
        this.companycount = companycount;
    }

}
