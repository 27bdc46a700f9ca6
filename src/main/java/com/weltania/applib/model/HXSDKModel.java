package com.weltania.applib.model;

/**
 * Settings of the chat SDK wrapper: the logged-in chat ids and password, the new-message
 * notification switches, and the flags a subclass may change.
 */
public abstract class HXSDKModel {

    public abstract boolean saveHXId(String hxId);

    public abstract String getHXId();

    public abstract boolean savePassword(String pwd);

    public abstract String getPwd();

    public abstract boolean saveJXId(String jxId);

    public abstract String getJXId();

    /** Whether new messages are notified at all. */
    public abstract boolean getSettingMsgNotification();

    public abstract void setSettingMsgNotification(boolean paramBoolean);

    public abstract boolean getSettingMsgSound();

    public abstract void setSettingMsgSound(boolean paramBoolean);

    public abstract boolean getSettingMsgVibrate();

    public abstract void setSettingMsgVibrate(boolean paramBoolean);

    public abstract boolean getUseHXRoster();

    public abstract boolean isDebugMode();

    public abstract String getAppProcessName();
}
