// Stands in for the Sina Weibo SDK AsyncWeiboRunner (Open API requests): a small local
// replacement that sends nothing. It answers, on the main thread, the one call the app makes,
// users/show, with a profile derived from the uid (no picture: the image URLs are empty); any
// other call fails with a WeiboException.
package com.sina.weibo.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.exception.WeiboException;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncWeiboRunner {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AsyncWeiboRunner(Context context) {
    }

    public void requestAsync(String url, WeiboParameters params, String httpMethod,
                             final RequestListener listener) {
        final Object uid = params.get("uid");
        if (!url.endsWith("/users/show.json") || uid == null || params.get("access_token") == null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onWeiboException(new WeiboException("not available locally"));
                }
            });
            return;
        }
        final JSONObject user = new JSONObject();
        try {
            user.put("id", Long.parseLong(uid.toString()));
            user.put("idstr", uid.toString());
            user.put("screen_name", "微博用户" + uid);
            user.put("name", "微博用户" + uid);
            user.put("profile_image_url", "");
            user.put("avatar_large", "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(user.toString());
            }
        });
    }
}
