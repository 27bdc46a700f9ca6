/*
 * Event without fields; nothing but its class is carried.
 */
package com.weltania.chat.ui.event;

/**
 * 群组刷新事件，供聊天界面、群组详情界面使用
 */
public class GroupRefreshEvent implements IEvent {
    public GroupRefreshEvent() {}
}
