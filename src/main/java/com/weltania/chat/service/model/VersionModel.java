/*
 * Wraps the version-number model in the field versionnumber; toString prints "VersionModel
 * [versionnumber=...]" via the nested model's toString, or null if unset.
 */
package com.weltania.chat.service.model;

import netlib.model.BaseModel;

/**
 * 获取版本信息
 */
public class VersionModel extends BaseModel{

	private static final long serialVersionUID = -8890395926324686427L;
	
	private VersionNumModel versionnumber;

	
	public VersionNumModel getVersionnumber() {
		return versionnumber;
	}

	public void setVersionnumber(VersionNumModel versionnumber) {
		this.versionnumber = versionnumber;
	}

	@Override
	public String toString() {
		return "VersionModel [versionnumber=" + versionnumber + "]";
	}
	
	
	
	

}
