/*
 * Holds the servicelist of practical-item models, storing and returning the list reference as
 * given, null until set.
 */
package com.weltania.chat.service.model;

import java.util.List;

import netlib.model.BaseModel;

public class PraticalListModel extends BaseModel {
    private List<PracticalItemModel> servicelist;

    public List<PracticalItemModel> getServicelist() {
        return servicelist;
    }

    public void setServicelist(List<PracticalItemModel> servicelist) {
        this.servicelist = servicelist;
    }
}
