/*
 * Declares no fields of its own beyond the serialization stamp; everything else it carries comes
 * from BaseModel.
 */
package com.weltania.chat.service.model;

import netlib.model.BaseModel;

public class UpdateUserInfoModel extends BaseModel {
	private static final long serialVersionUID = -9192174948985280153L;
}
