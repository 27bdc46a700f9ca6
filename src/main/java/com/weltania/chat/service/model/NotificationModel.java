/*
 * Holds what is needed to show one status-bar notification and to act when it is tapped: an int id
 * and type, the push type that picks the target screen, a title and click text, and the ids of the
 * friend, user or company involved. Most fields have a getter and a setter. userid and companyid
 * have getters only, so this class offers no way to set them.
 */
package com.weltania.chat.service.model;

import netlib.model.BaseModel;

/**
 * A status-bar notification of the app (friend request, review result ...).
 */
public class NotificationModel extends BaseModel {

    private static final long serialVersionUID = 258092847045414605L;

    private int notifyId;

    private int type;

    /**
     * Push type: what tapping the notification opens (JumpNotifactionBroadcast): "1" a user's
     * profile, "7" the friend requests.
     */
    private String jxpustype;

    private String title;

    private String click;

    private String friendId;

    private String userid;

    private String companyid;

    /**
     * When it was shown, in milliseconds.
     */
    private double time;

    public int getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getJxpustype() {
        return jxpustype;
    }

    public void setJxpustype(String jxpustype) {
        this.jxpustype = jxpustype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getUserid() {
        return userid;
    }

    public String getCompanyid() {
        return companyid;
    }

    public double getTime() {
        return time;
    }

    /**
     * A double stores whole millisecond counts exactly up to 2^53, so a long time in milliseconds
     * below that value comes back unchanged when cast back to long.
     */
    public void setTime(double time) {
        this.time = time;
    }
}
