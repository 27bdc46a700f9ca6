package com.weltania.chat.service.model;

import java.util.List;

import netlib.model.BaseModel;

/**
 * One page of the companies added or updated in a background check.
 */
public class RefreshCompanyListModel extends BaseModel {

    private static final long serialVersionUID = -3203877702531874120L;

    private int totalCount;

    private List<SurveyCompanyModel> dataResult;

    public int getTotalCount() {
        return totalCount;
    }

    public List<SurveyCompanyModel> getDataResult() {
        return dataResult;
    }
}
