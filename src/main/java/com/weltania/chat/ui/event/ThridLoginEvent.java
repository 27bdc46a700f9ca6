/*
 * Event carrying a third-party login type code and a token string. The ten provider constants run
 * from 1 to 10, and both fields are set only through setters.
 */
package com.weltania.chat.ui.event;

/**
 * 查询第三方授权登录类型EVENT
 */
public class ThridLoginEvent implements IEvent {

	public static final int WEIXIN_LOGIN = 1;
	
	public static final int TENCENT_LOGIN = 2;
	
	public static final int TAOBAO_LOGIN = 3;
	
	public static final int SINA_LOGIN = 4;
	
	public static final int RENREN_LOGIN = 5;
	
	public static final int MOMO_LOGIN = 6;
	
	public static final int BAIDU_LOGIN = 7;
	
	public static final int WANGYI_LOGIN = 8;
	
	public static final int YIXIN_LOGIN = 9;
	
	public static final int XIAOMI_LOGIN = 10;
	
	/**
	 * Defaults to 0, which matches none of the provider constants until setLoginType is called.
	 */
	private int loginType;
	
	/**
	 * Null until setToken is called.
	 */
	private String token;
	
	public int getLoginType() {
		return loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	
}
