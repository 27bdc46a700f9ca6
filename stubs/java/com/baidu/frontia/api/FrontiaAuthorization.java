// Stands in for Baidu Frontia's FrontiaAuthorization (social login): a small local replacement.
// No login page is shown and nothing is sent: a sign-in completes as if the user approved, on the
// main thread, with an id and a token made from the api key, the media type and the scope.
package com.baidu.frontia.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.frontia.FrontiaUser;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FrontiaAuthorization {

    public enum MediaType {
        BAIDU("baidu"), SINAWEIBO("sinaweibo");

        private final String name;

        MediaType(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    private final String apiKey;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Signed-in users by media type. */
    private final Map<String, FrontiaUser> users = new HashMap<String, FrontiaUser>();

    public FrontiaAuthorization(String apiKey) {
        this.apiKey = apiKey;
    }

    public void authorize(Activity activity, final String mediaType, ArrayList<String> scope,
                          final FrontiaAuthorizationListener.AuthorizationListener listener) {
        final FrontiaUser user = signIn(mediaType, scope);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(user);
            }
        });
    }

    /** Signs in with a Baidu account. */
    public void bindBaiduOAuth(Activity activity, ArrayList<String> scope,
                               FrontiaAuthorizationListener.AuthorizationListener listener) {
        authorize(activity, MediaType.BAIDU.toString(), scope, listener);
    }

    /** Single sign-on goes through the media's own app; the local sign-in does not need it. */
    public void enableSSO(String mediaType, String appKey) {
    }

    /** True once a user has signed in with that media type. */
    public synchronized boolean isAuthorizationReady(String mediaType) {
        return users.containsKey(mediaType);
    }

    public void getUserInfo(String mediaType, final FrontiaAuthorizationListener.UserInfoListener listener) {
        final FrontiaUser user;
        synchronized (this) {
            user = users.get(mediaType);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (user == null) {
                    listener.onFailure(-1, "not authorized");
                } else {
                    listener.onSuccess(new FrontiaUser.FrontiaUserDetail(user.getId(), user.getName()));
                }
            }
        });
    }

    private synchronized FrontiaUser signIn(String mediaType, ArrayList<String> scope) {
        String id = hex(apiKey + "|" + mediaType).substring(0, 16);
        String token = hex(id + "|" + (scope == null ? "" : TextUtils.join(",", scope)));
        FrontiaUser user = new FrontiaUser(id, mediaType + "_" + id.substring(0, 6), token);
        users.put(mediaType, user);
        return user;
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
