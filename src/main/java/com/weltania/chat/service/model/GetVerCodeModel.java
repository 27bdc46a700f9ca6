/*
 * Carries one verification code string, verifcode, with a plain getter and setter; it is null
 * until set.
 */
package com.weltania.chat.service.model;

import netlib.model.BaseModel;

/**
 * 请求验证码bean
 * 
 */
public class GetVerCodeModel extends BaseModel {
	private static final long serialVersionUID = 7961015846870674590L;
	private String verifcode;

	public String getVerifcode() {
		return verifcode;
	}

	public void setVerifcode(String verifcode) {
		this.verifcode = verifcode;
	}
	
}
