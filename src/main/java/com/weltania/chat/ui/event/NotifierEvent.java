/*
 * Event without fields, so only its class is carried.
 */
package com.weltania.chat.ui.event;

/**
 * 第一次登陆成功后的各项信息获取成功通知
 */
public class NotifierEvent implements IEvent {
    public NotifierEvent(){
    }
}
