/*
 * Wraps one page of recommended groups: totalCount across all pages, and dataResult with this
 * page's RecommendGroupModel entries. The list is returned by reference, and there are getters
 * only.
 */
package com.weltania.chat.service.model;

import java.util.List;

import netlib.model.BaseModel;

/**
 * A page of recommended groups.
 */
public class RecommmendGroupListModel extends BaseModel {

    private static final long serialVersionUID = -1722561396372406541L;

    private int totalCount;

    private List<RecommendGroupModel> dataResult;

    public int getTotalCount() {
        return totalCount;
    }

    public List<RecommendGroupModel> getDataResult() {
        return dataResult;
    }
}
