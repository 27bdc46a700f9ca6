/*
 * Event without fields, so it is identified only by its class.
 */
package com.weltania.chat.ui.event;

/**
 * 群组刷新事件，供群组列表产生器使用
 */
public class GroupRefreshNetEvent implements IEvent {
    public GroupRefreshNetEvent(){}
}
