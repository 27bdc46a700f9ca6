/*
 * Holds one post with its author, text fields, images, like state and counts, filled for display.
 * Only the like count, the liked flag and the local isShow flag can be written. Counts are
 * Strings, so any arithmetic on them needs parsing first.
 */
package com.weltania.newreviewsandroid.service.net.data;

import java.util.List;
import netlib.model.BaseModel;

/**
 * A post (show) in the lists: author, text, images, likes and comments.
 */
public class ShowdDetailItemModel extends BaseModel {

    private String showid;

    /**
     * "1" real name, "2" anonymous.
     */
    private String type;

    /**
     * An int kept apart from the String type. This class does not define its values.
     */
    private int showtype;

    private String userid;

    /**
     * A String whose values this class does not define.
     */
    private String userstatus;

    private String nickname;

    private String useravatar;

    private String position;

    private String companyid;

    private String showtitle;

    private String showpostfix;

    private String publishtime;

    /**
     * Null until filled. Each entry carries only an image string.
     */
    private List<ShowImageModel> showimagelist;

    /**
     * A String. A like toggle that updates it in place parses it and writes it back, for example
     * from "7" to "8".
     */
    private String likecount;

    /**
     * "1" when the user likes it.
     */
    private String liked;

    /**
     * A String with no setter, so the comment count stays as loaded.
     */
    private String commitcount;

    /**
     * Whether the full text is shown; kept on the device only.
     */
    private boolean isShow;

    public String getShowid() {
        return showid;
    }

    public String getType() {
        return type;
    }

    public int getShowtype() {
        return showtype;
    }

    public String getUserid() {
        return userid;
    }

    public String getUserstatus() {
        return userstatus;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUseravatar() {
        return useravatar;
    }

    public String getPosition() {
        return position;
    }

    public String getCompanyid() {
        return companyid;
    }

    public String getShowtitle() {
        return showtitle;
    }

    public String getShowpostfix() {
        return showpostfix;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public List<ShowImageModel> getShowimagelist() {
        return showimagelist;
    }

    public String getLikecount() {
        return likecount;
    }

    /**
     * Stores the new text as given, with no check that it is numeric.
     */
    public void setLikecount(String likecount) {
        this.likecount = likecount;
    }

    public String getLiked() {
        return liked;
    }

    /**
     * Independent of likecount. Changing the flag does not change the count, so callers set both.
     */
    public void setLiked(String liked) {
        this.liked = liked;
    }

    public String getCommitcount() {
        return commitcount;
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * isShow is false by default, so every post starts without its full text until setIsShow(true)
     * is called.
     */
    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }
}
