package com.weltania.chat.service.model;

import java.util.List;

import netlib.model.BaseModel;

/**
 * One page of the people who may bring business, and how many there are in all.
 */
public class CooperationInfoModel extends BaseModel {

    private static final long serialVersionUID = 4918637440251173542L;

    private int count;

    private List<JXRecommendModel> cooperationinfo;

    public int getCount() {
        return count;
    }

    public List<JXRecommendModel> getCooperationinfo() {
        return cooperationinfo;
    }
}
