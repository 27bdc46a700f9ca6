/*
 * Event without fields; its class is the entire signal it carries.
 */
package com.weltania.chat.ui.event;

/**
 * 来自详情界面的关闭当前界面并打开聊天详情界面
 */
public class CloseDetailDataEvent implements IEvent {
    public CloseDetailDataEvent(){

    }
}
