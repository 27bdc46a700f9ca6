/*
 * Holds the detail of one company: an int companyid and string fields such as companyname,
 * companydescript, companypeoples, capital, isappear, the income and assets values with their
 * years, and lawsuitnum. Apart from the id, every value is stored as a string, including the money
 * amounts and counts, so no arithmetic or format check happens here. toString lists all thirteen
 * fields in declaration order.
 */
package com.weltania.chat.service.model;

import netlib.model.BaseModel;

public class SurveyCompanyDetailModel extends BaseModel{
	
	/**
	 * Serialization stamp set to 1L; changing it would stop any previously serialized instances
	 * from loading.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Unlike the other fields, this id is an int, so it reads 0 rather than null until set, and a
	 * text id must be parsed before it is passed to setCompanyid.
	 */
	private int companyid;
	
	private String companyname;
	
	private String companydescript;
	
	private String companypeoples;
	
	private String companylogo;
	
	private String companytitle;
	
	private String capital;
	
	private String isappear;
	
	/**
	 * Each year and its amount are separate strings, and the setters do not link them, so callers
	 * must keep every year paired with its amount.
	 */
	private String incomeyear;
	
	private String incomemoney;
	
	private String assetsyear;
	
	private String assetsmoney;
	
	private String lawsuitnum;

	public int getCompanyid() {
		return companyid;
	}

	public void setCompanyid(int companyid) {
		this.companyid = companyid;
	}

	public String getCompanypeoples() {
		return companypeoples;
	}

	public void setCompanypeoples(String companypeoples) {
		this.companypeoples = companypeoples;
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

	public String getCompanylogo() {
		return companylogo;
	}

	public void setCompanylogo(String companylogo) {
		this.companylogo = companylogo;
	}

	public String getCapital() {
		return capital;
	}

	public void setCapital(String capital) {
		this.capital = capital;
	}

	public String getIsappear() {
		return isappear;
	}

	public void setIsappear(String isappear) {
		this.isappear = isappear;
	}

	public String getIncomeyear() {
		return incomeyear;
	}

	public void setIncomeyear(String incomeyear) {
		this.incomeyear = incomeyear;
	}

	public String getIncomemoney() {
		return incomemoney;
	}

	public void setIncomemoney(String incomemoney) {
		this.incomemoney = incomemoney;
	}

	public String getAssetsyear() {
		return assetsyear;
	}

	public void setAssetsyear(String assetsyear) {
		this.assetsyear = assetsyear;
	}

	public String getAssetsmoney() {
		return assetsmoney;
	}

	public void setAssetsmoney(String assetsmoney) {
		this.assetsmoney = assetsmoney;
	}

	public String getLawsuitnum() {
		return lawsuitnum;
	}

	public void setLawsuitnum(String lawsuitnum) {
		this.lawsuitnum = lawsuitnum;
	}

	
	public String getCompanytitle() {
		return companytitle;
	}

	
	public void setCompanytitle(String companytitle) {
		this.companytitle = companytitle;
	}

	/**
	 * Concatenates every field, printing null for unset strings and 0 for an unset id;
	 * companytitle follows companylogo, matching the field order rather than the getter order.
	 */
	@Override
	public String toString() {
		return "SurveyCompanyDetailModel [companyid=" + companyid
				+ ", companyname=" + companyname + ", companydescript="
				+ companydescript + ", companypeoples=" + companypeoples
				+ ", companylogo=" + companylogo + ", companytitle="
				+ companytitle + ", capital=" + capital + ", isappear="
				+ isappear + ", incomeyear=" + incomeyear + ", incomemoney="
				+ incomemoney + ", assetsyear=" + assetsyear + ", assetsmoney="
				+ assetsmoney + ", lawsuitnum=" + lawsuitnum + "]";
	}
	
	


}
