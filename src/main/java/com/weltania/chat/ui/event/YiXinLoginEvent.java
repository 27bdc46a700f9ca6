/*
 * Carries the account of a completed YiXin sign-in (open id, nickname and photo) as a plain IEvent
 * value, which subscribers receive through the EventBus onEvent callback.
 */
package com.weltania.chat.ui.event;

/**
 * A YiXin sign-in completed with this account.
 */
public class YiXinLoginEvent implements IEvent {

    private String openId;

    private String nickName;

    private String photo;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
