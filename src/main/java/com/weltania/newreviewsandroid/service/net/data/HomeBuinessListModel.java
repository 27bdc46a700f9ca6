/*
 * Holds two lists of HomeBuinessItemModel: one under popularitylist and one under nearlist, each
 * replaced whole by its setter.
 */
package com.weltania.newreviewsandroid.service.net.data;

import java.util.List;

import netlib.model.BaseModel;

public class HomeBuinessListModel extends BaseModel {


    /**
     * Shares its element type with nearlist, so the same item rendering or handling code can serve
     * both lists.
     */
    private List<HomeBuinessItemModel> popularitylist;

    private List<HomeBuinessItemModel> nearlist;

    public List<HomeBuinessItemModel> getPopularitylist() {
        return popularitylist;
    }

    public void setPopularitylist(List<HomeBuinessItemModel> popularitylist) {
        this.popularitylist = popularitylist;
    }

    public List<HomeBuinessItemModel> getNearlist() {
        return nearlist;
    }

    public void setNearlist(List<HomeBuinessItemModel> nearlist) {
        this.nearlist = nearlist;
    }
}
