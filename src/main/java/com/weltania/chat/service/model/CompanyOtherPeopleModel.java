/*
 * Holds other people at a company as a list of OtherPeopleModel, plus a totalcount. The count is a
 * separate int defaulting to 0, and nothing here ties it to the list size.
 */
package com.weltania.chat.service.model;

import java.util.List;

import netlib.model.BaseModel;

/**
 * 其他就职该公司的人员列表
 *
 */
public class CompanyOtherPeopleModel extends BaseModel {
	private static final long serialVersionUID = 1L;
	private List<OtherPeopleModel> companymembers;
	private int totalcount;
	public List<OtherPeopleModel> getCompanymembers() {
		return companymembers;
	}
	public void setCompanymembers(List<OtherPeopleModel> companymembers) {
		this.companymembers = companymembers;
	}
	public int getTotalcount() {
		return totalcount;
	}
	public void setTotalcount(int totalcount) {
		this.totalcount = totalcount;
	}
	@Override
	public String toString() {
		return "CompanyOtherPeopleModel [companymembers=" + companymembers
				+ ", totalcount=" + totalcount + "]";
	}
	
	
}
