/*
 * Holds company search results as a list of SearchCompanyItemModel with a String count.
 */
package com.weltania.newreviewsandroid.service.net.data;

import java.util.List;

import netlib.model.BaseModel;

public class SearchCompanyListModel extends BaseModel {

    /**
     * Kept as a String and set on its own, so it is not tied to the length of dataresult.
     */
    private String searchcount;

    private List<SearchCompanyItemModel> dataresult;

    public String getSearchcount() {
        return searchcount;
    }

    public void setSearchcount(String searchcount) {
        this.searchcount = searchcount;
    }

    public List<SearchCompanyItemModel> getDataresult() {
        return dataresult;
    }

    public void setDataresult(List<SearchCompanyItemModel> dataresult) {
        this.dataresult = dataresult;
    }
}
