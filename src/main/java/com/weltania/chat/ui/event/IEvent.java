package com.weltania.chat.ui.event;

/**
 * 总的事件接口，所有具体的EVENT都要实现此接口
 */
public interface IEvent {

}
