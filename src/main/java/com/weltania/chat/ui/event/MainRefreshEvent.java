/*
 * Event without fields; its class alone identifies it.
 */
package com.weltania.chat.ui.event;

/**
 * 主界面更新事件
 */
public class MainRefreshEvent implements IEvent {
    public MainRefreshEvent(){

    }
}
