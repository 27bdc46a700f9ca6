/*
 * Stores and reads one boolean under the key WIFI_DOWNLOAD, in a private preferences file named by
 * the package name followed by PREFERENCES_NAME. The setter and getter build the same file name,
 * so they share one value.
 */
package netlib.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingUtil {

    public final static String PREFERENCES_NAME = "setting_name";
    public final static String WIFI_DOWNLOAD = "wifi_download";

    public static void setWifiDoSomeThing(Context context, boolean wifiImage){

        SharedPreferences sp = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME,
                Context.MODE_PRIVATE) ;
        // commit() writes synchronously, so a getWifiDoSomeThing call made right after this
        // returns sees the new value.
        sp.edit().putBoolean(WIFI_DOWNLOAD, wifiImage).commit();
    }

    public static boolean getWifiDoSomeThing(Context context){
        SharedPreferences sp = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME,
                Context.MODE_PRIVATE) ;
        // Returns false until the setter has stored a value.
        return sp.getBoolean(WIFI_DOWNLOAD, false);
    }
}
