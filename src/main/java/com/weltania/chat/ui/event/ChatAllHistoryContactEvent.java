/*
 * Event without fields, so its class alone identifies it to handlers.
 */
package com.weltania.chat.ui.event;

/**
 * 好友用户信息变化的消息
 */
public class ChatAllHistoryContactEvent implements IEvent {
    public ChatAllHistoryContactEvent() {

    }
}
