/*
 * Carries a login result: a client version string and a nested user-info model. The setters store
 * references as passed, and toString joins both values, printing "null" for either one that was
 * never set.
 */
package com.weltania.chat.service.model;

import netlib.model.BaseModel;

public class LoginModel extends BaseModel {
    private static final long serialVersionUID = 5272390191679491033L;
    private String clientversion;
    private UserInfoModel userinfo;

    public String getClientversion() {
        return clientversion;
    }

    public void setClientversion(String clientversion) {
        this.clientversion = clientversion;
    }

    public UserInfoModel getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserInfoModel userinfo) {
        this.userinfo = userinfo;
    }

	@Override
	public String toString() {
		return "LoginModel [clientversion=" + clientversion + ", userinfo="
				+ userinfo + "]";
	}

    
}
