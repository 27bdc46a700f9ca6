/*
 * Holds a certification result: a reason text, a list of ImageModel entries and an int type.
 */
package com.weltania.newreviewsandroid.service.net.data;

import java.util.List;

import netlib.model.BaseModel;

public class PersonCertificationModel extends BaseModel {

    private String reason;

    /**
     * Despite its name, each entry is an ImageModel object, not a URL string.
     */
    private List<ImageModel> imageurl;

    /**
     * No constants for this int are defined here; it defaults to 0 until set.
     */
    private int type;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public List<ImageModel> getImageurl() {
        return imageurl;
    }

    public void setImageurl(List<ImageModel> imageurl) {
        this.imageurl = imageurl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
