package com.weltania.newreviewsandroid.service.event;

import com.weltania.chat.ui.event.IEvent;

/**
 * 好友列表中，新添加好友后，收到通知，刷新好友列表
 */
public class UserNewAddRefreshEvent  implements IEvent{
}
