/*
 * Event without fields, recognised by its class alone.
 */
package com.weltania.chat.ui.event;

/**
 * 环信reLogin的时候发出的通知事件，这里用来增加界面阻隔操作
 */
public class HuanXinDoLoginEvent implements IEvent {
    public HuanXinDoLoginEvent(){

    }
}
