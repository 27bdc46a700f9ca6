package com.weltania.newreviewsandroid.ui.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.webkit.WebSettings;

/**
 * Marks the app's web views in the user agent so the pages can tell they run inside the app.
 */
public class WebViewUtil {

    private static final String USERAGENT = "device/AndroidJuXinClient";

    /**
     * Appends " device/AndroidJuXinClient(v<versionName>)" to the current user agent; without a
     * version name only the marker is appended.
     */
    public static void setUserAgentString(WebSettings settings, Context context) {
        String appendUa = "";
        try {
            PackageInfo pkInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appendUa = "(v" + pkInfo.versionName + ")";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        settings.setUserAgentString(settings.getUserAgentString() + " " + USERAGENT + appendUa);
    }
}
