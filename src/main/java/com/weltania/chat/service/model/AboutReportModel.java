/*
 * Holds a report count and a list of ReportModel entries; countreport is a separate field, so
 * nothing here keeps it equal to the list's size, and toString prints both.
 */
package com.weltania.chat.service.model;

import java.util.List;

import netlib.model.BaseModel;

/**
 * 相关举报/文件信息
 * 
 */
public class AboutReportModel extends BaseModel {
	private static final long serialVersionUID = 1L;
	private int countreport;
	private List<ReportModel> reportlist;
	public int getCountreport() {
		return countreport;
	}
	public void setCountreport(int countreport) {
		this.countreport = countreport;
	}
	public List<ReportModel> getReportlist() {
		return reportlist;
	}
	public void setReportlist(List<ReportModel> reportlist) {
		this.reportlist = reportlist;
	}
	@Override
	public String toString() {
		return "AboutReportModel [countreport=" + countreport + ", reportlist="
				+ reportlist + "]";
	}
	
}
