/*
 * Adds no fields to BaseModel; it declares only serialVersionUID.
 */
package com.weltania.chat.service.model;

import netlib.model.BaseModel;

/**
 * 意见反馈bean
 * 
 */
public class FeedBackModel extends BaseModel {
	private static final long serialVersionUID = -1370860518708561019L;
	
}
