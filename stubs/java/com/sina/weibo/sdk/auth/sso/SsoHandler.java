// Stands in for the Sina Weibo SDK SsoHandler: a small local replacement. No Weibo login page is
// shown and nothing is sent: authorizeWeb(...) completes as if the user approved, on the main
// thread, with a numeric uid and a token made from the app key, the app's package and the scope.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.security.MessageDigest;

public class SsoHandler {

    private final AuthInfo authInfo;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    public void authorizeWeb(final WeiboAuthListener listener) {
        byte[] digest = md5("weibo|" + authInfo.getAppKey() + "|" + authInfo.getPackageName());
        long number = 0;
        for (int i = 0; i < 8; i++) {
            number = (number << 8) | (digest[i] & 0xff);
        }
        String uid = String.valueOf(1000000000L + (number & Long.MAX_VALUE) % 9000000000L);
        StringBuilder token = new StringBuilder("2.00");
        for (byte b : md5(uid + "|" + authInfo.getScope())) {
            token.append(String.format("%02x", b & 0xff));
        }
        final Bundle values = new Bundle();
        values.putString("uid", uid);
        values.putString("access_token", token.toString());
        values.putString("expires_in", "2592000");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values);
            }
        });
    }

    /**
     * The SDK finishes a sign-in through the Weibo app here. The local sign-in never goes through
     * another app, so there is nothing to finish.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }

    private static byte[] md5(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
