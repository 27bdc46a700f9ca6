package com.weltania.chat.ui.util;

import android.content.Context;

import netlib.util.LibIOUtil;

/**
 * Reads sample data bundled with the app.
 */
public class TestUtil {

    /** The text of a raw resource. */
    public static String readTextFileFromRawResourceId(Context context, int resourceId) {
        return LibIOUtil.convertStreamToStr(context.getResources().openRawResource(resourceId));
    }
}
