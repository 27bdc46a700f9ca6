// Stands in for the Sina Weibo SDK AuthInfo: a small local replacement holding the app key and
// scope (there is no web page, so the redirect URL is not needed).
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    private final String packageName;
    private final String appKey;
    private final String scope;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.packageName = context.getPackageName();
        this.appKey = appKey;
        this.scope = scope;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getScope() {
        return scope;
    }
}
