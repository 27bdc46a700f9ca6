/*
 * Pairs peoplecount, kept as a String, with dataresult, a list of CompanyPersonItemModel entries;
 * nothing links the two, so the count need not match the list size.
 */
package com.weltania.newreviewsandroid.service.net.data;

import java.util.List;

import netlib.model.BaseModel;

/**
 * 公司人物
 */
public class CompanyPersonModel extends BaseModel {


    /**
     * peoplecount : 3
     */

    private String peoplecount;
    /**
     * orgname
     * personid
     * personpic
     * fullname
     * postname
     */

    private List<CompanyPersonItemModel> dataresult;

    public String getPeoplecount() {
        return peoplecount;
    }

    public void setPeoplecount(String peoplecount) {
        this.peoplecount = peoplecount;
    }

    /**
     * Returns the stored list itself, which is null until setDataresult is called.
     */
    public List<CompanyPersonItemModel> getDataresult() {
        return dataresult;
    }

    public void setDataresult(List<CompanyPersonItemModel> dataresult) {
        this.dataresult = dataresult;
    }
}
