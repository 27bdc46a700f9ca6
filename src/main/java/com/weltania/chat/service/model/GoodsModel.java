/*
 * Serializable record of one exchangeable gift: id, type, title, image, point price and remaining
 * stock, with getters and setters only and no checks on the values.
 */
package com.weltania.chat.service.model;

import java.io.Serializable;

/**
 * One gift that points can be exchanged for.
 */
public class GoodsModel implements Serializable {

    /**
     * A fixed id keeps serialized gifts readable across compatible changes to the class.
     */
    private static final long serialVersionUID = -2904457432934761105L;

    private int giftid;
    private int gifttype;
    private String title;
    private String image;
    /** The points it costs. */
    private String integral;
    /** How many are left. */
    private int surplus;

    public int getGiftid() {
        return giftid;
    }

    public void setGiftid(int giftid) {
        this.giftid = giftid;
    }

    public int getGifttype() {
        return gifttype;
    }

    public void setGifttype(int gifttype) {
        this.gifttype = gifttype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public int getSurplus() {
        return surplus;
    }

    public void setSurplus(int surplus) {
        this.surplus = surplus;
    }
}
