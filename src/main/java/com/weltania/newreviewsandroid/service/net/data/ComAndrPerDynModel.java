/*
 * Bundles a dataresult list of ShowdDetailItemModel items with two int counters, focuscount and
 * nearbycount, behind plain accessors.
 */
package com.weltania.newreviewsandroid.service.net.data;

import java.util.List;

import netlib.model.BaseModel;

public class ComAndrPerDynModel extends BaseModel {
    private List<ShowdDetailItemModel> dataresult;//数据项

    /**
     * An int that defaults to 0 when never set, so a missing value reads the same as none.
     */
    private int focuscount;//个人用户关注或者加入公司用户的数量，0表示没有
    /**
     * Also defaults to 0 when never set, just like focuscount.
     */
    private int nearbycount;//附近用户数量

    public List<ShowdDetailItemModel> getDataresult() {
        return dataresult;
    }

    public void setDataresult(List<ShowdDetailItemModel> dataresult) {
        this.dataresult = dataresult;
    }

    public int getFocuscount() {
        return focuscount;
    }

    public void setFocuscount(int focuscount) {
        this.focuscount = focuscount;
    }

    public int getNearbycount() {
        return nearbycount;
    }

    public void setNearbycount(int nearbycount) {
        this.nearbycount = nearbycount;
    }

}
