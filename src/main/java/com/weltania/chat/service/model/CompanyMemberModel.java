package com.weltania.chat.service.model;

/**
 * 公司人员
 * 
 */
public class CompanyMemberModel {

	/**
	 * Does not extend BaseModel. CompanyDetailInfoModel holds one of these as companypeoples.
	 */
	private String memberid;	// 成员ID
	
	private String memberpic;	// 成员头像
	
	private String membername;	// 成员昵称
	
	private String memberjob;	// 成员职位
	
	private String memberremark;	// 成员备注
	
	private String companyname;	// 所在公司
	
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

	public String getShowname() {
		
		// Returns the remark when it has visible text; a null, empty or whitespace-only
		// remark falls back to the member name.
		if(getMemberremark() != null && !"".equals(getMemberremark().trim())){
			return getMemberremark();
		}else{
			return getMembername();
		}
	}
	
	
}
