package com.weltania.newreviewsandroid.service.net.data;

import netlib.model.BaseModel;

/**
 * A comment or like on one of the user's posts.
 */
public class CommentLikeModel extends BaseModel {

    /**
     * The kind of post it refers to: 1 several pictures or 2 one picture (mycontent is its first
     * picture's address), 3 text only (mycontent is its text).
     */
    private int type;

    private String showid;

    private String userid;

    private String nickname;

    private String photo;

    private String jobposition;

    private String publishtime;

    /**
     * The comment, or the words of a like.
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
