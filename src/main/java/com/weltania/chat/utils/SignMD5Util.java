/*
 * Derives a signature for a user id by appending a fixed suffix, hashing the result with
 * StringUtil.getMD5Str and upper-casing the hex digest.
 */
package com.weltania.chat.utils;

import netlib.util.StringUtil;

public class SignMD5Util {
    public static String getSignMD5ByUserId(String user_id) {

        String nonce_str = user_id;
        return StringUtil.getMD5Str(nonce_str + "YOUR_SIGN_SALT").toUpperCase();
    }

    /**
     * Prints the lower-case and upper-case digests for one sample id; the two differ only in
     * letter case.
     */
    public static void main(String args[]) {
        String nonce_str = "79125084";
        System.out.println(StringUtil.getMD5Str(nonce_str + "YOUR_SIGN_SALT"));
        System.out.println(StringUtil.getMD5Str(nonce_str + "YOUR_SIGN_SALT").toUpperCase());
    }
}
