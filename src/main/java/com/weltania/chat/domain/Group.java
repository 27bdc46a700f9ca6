/*
 * Holds one chat group's data as plain fields, each with a getter and setter that do no checks,
 * conversions or side effects. It keeps two identifiers side by side, group_id and
 * huanxin_group_id, and nothing here links or compares them. Counts and limits are stored
 * independently, so affiliationscount is never checked against group_max_count. Callers fill the
 * object field by field.
 */
package com.weltania.chat.domain;

public class Group {

	private String group_id;
	private String huanxin_group_id;
	private String group_name;
	private String group_describe;
	/**
	 * The member limit is kept as text, so any numeric use needs a parse by the caller; null or
	 * non-numeric values are accepted as they are.
	 */
	private String group_max_count;
	private long createtime;
	private String group_owner;
	/**
	 * Plain int that stays 0 until set; nothing here updates it when members change.
	 */
	private int affiliationscount;
	
	private boolean group_is_public;
	private boolean group_membersonly;
	private boolean group_allowinvites;
	private boolean group_is_notify;
	/**
	 * Stored separately from User's field of the same name; nothing here copies one into the
	 * other.
	 */
	private String nameingroup;
	
	public long getCreatetime() {
		return createtime;
	}
	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}
	/**
	 * 是否接收消息
	 * @return
	 */
	public boolean isGroup_is_notify() {
		return group_is_notify;
	}
	public void setGroup_is_notify(boolean group_is_notify) {
		this.group_is_notify = group_is_notify;
	}
	
	public String getGroup_id() {
		return group_id;
	}
	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}
	public String getHuanxin_group_id() {
		return huanxin_group_id;
	}
	public void setHuanxin_group_id(String huanxin_group_id) {
		this.huanxin_group_id = huanxin_group_id;
	}
	public String getGroup_name() {
		return group_name;
	}
	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}
	public String getGroup_describe() {
		return group_describe;
	}
	public void setGroup_describe(String group_describe) {
		this.group_describe = group_describe;
	}
	public String getGroup_max_count() {
		return group_max_count;
	}
	public void setGroup_max_count(String group_max_count) {
		this.group_max_count = group_max_count;
	}
	public boolean isGroup_is_public() {
		return group_is_public;
	}
	public void setGroup_is_public(boolean group_is_public) {
		this.group_is_public = group_is_public;
	}
	public boolean isGroup_membersonly() {
		return group_membersonly;
	}
	public void setGroup_membersonly(boolean group_membersonly) {
		this.group_membersonly = group_membersonly;
	}
	public boolean isGroup_allowinvites() {
		return group_allowinvites;
	}
	public void setGroup_allowinvites(boolean group_allowinvites) {
		this.group_allowinvites = group_allowinvites;
	}
	public String getGroup_owner() {
		return group_owner;
	}
	public void setGroup_owner(String group_owner) {
		this.group_owner = group_owner;
	}
	public int getAffiliationscount() {
		return affiliationscount;
	}
	public void setAffiliationscount(int affiliationscount) {
		this.affiliationscount = affiliationscount;
	}

	public String getNameingroup() {
		return nameingroup;
	}

	public void setNameingroup(String nameingroup) {
		this.nameingroup = nameingroup;
	}

	/**
	 * Prints the ids, name, description, limit, owner, count and three of the flags; createtime,
	 * group_is_notify and nameingroup are left out, so they never show up in this string.
	 */
	@Override
	public String toString() {
		return "Group [group_id=" + group_id + ", huanxin_group_id="
				+ huanxin_group_id + ", group_name=" + group_name
				+ ", group_describe=" + group_describe + ", group_max_count="
				+ group_max_count + ", group_owner=" + group_owner
				+ ", affiliationscount=" + affiliationscount
				+ ", group_is_public=" + group_is_public
				+ ", group_membersonly=" + group_membersonly
				+ ", group_allowinvites=" + group_allowinvites + "]";
	}

}
