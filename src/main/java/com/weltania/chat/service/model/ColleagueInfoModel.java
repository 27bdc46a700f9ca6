/*
 * Describes one colleague as an id, a picture, a name, a job, a remark, a company name and a
 * relationship, each with a plain getter and setter.
 */
package com.weltania.chat.service.model;

import netlib.model.BaseModel;

/**
 * 同事详情
 * 
 */
public class ColleagueInfoModel extends BaseModel {
	private static final long serialVersionUID = -4504690652373151816L;
	/**
	 * Every field is a String, including memberid, and stays null until its setter runs; nothing
	 * here checks values.
	 */
	private String memberid;
	private String memberpic;
	private String membername;
	private String memberjob;
	private String memberremark;
	private String companyname;

	private String relationship;//添加好友关系
	
	
	
	public String getMemberid() {
		return memberid;
	}
	public void setMemberid(String memberid) {
		this.memberid = memberid;
	}
	public String getMemberpic() {
		return memberpic;
	}
	public void setMemberpic(String memberpic) {
		this.memberpic = memberpic;
	}
	public String getMembername() {
		return membername;
	}
	public void setMembername(String membername) {
		this.membername = membername;
	}
	public String getMemberjob() {
		return memberjob;
	}
	public void setMemberjob(String memberjob) {
		this.memberjob = memberjob;
	}
	/**
	 * The remark is returned as stored; unlike CompanyMemberModel, this class has no fallback from
	 * remark to name.
	 */
	public String getMemberremark() {
		return memberremark;
	}
	public void setMemberremark(String memberremark) {
		this.memberremark = memberremark;
	}
	public String getCompanyname() {
		return companyname;
	}
	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}
	public String getRelationship() {
		return relationship;
	}
	public void setRelationship(String relationship) {
		this.relationship = relationship;
	}
	
}
