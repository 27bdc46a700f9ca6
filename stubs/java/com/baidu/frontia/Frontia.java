// Stands in for Baidu Frontia's entry class (social login): a small local replacement. Nothing is
// sent anywhere; a sign-in through getAuthorization() completes as if the user approved.
package com.baidu.frontia;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.frontia.api.FrontiaAuthorization;

public class Frontia {

    private static String apiKey;
    private static FrontiaAuthorization authorization;
    private static FrontiaAccount currentAccount;

    /** Succeeds when an api key is given; the key is kept to derive the ids of signed-in users. */
    public static synchronized boolean init(Context context, String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        apiKey = key;
        if (authorization == null) {
            authorization = new FrontiaAuthorization(key);
        }
        return true;
    }

    /** Null until init has succeeded. */
    public static synchronized FrontiaAuthorization getAuthorization() {
        return authorization;
    }

    public static synchronized FrontiaAccount getCurrentAccount() {
        return currentAccount;
    }

    public static synchronized void setCurrentAccount(FrontiaAccount account) {
        currentAccount = account;
    }
}
