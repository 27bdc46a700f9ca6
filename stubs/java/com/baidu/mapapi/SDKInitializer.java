// Stands in for Baidu's map SDK SDKInitializer: a small local replacement. No map is drawn here,
// so there is nothing to set up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
