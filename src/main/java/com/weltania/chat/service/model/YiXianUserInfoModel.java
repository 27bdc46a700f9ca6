/*
 * Mutable bean for the account profile: accountId, nick and icon, each with a getter and a setter.
 * It does not implement Serializable, so it cannot be put into an Intent as a Serializable extra.
 */
package com.weltania.chat.service.model;

/**
 * The YiXin account's profile.
 */
public class YiXianUserInfoModel {

    private String accountId;
    private String nick;
    private String icon;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
