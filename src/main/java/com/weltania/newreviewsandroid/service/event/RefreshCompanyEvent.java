package com.weltania.newreviewsandroid.service.event;

import com.weltania.chat.ui.event.IEvent;

/**
 * 刷新公司详情页面公司的数据
 */
public class RefreshCompanyEvent implements IEvent{
}
