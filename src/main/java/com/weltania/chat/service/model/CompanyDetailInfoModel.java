/*
 * Holds one company's details: id, name, title, industry, logo, description, products, phone, star
 * rating, address, capital, opinion URL, location, size, lawsuitnum and one CompanyMemberModel.
 * Each value has a plain getter and setter with no logic. The accessors follow a different order
 * from the field declarations, so matching them up needs care.
 */
package com.weltania.chat.service.model;

import netlib.model.BaseModel;

/**
 * 企业详情信息model
 * 
 */
public class CompanyDetailInfoModel extends BaseModel {

	
	private static final long serialVersionUID = -1534574512431036570L;

	private String companyid;	// 公司ID
	
	private String companyname;	// 公司名称
	
	private String companytitle;	// 公司头衔
	
	/**
	 * industryname has no label; like the others, it is a plain String that stays null until set.
	 */
	private String industryname;
	
	private String companylogo;	// 公司logo
	
	private String companydescript;	// 公司描述
	
	private String companysupply;	// 主要产品
	
	private String companyphone;	// 公司电话
	
	/**
	 * Star rating, capital and people count are all Strings, so any numeric use needs parsing by
	 * the caller and must handle null or non-numeric text.
	 */
	private String companystar;	// 公司星级
	
	private String companyadress;	// 公司地址
	
	private String capital;	// 注册资本
	
	private String companyopinionurl;	// 企业舆情url
	
	private String companylocation;	// 公司所在地址
	
	private String companypeoplenum;	// 公司规模
	
	/**
	 * lawsuitnum is also kept as a String rather than a number.
	 */
	private String lawsuitnum;
	
	/**
	 * Holds a single CompanyMemberModel, not a list; that class does not extend BaseModel.
	 */
	private CompanyMemberModel companypeoples;

	public String getCompanyid() {
		return companyid;
	}

	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public String getCompanydescript() {
		return companydescript;
	}

	public void setCompanydescript(String companydescript) {
		this.companydescript = companydescript;
	}

	public String getCompanysupply() {
		return companysupply;
	}

	public void setCompanysupply(String companysupply) {
		this.companysupply = companysupply;
	}

	public String getIndustryname() {
		return industryname;
	}

	public void setIndustryname(String industryname) {
		this.industryname = industryname;
	}

	public String getCompanylogo() {
		return companylogo;
	}

	public void setCompanylogo(String companylogo) {
		this.companylogo = companylogo;
	}

	public String getCompanytitle() {
		return companytitle;
	}

	public void setCompanytitle(String companytitle) {
		this.companytitle = companytitle;
	}

	public String getCompanypeoplenum() {
		return companypeoplenum;
	}

	public void setCompanypeoplenum(String companypeoplenum) {
		this.companypeoplenum = companypeoplenum;
	}

	public String getCompanyphone() {
		return companyphone;
	}

	public void setCompanyphone(String companyphone) {
		this.companyphone = companyphone;
	}

	public String getCompanystar() {
		return companystar;
	}

	public void setCompanystar(String companystar) {
		this.companystar = companystar;
	}

	public String getCompanyadress() {
		return companyadress;
	}

	public void setCompanyadress(String companyadress) {
		this.companyadress = companyadress;
	}

	public String getLawsuitnum() {
		return lawsuitnum;
	}

	public void setLawsuitnum(String lawsuitnum) {
		this.lawsuitnum = lawsuitnum;
	}

	public CompanyMemberModel getCompanypeoples() {
		return companypeoples;
	}

	public void setCompanypeoples(CompanyMemberModel companypeoples) {
		this.companypeoples = companypeoples;
	}


	public String getCapital() {
		return capital;
	}

	public void setCapital(String capital) {
		this.capital = capital;
	}

	public String getCompanylocation() {
		return companylocation;
	}

	public void setCompanylocation(String companylocation) {
		this.companylocation = companylocation;
	}

	public String getCompanyopinionurl() {
		return companyopinionurl;
	}

	public void setCompanyopinionurl(String companyopinionurl) {
		this.companyopinionurl = companyopinionurl;
	}

	
	
}
