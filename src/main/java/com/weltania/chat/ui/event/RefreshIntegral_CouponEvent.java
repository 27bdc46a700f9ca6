/*
 * Event without fields, and its class is the whole signal.
 */
package com.weltania.chat.ui.event;

/**
 * 充值成功，刷新充值界面的事件
 */
public class RefreshIntegral_CouponEvent implements IEvent {
    public RefreshIntegral_CouponEvent(){

    }
}
