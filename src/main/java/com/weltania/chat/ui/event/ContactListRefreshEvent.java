/*
 * Event without fields, so it is told apart only by its class.
 */
package com.weltania.chat.ui.event;

/**
 * 添加好友直接刷新数据
 */
public class ContactListRefreshEvent implements IEvent {
    public ContactListRefreshEvent(){

    }
}
