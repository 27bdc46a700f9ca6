package com.weltania.newreviewsandroid.service.net.data;

import netlib.model.BaseModel;

/**
 * An image to publish: its local file and, once uploaded, its name on the server.
 */
public class ImageModel extends BaseModel {

    private String local;

    private String image;

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
