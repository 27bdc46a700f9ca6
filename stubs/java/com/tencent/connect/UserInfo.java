// Stands in for the Tencent QQ SDK UserInfo: a small local replacement. getUserInfo answers on the
// main thread with a profile derived from the signed-in openid (no picture: the figure URLs are
// empty), or with an error when nobody is signed in.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    private final QQToken token;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        final String openId = token.getOpenId();
        if (!token.isSessionValid() || openId == null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new UiError(100030, "not logged in", "access token or openid missing"));
                }
            });
            return;
        }
        final JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            response.put("msg", "");
            response.put("nickname", "QQ用户" + openId.substring(0, 6));
            response.put("gender", "男");
            response.put("figureurl_qq_1", "");
            response.put("figureurl_qq_2", "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
    }
}
