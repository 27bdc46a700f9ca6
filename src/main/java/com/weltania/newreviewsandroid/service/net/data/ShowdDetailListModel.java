/*
 * Holds a list of ShowdDetailItemModel posts with focus, nearby and anonymous counts, like
 * ShareListModel but without its total count.
 */
package com.weltania.newreviewsandroid.service.net.data;

import java.util.List;

import netlib.model.BaseModel;

public class ShowdDetailListModel extends BaseModel {

    private List<ShowdDetailItemModel> dataresult;

    private int focuscount;

    private int nearbycount;

    private int anonymouscount;

    /**
     * Named getDataResult with a capital R, unlike the field and ShareListModel's getDataresult,
     * so code that handles both types has to call different method names.
     */
    public List<ShowdDetailItemModel> getDataResult() {
        return dataresult;
    }

    public void setDataResult(List<ShowdDetailItemModel> dataResult) {
        this.dataresult = dataResult;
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

    public int getAnonymouscount() {
        return anonymouscount;
    }

    public void setAnonymouscount(int anonymouscount) {
        this.anonymouscount = anonymouscount;
    }

}
