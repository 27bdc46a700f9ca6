package com.weltania.newreviewsandroid.service.net.data;

import java.util.List;
import netlib.model.BaseModel;

/**
 * A page of the comments on a post.
 */
public class DiscussListModel extends BaseModel {

    private int total;

    private List<DiscussModel> dataResult;

    public int getTotal() {
        return total;
    }

    public List<DiscussModel> getDataResult() {
        return dataResult;
    }
}
