/*
 * Stores one string under a fixed key in a fixed-name private preferences file and reads it back.
 */
package com.weltania.chat.service.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

/* 描述：记录网络配置文件
 */
public class IsClickZanBuSharePreference {
	private static final String setting_servicehost = "sp_servicehost";
	
	//存储当前网络版本
	public static void setServiceHost(Context ct, String service_host) {
		SharedPreferences settingsPreferences = ct.getSharedPreferences(
				setting_servicehost, Context.MODE_PRIVATE);
		// 如果数据库里有数据，先清空
		if (!settingsPreferences.getAll().isEmpty()) {
			// Clearing first leaves the fixed key as the only entry after a write.
			settingsPreferences.edit().clear().commit();
		}
		settingsPreferences.edit().putString("version", service_host).commit();
	}

	//读取当前网络版本
	public static String getServiceHost(Context ct) {
		SharedPreferences settingsPreferences = ct.getSharedPreferences(
				setting_servicehost, Context.MODE_PRIVATE);
		// An empty file and a missing key both give an empty string.
		if (!settingsPreferences.getAll().isEmpty()) {
			return settingsPreferences.getString("version", "");
		}
		return "";
	}
}
