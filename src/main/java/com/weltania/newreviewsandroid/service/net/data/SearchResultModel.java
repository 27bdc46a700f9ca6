/*
 * Holds a list of FindModel results and a String count, set independently of each other.
 */
package com.weltania.newreviewsandroid.service.net.data;

import java.util.List;

import netlib.model.BaseModel;

public class SearchResultModel extends BaseModel {

    private String count;

    private List<FindModel> dataresult;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<FindModel> getDataresult() {
        return dataresult;
    }

    public void setDataresult(List<FindModel> dataresult) {
        this.dataresult = dataresult;
    }
}
