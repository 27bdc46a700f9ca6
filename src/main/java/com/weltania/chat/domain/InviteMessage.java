package com.weltania.chat.domain;

import java.io.Serializable;

/**
 * A friend request or group application, as kept by InviteMessgeDao.
 */
public class InviteMessage implements Serializable {

    private static final long serialVersionUID = 3612093829102841557L;

    /** Row id in the database; 0 until saved. */
    private int id;

    /** Chat id of the user the request comes from. */
    private String from;

    /** When the request was made, in milliseconds. */
    private long time;

    private String reason;

    private InviteMesageStatus status;

    /** Set for group applications only. */
    private String groupId;

    private String groupName;

    private String avatar;

    private String nickname;

    private String company;

    private String job;

    /** "0" while the request is still open. */
    private String overdue;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public InviteMesageStatus getStatus() {
        return status;
    }

    public void setStatus(InviteMesageStatus status) {
        this.status = status;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getOverdue() {
        return overdue;
    }

    public void setOverdue(String overdue) {
        this.overdue = overdue;
    }

    /**
     * State of a request. The ordinal is what the database stores, so the order must not change.
     */
    public enum InviteMesageStatus {
        /** Invited by someone. */
        BEINVITEED,
        /** Someone asked to become a friend or to join a group. */
        BEAPPLYED,
        /** The other side agreed to the user's request. */
        BEAGREED,
        /** The user agreed. */
        AGREED,
        /** The user refused. */
        REFUSED
    }
}
