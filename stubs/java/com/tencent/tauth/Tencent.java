// Stands in for the Tencent QQ SDK entry class: a small local replacement. No QQ login page is
// shown and nothing is sent: login(...) completes as if the user approved, on the main thread,
// handing the listener a JSONObject with an openid and an access token made from the app id, the
// app's package and the scope.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;

public class Tencent {

    private static final String EXPIRES_IN = "7776000";

    private final QQToken qqToken;
    private final String packageName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Tencent(String appId, Context context) {
        qqToken = new QQToken(appId);
        packageName = context.getPackageName();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public boolean isSessionValid() {
        return qqToken.isSessionValid();
    }

    public void login(Activity activity, String scope, final IUiListener listener) {
        String openId = hex("qq|" + qqToken.getAppId() + "|" + packageName);
        String token = hex(openId + "|" + scope);
        qqToken.setOpenId(openId);
        qqToken.setAccessToken(token, EXPIRES_IN);
        final JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            response.put("openid", openId);
            response.put("access_token", token);
            response.put("expires_in", EXPIRES_IN);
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

    public void logout(Context context) {
        qqToken.setAccessToken(null, null);
        qqToken.setOpenId(null);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        qqToken.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        qqToken.setOpenId(openId);
    }

    public String getOpenId() {
        return qqToken.getOpenId();
    }

    public QQToken getQQToken() {
        return qqToken;
    }

    private static String hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
