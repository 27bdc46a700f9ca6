/*
 * Event without fields; its class alone marks what it is.
 */
package com.weltania.chat.ui.event;

/**
 * 意见反馈当前界面关闭事件
 */
public class FeedBackCloseEvent implements IEvent {
    public FeedBackCloseEvent(){

    }
}
