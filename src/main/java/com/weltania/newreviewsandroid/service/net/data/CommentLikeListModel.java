package com.weltania.newreviewsandroid.service.net.data;

import java.util.List;
import netlib.model.BaseModel;

/**
 * A page of the comments and likes on the user's posts.
 */
public class CommentLikeListModel extends BaseModel {

    private int total;

    private List<CommentLikeModel> dataresult;

    public int getTotal() {
        return total;
    }

    public List<CommentLikeModel> getDataresult() {
        return dataresult;
    }
}
