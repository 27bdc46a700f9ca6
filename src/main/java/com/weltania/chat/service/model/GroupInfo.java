/*
 * Holds a group chat record from the app server: its two ids, name, the user's own name in it,
 * description, owner, size limit, creation time, member count and member list, and flags for
 * invites, visibility, members-only and notification. Most fields have setters so screens can
 * change them in place, but nameingroup and createtime can only be read.
 */
package com.weltania.chat.service.model;

import netlib.model.BaseModel;

/**
 * A group chat: the app server's group record with its chat (huanxin) group id and members.
 */
public class GroupInfo extends BaseModel {

    private static final long serialVersionUID = 7083885102923041804L;

    private String groupid;

    /**
     * The chat-service id is separate from groupid, so lookups must use the id the receiving side
     * expects.
     */
    private String huanxingroupid;

    private String groupname;

    /**
     * The user's own name in this group.
     */
    private String nameingroup;

    private String description;

    private String owner;

    /**
     * The size limit is kept as text, so numeric checks need parsing.
     */
    private String maxusers;

    /**
     * Creation time as a long, with no setter.
     */
    private long createtime;

    /**
     * Kept apart from affiliations: setAffiliationscount and setAffiliations are independent, so
     * changing one does not update the other.
     */
    private int affiliationscount;

    private AffiliationsModel affiliations;

    private boolean allowinvites;

    private boolean ispublic;

    private boolean membersonly;

    /**
     * Plain boolean flags default to false when the reply leaves them out.
     */
    private boolean isnotify;

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getHuanxingroupid() {
        return huanxingroupid;
    }

    public void setHuanxingroupid(String huanxingroupid) {
        this.huanxingroupid = huanxingroupid;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    /**
     * Getter only, so a new name in the group cannot be set on this object.
     */
    public String getNameingroup() {
        return nameingroup;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getMaxusers() {
        return maxusers;
    }

    public void setMaxusers(String maxusers) {
        this.maxusers = maxusers;
    }

    public long getCreatetime() {
        return createtime;
    }

    public int getAffiliationscount() {
        return affiliationscount;
    }

    public void setAffiliationscount(int affiliationscount) {
        this.affiliationscount = affiliationscount;
    }

    public AffiliationsModel getAffiliations() {
        return affiliations;
    }

    public void setAffiliations(AffiliationsModel affiliations) {
        this.affiliations = affiliations;
    }

    public boolean isAllowinvites() {
        return allowinvites;
    }

    public void setAllowinvites(boolean allowinvites) {
        this.allowinvites = allowinvites;
    }

    public boolean isIspublic() {
        return ispublic;
    }

    public void setIspublic(boolean ispublic) {
        this.ispublic = ispublic;
    }

    public boolean isMembersonly() {
        return membersonly;
    }

    public void setMembersonly(boolean membersonly) {
        this.membersonly = membersonly;
    }

    public boolean isIsnotify() {
        return isnotify;
    }

    public void setIsnotify(boolean isnotify) {
        this.isnotify = isnotify;
    }
}
