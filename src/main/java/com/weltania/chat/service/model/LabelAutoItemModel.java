package com.weltania.chat.service.model;

import java.io.Serializable;
import java.util.List;

/**
 * One label of the automatic label groups: the friends carrying it and their count. labelType "0"
 * is a label of my own, "1" another one.
 */
public class LabelAutoItemModel implements Serializable {

    private static final long serialVersionUID = 2947021187364918245L;

    private String labelname;

    private String labelType;

    private String count;

    private List<FriendInfoModel> friendList;

    public String getLabelname() {
        return labelname;
    }

    public String getLabelType() {
        return labelType;
    }

    public String getCount() {
        return count;
    }

    public List<FriendInfoModel> getFriendList() {
        return friendList;
    }
}
