/*
 * Describes a company together with one member linked to it: company id, name, logo, creation date
 * and legal field, plus the member's id, picture, job, name, remark and relationship values. Every
 * field is a string with a plain getter and setter, so ids and dates arrive and leave as unparsed
 * text and stay null until set.
 */
package com.weltania.chat.service.model;

import java.io.Serializable;

import netlib.model.BaseModel;

public class NewSurveyCompanyModel extends BaseModel implements Serializable{

	/**
	 * Serialization stamp fixed for this class; keep it unchanged so that any serialized instances
	 * stay readable.
	 */
	private static final long serialVersionUID = -1626749802349707296L;

	private String companyid;

	private String companyname;
	
	/**
	 * Creation date is held as text, and no format is checked.
	 */
	private String createdate;
	
	private String legal;
	
	private String memberid;
	
	private String memberpic;
	
	private String memberjob;
	
	private String membername;
	
	private String memberremark;
	
	/**
	 * relationship and relationvalue are stored separately and neither setter updates the other,
	 * so callers set both when both are needed.
	 */
	private String relationship;
	
	private String relationvalue;
	
	private String companylogo;

    public String getRelationvalue() {
        return relationvalue;
    }

    public void setRelationvalue(String relationvalue) {
        this.relationvalue = relationvalue;
    }

    public String getCompanyid()
	{
		return companyid;
	}

	public void setCompanyid(String companyid)
	{
		this.companyid = companyid;
	}

	public String getCompanyname()
	{
		return companyname;
	}

	public void setCompanyname(String companyname)
	{
		this.companyname = companyname;
	}

	public String getCreatedate()
	{
		return createdate;
	}

	public void setCreatedate(String createdate)
	{
		this.createdate = createdate;
	}

	public String getLegal()
	{
		return legal;
	}

	public void setLegal(String legal)
	{
		this.legal = legal;
	}

	public String getMemberid()
	{
		return memberid;
	}

	public void setMemberid(String memberid)
	{
		this.memberid = memberid;
	}

	public String getMemberpic()
	{
		return memberpic;
	}

	public void setMemberpic(String memberpic)
	{
		this.memberpic = memberpic;
	}

	public String getMemberjob()
	{
		return memberjob;
	}

	public void setMemberjob(String memberjob)
	{
		this.memberjob = memberjob;
	}

	public String getMembername()
	{
		return membername;
	}

	public void setMembername(String membername)
	{
		this.membername = membername;
	}

	public String getMemberremark()
	{
		return memberremark;
	}

	public void setMemberremark(String memberremark)
	{
		this.memberremark = memberremark;
	}

	public String getRelationship()
	{
		return relationship;
	}

	public void setRelationship(String relationship)
	{
		this.relationship = relationship;
	}

	
	public String getCompanylogo()
	{
		return companylogo;
	}

	
	public void setCompanylogo(String companylogo)
	{
		this.companylogo = companylogo;
	}
	
	
	
}
