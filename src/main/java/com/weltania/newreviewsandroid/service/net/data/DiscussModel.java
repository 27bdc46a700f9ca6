/*
 * Holds one comment on a post, with the author's id, name, avatar and position, the replied-to
 * name, the text and the time, all as Strings. It has getters only, so its values cannot be
 * changed through this class once it is filled.
 */
package com.weltania.newreviewsandroid.service.net.data;

import netlib.model.BaseModel;

/**
 * A comment on a post, possibly a reply to another user.
 */
public class DiscussModel extends BaseModel {

    private String commenteid;

    /**
     * "1" when it replies to another user.
     */
    private String type;

    private String userid;

    private String username;

    private String useravatar;

    private String position;

    /**
     * Nothing here links this to type. A caller that shows it only for replies has to check type
     * itself.
     */
    private String otherUserName;

    private String commentContent;

    /**
     * A String. No date parsing happens here, so ordering and display formatting are left to
     * callers.
     */
    private String publishtime;

    public String getCommenteid() {
        return commenteid;
    }

    public String getType() {
        return type;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getUseravatar() {
        return useravatar;
    }

    public String getPosition() {
        return position;
    }

    public String getOtherUserName() {
        return otherUserName;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getPublishtime() {
        return publishtime;
    }
}
