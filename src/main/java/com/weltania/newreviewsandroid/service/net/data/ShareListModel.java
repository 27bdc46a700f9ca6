/*
 * Holds a page of ShowdDetailItemModel posts with a total count and three more int counts, named
 * anonymous, focus and nearby. Each count is set on its own, and nothing adds them up or checks
 * them against the list.
 */
package com.weltania.newreviewsandroid.service.net.data;

import java.util.List;

import netlib.model.BaseModel;

public class ShareListModel extends BaseModel {

    /**
     * Like focuscount and nearbycount, this stays 0 unless set, so a missing value cannot be told
     * apart from a real zero.
     */
    private int anonymouscount;

    /**
     * Not computed from the three other counts or from dataresult; its value is whatever the
     * setter was given.
     */
    private int count;

    private List<ShowdDetailItemModel> dataresult;

    private int focuscount;

    private int nearbycount;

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

    public int getAnonymouscount() {
        return anonymouscount;
    }

    public void setAnonymouscount(int anonymouscount) {
        this.anonymouscount = anonymouscount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ShowdDetailItemModel> getDataresult() {
        return dataresult;
    }

    public void setDataresult(List<ShowdDetailItemModel> dataresult) {
        this.dataresult = dataresult;
    }

}
