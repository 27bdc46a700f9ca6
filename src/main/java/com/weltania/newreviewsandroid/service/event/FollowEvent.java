package com.weltania.newreviewsandroid.service.event;

import com.weltania.chat.ui.event.IEvent;

/**
 * The user followed or unfollowed a company (type 0) or a person; id is theirs, count the new
 * follower count.
 */
public class FollowEvent implements IEvent {

    private int type;

    private String id;

    private boolean follow;

    private int count;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
