/*
 * Handles the WeChat SDK callback for this app. initViews builds an IWXAPI from the "weixin_key"
 * string resource and hands it the launching intent, and the SDK then calls back onReq or onResp
 * on this activity. onResp acts on only the first response it receives. A successful SendAuth
 * response whose state passes WeixinUtil.isLoginState becomes a ThridLoginEvent on the default
 * EventBus. Every path closes the activity.
 */
package com.weltania.chat.wxapi;

import android.content.Intent;
import android.util.Log;

import com.weltania.chat.ui.activity.BaseWeltaniaActivity;
import com.weltania.chat.ui.event.ThridLoginEvent;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import share.weixin.WeixinUtil;

public class WXEntryActivity extends BaseWeltaniaActivity implements IWXAPIEventHandler {

    private IWXAPI api;
    /**
     * Set by the first onResp and never reset, so any later response delivered to this instance
     * returns at once without posting or finishing.
     */
    private boolean getResp;

    @Override
    protected void initWidgetActions() {

    }

    @Override
    protected void initViews() {
        api = WXAPIFactory.createWXAPI(this, resourceUtil.getString("weixin_key"), false);
        // Parses the intent and calls back onReq or onResp on this activity, which is passed as
        // the handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq arg0) {
        Log.d("tag", "WXEntryActivity BaseReq = " + arg0.toString());
        // A request needs no handling here; the activity only closes.
        if (!isFinishing() ) {
            finish();
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d("tag", "WXEntryActivity BaseResp = " + resp.toString());
        Log.d("tag", "WXEntryActivity BaseResp = " + resp.errCode);
        // Guards against a second delivery posting a second login event.
        if (getResp) {
            return;
        }
        getResp = true;

        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (resp instanceof SendAuth.Resp) {
                    final String code = ((SendAuth.Resp) resp).code;
                    // 即为所需的code
                    Log.e("tag", "WXEntryActivity BaseResp code= " + code);
                    String state = ((SendAuth.Resp) resp).state;
                    // Only a successful auth response carrying the state of the last sign-in
                    // asked for produces a login event. Errors, other response types and other
                    // states all fall through to the finish below.
                    if (WeixinUtil.isLoginState(state)) {
                        // finish only schedules the close, so the event below is still built and
                        // posted.
                        if (!isFinishing()) {
                            finish();
                        }
                        if (!EventBus.getDefault().isRegistered(this)) {
                            EventBus.getDefault().register(this);
                        }

                        ThridLoginEvent event = new ThridLoginEvent();
                        // The token carries the auth code taken from the response, with login type
                        // 1.
                        event.setLoginType(1);
                        event.setToken(code);
                        EventBus.getDefault().post(event);
                        if (EventBus.getDefault().isRegistered(this)) {
                            EventBus.getDefault().unregister(this);
                        }

                        // Returns so the finish at the end is not reached a second time.
                        return;
                    }
                }
                break;
            default:
                break;
        }
        // Reached for error codes, for successful responses that are not SendAuth.Resp, and for
        // auth responses whose state fails isLoginState.
        if (!isFinishing() ) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A returned result also just closes the activity.
        if (!isFinishing() ) {
            finish();
        }
    }
}
