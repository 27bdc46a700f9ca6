package com.weltania.newreviewsandroid.service.event;

import com.weltania.chat.ui.event.IEvent;

/**
 * 关闭当前界面的事件
 */
public class FinishCurrentEvent implements IEvent{
}
