package com.weltania.chat.service.model;

import netlib.model.BaseModel;

/**
 * Reply of a points exchange: status 0 done, 1 failed, 2 not enough points; integral is the
 * user's balance afterwards.
 */
public class ExchangeGoodsModel extends BaseModel {

    private static final long serialVersionUID = 4023316695171382950L;

    private int status;
    private int integral;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }
}
