/*
 * Event without fields, identified only by its class.
 */
package com.weltania.chat.ui.event;

/**
 * 会话界面通知主界面跳转到指定用户页面
 */
public class SkipUserEvent implements IEvent {
    public SkipUserEvent(){
    }
}
