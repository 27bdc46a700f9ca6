/*
 * Adds no fields to BaseModel; only serialVersionUID is declared.
 */
package com.weltania.chat.service.model;

import netlib.model.BaseModel;

/**
 * 验证手机验证码bean
 * 
 */
public class CheckCodeModel extends BaseModel {
	private static final long serialVersionUID = -1907501450730325612L;
	
}
