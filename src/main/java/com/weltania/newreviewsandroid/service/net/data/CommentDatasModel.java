/*
 * Holds a total count and one list of CommentItemModel entries, with getters only and no setters.
 */
package com.weltania.newreviewsandroid.service.net.data;

import java.util.List;
import netlib.model.BaseModel;

/**
 * A page of a company's reviews.
 */
public class CommentDatasModel extends BaseModel {

    /**
     * A separate int from dataResult, so nothing here ties it to the list's size.
     */
    private int totalCount;

    private List<CommentItemModel> dataResult;

    public int getTotalCount() {
        return totalCount;
    }

    public List<CommentItemModel> getDataResult() {
        return dataResult;
    }
}
