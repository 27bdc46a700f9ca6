/*
 * Event holding a single group id string. The constructor sets nothing, so the id is null until
 * setHuanxinGroupId is called.
 */
package com.weltania.chat.ui.event;

/**
 * 直接退群事件通知
 */
public class ExitGroupEvent implements IEvent {
    private String huanxinGroupId;
    public ExitGroupEvent() {
    }

    public String getHuanxinGroupId() {
        return huanxinGroupId;
    }

    public void setHuanxinGroupId(String huanxinGroupId) {
        this.huanxinGroupId = huanxinGroupId;
    }
}
