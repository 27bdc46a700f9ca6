package com.weltania.newreviewsandroid.service.net.data;

import netlib.model.BaseModel;

/**
 * A comment or like on one of the user's posts.
 */
public class CommentLikeModel extends BaseModel {

    /**
     * 1 or 2 a comment, 3 a like.
     */
    private int type;

    private String showid;

    private String userid;

    private String nickname;

    private String photo;

    private String jobposition;

    private String publishtime;

    /**
     * The comment.
     */
    private String conmmentcontent;

    /**
     * The user's post it refers to.
     */
    private String mycontent;

    public int getType() {
        return type;
    }

    public String getShowid() {
        return showid;
    }

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhoto() {
        return photo;
    }

    public String getJobposition() {
        return jobposition;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public String getConmmentcontent() {
        return conmmentcontent;
    }

    public String getMycontent() {
        return mycontent;
    }
}
