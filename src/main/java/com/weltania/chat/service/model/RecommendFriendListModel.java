/*
 * Wraps one page of recommended friends: totalCount for the whole result, and dataResult with this
 * page's RecommendFriendModel entries. It has getters only, and the list is returned by reference.
 */
package com.weltania.chat.service.model;

import java.util.List;
import netlib.model.BaseModel;

/**
 * A page of recommended friends.
 */
public class RecommendFriendListModel extends BaseModel {

    private static final long serialVersionUID = 2906351219169253942L;

    private int totalCount;

    private List<RecommendFriendModel> dataResult;

    public int getTotalCount() {
        return totalCount;
    }

    public List<RecommendFriendModel> getDataResult() {
        return dataResult;
    }
}
