/*
 * Carries a sign-in result: a timestamp string, the integral total and sign status as ints, and
 * the added integral as a string. The int fields read 0 until set, and the string fields read
 * null.
 */
package com.weltania.chat.service.model;

import netlib.model.BaseModel;

public class SignModel extends BaseModel {


	private String timestamp;
	private int integral;
	private String addintegral;

	private int signstatus;
	public String getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	public int getIntegral() {
		return integral;
	}
	public void setIntegral(int integral) {
		this.integral = integral;
	}
	public String getAddintegral() {
		return addintegral;
	}
	public void setAddintegral(String addintegral) {
		this.addintegral = addintegral;
	}
	public int getSignstatus() {
		return signstatus;
	}
	public void setSignstatus(int signstatus) {
		this.signstatus = signstatus;
	}


	
}
