// Stands in for the WeChat SDK WXAPIFactory: a small local replacement. There is no WeChat app
// here, so the local IWXAPI plays its part:
// - sendReq(SendAuth.Req) answers as if the user approved: like WeChat, it opens the app's
//   <package>.wxapi.WXEntryActivity, whose handleIntent(...) then hands the handler an OK
//   SendAuth.Resp carrying the request's state and a code made from the app id and the request.
// - any other request (e.g. a share) is accepted and goes nowhere.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.security.MessageDigest;

public class WXAPIFactory {

    /**
     * The checkSignature flag is ignored here, whereas the WeChat SDK uses it to decide whether to
     * verify the WeChat app's signature.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new LocalWXAPI(context, appId);
    }

    private static final class LocalWXAPI implements IWXAPI {

        private static final String EXTRA_COMMAND = "_wxapi_command_type";
        private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
        private static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";
        private static final String EXTRA_CODE = "_wxapi_sendauth_resp_token";
        private static final String EXTRA_STATE = "_wxapi_sendauth_resp_state";
        private static final int COMMAND_SENDAUTH = 1;

        private final Context context;
        private String appId;

        LocalWXAPI(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            // Always true here, whatever is installed, whereas the WeChat SDK reports whether the
            // WeChat app is actually on the device.
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req instanceof SendAuth.Req) {
                SendAuth.Req auth = (SendAuth.Req) req;
                String packageName = context.getPackageName();
                Intent intent = new Intent();
                intent.setClassName(packageName, packageName + ".wxapi.WXEntryActivity");
                intent.putExtra(EXTRA_COMMAND, COMMAND_SENDAUTH);
                intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
                intent.putExtra(EXTRA_TRANSACTION, auth.transaction);
                intent.putExtra(EXTRA_CODE, hex(appId + "|" + auth.scope + "|" + auth.state + "|" + auth.transaction));
                intent.putExtra(EXTRA_STATE, auth.state);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            // Only sign-in answers become a callback here, whereas the WeChat SDK also delivers
            // other responses, such as share results, and requests coming from WeChat.
            if (intent == null || intent.getIntExtra(EXTRA_COMMAND, 0) != COMMAND_SENDAUTH) {
                return false;
            }
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
            resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            resp.code = intent.getStringExtra(EXTRA_CODE);
            resp.state = intent.getStringExtra(EXTRA_STATE);
            handler.onResp(resp);
            return true;
        }

        private static String hex(String text) {
            try {
                byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
                StringBuilder sb = new StringBuilder();
                for (byte b : digest) {
                    sb.append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
