/*
 * Persists the last known longitude and latitude as strings in the private "lnglat" preferences
 * file and reads them back, without parsing them.
 */
package com.weltania.newreviewsandroid.ui.util;

import android.content.Context;
import android.content.SharedPreferences;

public class LngLatUtil {
    private static final String LNGLAT = "lnglat";
    private static final String LNG = "lng";
    private static final String LAT = "lat";

    /**
     * Both keys go into one editor and commit() writes them synchronously, so both are stored
     * together before the method returns.
     */
    public static void setLngLat(Context context,String lng,String lat){
        SharedPreferences preferences = context.getSharedPreferences(LNGLAT,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString(LNG, lng);
        editor.putString(LAT, lat);

        editor.commit();
    }

    public static String getLng(Context context){
        SharedPreferences localSharedPreferences = context.getSharedPreferences(LNGLAT,
                Context.MODE_PRIVATE);
        // Returns an empty string when no longitude has been saved yet, so callers must handle
        // that case before parsing a number.
        return localSharedPreferences.getString(LNG, "");
    }

    public static String getLat(Context context){
        SharedPreferences localSharedPreferences = context.getSharedPreferences(LNGLAT,
                Context.MODE_PRIVATE);
        // Latitude has the same empty-string default when nothing has been saved.
        return localSharedPreferences.getString(LAT, "");
    }
}
