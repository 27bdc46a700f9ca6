package com.weltania.chat.ui.event;

/**
 * The details of this group changed.
 */
public class GroupDetailEvent implements IEvent {

    private String groupid;

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }
}
