/*
 * Holds one invitation message as a flat set of text fields: the sender's ids, nickname, photo,
 * job, company, industry and labels, plus the send time, handling state and review reason. Each
 * field has a getter and setter that store and return the reference unchanged with no validation,
 * so any field stays null until it is set.
 */
package com.weltania.chat.service.model;

import netlib.model.BaseModel;

/**
 * 邀请消息的数据模型类
 *
 */
public class InviteMessageModel extends BaseModel {
	/**
	 * Fixed serialization stamp for this class; if instances are serialized, changing it stops
	 * earlier serialized copies from being read back.
	 */
	private static final long serialVersionUID = 5639880221891201118L;
	private String industryname;//行业名
	private String reason;//审核理由 
	private String huanxinid;// 环信id
	private String labels;//标签
	private String userid;// User ID
	private String photo;//头像
	private String nickname;//呢称
	private String jobposition;//职位
	/**
	 * Handling state is free text; this class enforces no set of allowed values.
	 */
	private String processstate;//处理状态
	private String company;//公司名称
	/**
	 * Send time is kept as a string, so this class does no parsing or ordering of it.
	 */
	private String sendtime;//发送时间

	public String getIndustryname() {
		return industryname;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setIndustryname(String industryname) {
		this.industryname = industryname;
	}

	public String getHuanxinid() {
		return huanxinid;
	}

	public void setHuanxinid(String huanxinid) {
		this.huanxinid = huanxinid;
	}

	public String getLabels() {
		return labels;
	}

	public void setLabels(String labels) {
		this.labels = labels;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getJobposition() {
		return jobposition;
	}

	public void setJobposition(String jobposition) {
		this.jobposition = jobposition;
	}

	public String getProcessstate() {
		return processstate;
	}

	public void setProcessstate(String processstate) {
		this.processstate = processstate;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}
}
