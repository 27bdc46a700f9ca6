package com.weltania.chat.ui.util.avatar;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads one value of a properties file kept as a raw resource.
 */
public class PropertiesUtil {

    /**
     * The value of key in the raw resource resId, or null when it has none.
     */
    public static String readData(Context context, String key, int resId) {
        Properties properties = new Properties();
        InputStream in = context.getResources().openRawResource(resId);
        try {
            properties.load(in);
        } catch (IOException e) {
            LogUtil.d("readData " + key + ": " + e);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
        return properties.getProperty(key);
    }
}
