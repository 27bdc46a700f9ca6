/*
 * Event without fields; its class alone carries meaning.
 */
package com.weltania.chat.ui.event;

/**
 * 发送系统消息
 */
public class SendSystemMsgEvent implements IEvent {
    public SendSystemMsgEvent(){

    }
}
