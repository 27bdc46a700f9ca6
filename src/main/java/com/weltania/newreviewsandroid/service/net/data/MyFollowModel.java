/*
 * Pairs followed people and followed companies, each as a list of FindModel with its own int
 * count. It has the same shape as the people and company parts of FindDatas, except that here the
 * counts are ints rather than Strings.
 */
package com.weltania.newreviewsandroid.service.net.data;

import java.util.List;

import netlib.model.BaseModel;

public class MyFollowModel extends BaseModel {

    /**
     * Set apart from peoplelist, so it may differ from peoplelist.size(), for example when the
     * list holds only one page of results.
     */
    private int peoplecount;

    private int companycount;

    private List<FindModel> peoplelist;

    private List<FindModel> companylist;

    public int getPeoplecount() {
        return peoplecount;
    }

    public void setPeoplecount(int peoplecount) {
        this.peoplecount = peoplecount;
    }

    public int getCompanycount() {
        return companycount;
    }

    public void setCompanycount(int companycount) {
        this.companycount = companycount;
    }

    public List<FindModel> getPeoplelist() {
        return peoplelist;
    }

    public void setPeoplelist(List<FindModel> peoplelist) {
        this.peoplelist = peoplelist;
    }

    public List<FindModel> getCompanylist() {
        return companylist;
    }

    public void setCompanylist(List<FindModel> companylist) {
        this.companylist = companylist;
    }
}
