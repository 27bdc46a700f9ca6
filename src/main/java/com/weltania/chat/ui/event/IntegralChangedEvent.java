/*
 * Event without fields; its class is the only information sent.
 */
package com.weltania.chat.ui.event;

/**
 * 历史会话界面更改积分的事件
 */
public class IntegralChangedEvent implements IEvent {
    public IntegralChangedEvent(){

    }
}
