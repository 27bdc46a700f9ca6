/*
 * Implements HXSDKModel on one private SharedPreferences file. Each getter reads the file again,
 * and each setter writes with commit. A missing id or password reads as null. The three
 * notification switches read as true until they are set. The roster and debug flags are fixed at
 * false.
 */
package com.weltania.applib.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the chat ids, the password and the notification switches in the app's SharedPreferences,
 * so they survive a restart. Notification, sound and vibration are on until switched off.
 */
public class DefaultHXSDKModel extends HXSDKModel {

    /**
     * Every key below lives in this one file, opened in MODE_PRIVATE.
     */
    private static final String PREFS_NAME = "hx_sdk_model";
    private static final String PREF_HX_ID = "hx_id";
    private static final String PREF_PWD = "hx_pwd";
    private static final String PREF_JX_ID = "jx_id";
    private static final String PREF_MSG_NOTIFICATION = "msg_notification";
    private static final String PREF_MSG_SOUND = "msg_sound";
    private static final String PREF_MSG_VIBRATE = "msg_vibrate";

    protected Context context = null;

    public DefaultHXSDKModel(Context ctx) {
        context = ctx;
    }

    /**
     * Looked up again on each call. Android caches the instance per file name, so no handle is
     * kept here.
     */
    private SharedPreferences getPrefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public boolean saveHXId(String hxId) {
        // commit writes synchronously and returns whether the write succeeded. Storing null
        // removes the key, so getHXId then returns null.
        return getPrefs().edit().putString(PREF_HX_ID, hxId).commit();
    }

    @Override
    public String getHXId() {
        return getPrefs().getString(PREF_HX_ID, null);
    }

    @Override
    public boolean savePassword(String pwd) {
        // HXSDKHelper.logout saves null here, which removes the key, so isLogined then reads
        // false.
        return getPrefs().edit().putString(PREF_PWD, pwd).commit();
    }

    @Override
    public String getPwd() {
        // The null default makes "no password stored" and "logged out" read the same.
        return getPrefs().getString(PREF_PWD, null);
    }

    @Override
    public boolean saveJXId(String jxId) {
        return getPrefs().edit().putString(PREF_JX_ID, jxId).commit();
    }

    @Override
    public String getJXId() {
        return getPrefs().getString(PREF_JX_ID, null);
    }

    @Override
    public boolean getSettingMsgNotification() {
        // Defaults to true, so notifications are on for a fresh install until switched off.
        return getPrefs().getBoolean(PREF_MSG_NOTIFICATION, true);
    }

    @Override
    public void setSettingMsgNotification(boolean paramBoolean) {
        // The result of commit is dropped, so a failed write goes unreported.
        getPrefs().edit().putBoolean(PREF_MSG_NOTIFICATION, paramBoolean).commit();
    }

    @Override
    public boolean getSettingMsgSound() {
        return getPrefs().getBoolean(PREF_MSG_SOUND, true);
    }

    @Override
    public void setSettingMsgSound(boolean paramBoolean) {
        getPrefs().edit().putBoolean(PREF_MSG_SOUND, paramBoolean).commit();
    }

    @Override
    public boolean getSettingMsgVibrate() {
        return getPrefs().getBoolean(PREF_MSG_VIBRATE, true);
    }

    @Override
    public void setSettingMsgVibrate(boolean paramBoolean) {
        getPrefs().edit().putBoolean(PREF_MSG_VIBRATE, paramBoolean).commit();
    }

    @Override
    public boolean getUseHXRoster() {
        return false;
    }

    @Override
    public boolean isDebugMode() {
        return false;
    }

    @Override
    public String getAppProcessName() {
        // The package name is also the default name of the app's main process.
        return context.getPackageName();
    }
}
