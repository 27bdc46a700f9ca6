/*
 * Event without fields; its class is its whole content.
 */
package com.weltania.chat.ui.event;

/**
 * 隐藏网络错误布局的事件（供会话历史界面使用）
 */
public class HistoryHideErrorEvent implements IEvent {
    public HistoryHideErrorEvent(){}
}
