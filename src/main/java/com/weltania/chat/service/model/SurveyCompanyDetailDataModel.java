/*
 * Wraps one survey-company detail model in the field data; toString prints it through the nested
 * model's own toString, or prints null when it is unset.
 */
package com.weltania.chat.service.model;

import netlib.model.BaseModel;

public class SurveyCompanyDetailDataModel extends BaseModel {

	private static final long serialVersionUID = -8837716006758776936L;
	
	private SurveyCompanyDetailModel data;

	
	public SurveyCompanyDetailModel getData() {
		return data;
	}


	public void setData(SurveyCompanyDetailModel data) {
		this.data = data;
	}


	@Override
	public String toString() {
		return "SurveyCompanyDetailDataModel [data=" + data + "]";
	}
	
	
	

}
