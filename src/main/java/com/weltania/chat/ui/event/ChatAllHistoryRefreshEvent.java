/*
 * Event without fields; nothing but its class is passed along.
 */
package com.weltania.chat.ui.event;

/**
 * 列表刷新
 */
public class ChatAllHistoryRefreshEvent implements IEvent {
    public ChatAllHistoryRefreshEvent() {

    }
}
