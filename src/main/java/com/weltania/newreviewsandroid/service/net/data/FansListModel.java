/*
 * Holds one list of FansItemModel entries together with an int count, and adds no logic beyond
 * plain getters and setters on top of BaseModel.
 */
package com.weltania.newreviewsandroid.service.net.data;

import java.util.List;

import netlib.model.BaseModel;

public class FansListModel extends BaseModel {

    /**
     * Starts at 0 and is set on its own, so nothing keeps it equal to the size of peoplelist.
     */
    private int count;

    private List<FansItemModel> peoplelist;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<FansItemModel> getPeoplelist() {
        return peoplelist;
    }

    public void setPeoplelist(List<FansItemModel> peoplelist) {
        this.peoplelist = peoplelist;
    }
}
