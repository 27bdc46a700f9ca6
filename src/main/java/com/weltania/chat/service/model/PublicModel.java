/*
 * Wraps one practical-item model in the field data, stored and returned exactly as set.
 */
package com.weltania.chat.service.model;

import netlib.model.BaseModel;

public class PublicModel extends BaseModel{


    private PracticalItemModel data;

    public PracticalItemModel getData() {
        return data;
    }

    public void setData(PracticalItemModel data) {
        this.data = data;
    }
}
