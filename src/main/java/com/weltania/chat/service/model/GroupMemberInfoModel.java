package com.weltania.chat.service.model;

/**
 * A member of a group chat.
 */
public class GroupMemberInfoModel extends FriendInfoModel {

    private static final long serialVersionUID = 7559671235719589202L;

    private String jobpositon;

    /**
     * The member's own name in this group, if set.
     */
    private String nameingroup;

    public String getJobpositon() {
        return jobpositon;
    }

    public void setJobpositon(String jobpositon) {
        this.jobpositon = jobpositon;
    }

    public String getNameingroup() {
        return nameingroup;
    }

    /**
     * The name shown in the group: the name in the group, else the remark, else the nickname.
     */
    public String getMemberShowName() {
        String name = getNameingroup();
        if (name == null || name.trim().length() == 0) {
            name = getRemark();
            if (name == null || name.trim().length() == 0) {
                name = getNickname();
            }
        }
        return name;
    }
}
