/*
 * Holds credit search results as a list of SearchCreditItemModel entries, along with a count kept
 * as text.
 */
package com.weltania.newreviewsandroid.service.net.data;

import java.util.List;

import netlib.model.BaseModel;

public class SearchCreditModel extends BaseModel {

    /**
     * Being a String, this count needs parsing before any numeric comparison.
     */
    private String count;

    private List<SearchCreditItemModel> dataresult;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<SearchCreditItemModel> getDataresult() {
        return dataresult;
    }

    public void setDataresult(List<SearchCreditItemModel> dataresult) {
        this.dataresult = dataresult;
    }
}
