/*
 * Holds a process-wide longitude and latitude pair that starts at zero and that any code may
 * overwrite.
 */
package com.weltania.newreviewsandroid.ui.util;

public class LngLatConstans {
    public static double longitude;
    public static double latitude;

    static {
        longitude = 0.0f;
        latitude = 0.0f;
    }
}
