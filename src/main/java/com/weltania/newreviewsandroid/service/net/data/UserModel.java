/*
 * Holds a user's public profile and counts, and doubles as a friend request through reason,
 * overdue and accepted. The userid, nickname, photo, jobposition and the three request fields have
 * setters. The company fields, authentication, claim and the four counts are read-only. The counts
 * are Strings, so numeric use needs parsing.
 */
package com.weltania.newreviewsandroid.service.net.data;

import netlib.model.BaseModel;

/**
 * A user's public profile and counts; also a friend request (reason, overdue, accepted).
 */
public class UserModel extends BaseModel {

    private String userid;

    private String nickname;

    private String photo;

    private String jobposition;

    private String company;

    private String companyid;

    /**
     * Like claim below, an int whose values this class does not define.
     */
    private int authentication;

    private int claim;

    /**
     * This and the next three counts are Strings. Converting them with Integer.parseInt throws
     * NumberFormatException for null, empty or non-numeric text.
     */
    private String focuscount;

    private String fanscount;

    private String sharecount;

    private String collectcount;

    /**
     * The request message, stored as given and possibly empty.
     */
    private String reason;

    /**
     * "0" while the request is still open.
     */
    private String overdue;

    /**
     * Defaults to false. It is kept apart from overdue, and nothing here makes the two agree.
     */
    private boolean accepted;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getJobposition() {
        return jobposition;
    }

    public void setJobposition(String jobposition) {
        this.jobposition = jobposition;
    }

    public String getCompany() {
        return company;
    }

    public String getCompanyid() {
        return companyid;
    }

    public int getAuthentication() {
        return authentication;
    }

    public int getClaim() {
        return claim;
    }

    public String getFocuscount() {
        return focuscount;
    }

    public String getFanscount() {
        return fanscount;
    }

    public String getSharecount() {
        return sharecount;
    }

    public String getCollectcount() {
        return collectcount;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getOverdue() {
        return overdue;
    }

    /**
     * Any String is accepted. The open-request meaning applies only to "0", so callers compare
     * against that text.
     */
    public void setOverdue(String overdue) {
        this.overdue = overdue;
    }

    public boolean isAccepted() {
        return accepted;
    }

    /**
     * Only flips the flag. overdue and the other fields are left unchanged.
     */
    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }
}
