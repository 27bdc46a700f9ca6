/*
 * Holds one picker choice as two Strings, workstate and displayname. Each has a getter and a
 * setter and is null until set, with no check that they match.
 */
package com.weltania.newreviewsandroid.service.net.data;

import netlib.model.BaseModel;

/**
 * One choice of a wheel picker.
 */
public class WheelItemModel extends BaseModel {

    private String workstate;

    private String displayname;

    public String getWorkstate() {
        return workstate;
    }

    public void setWorkstate(String workstate) {
        this.workstate = workstate;
    }

    public String getDisplayname() {
        return displayname;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }
}
