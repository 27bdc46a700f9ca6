/*
 * Event carrying one huanxinId string, which stays null until setHuanxinId is called; it has no
 * other state.
 */
package com.weltania.newreviewsandroid.service.event;

import com.weltania.chat.ui.event.IEvent;

public class UserDeleteRefreshEvent implements IEvent{
    private String huanxinId;

    public String getHuanxinId() {
        return huanxinId;
    }

    public void setHuanxinId(String huanxinId) {
        this.huanxinId = huanxinId;
    }
}
