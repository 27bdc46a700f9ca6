// Stands in for Baidu Frontia's FrontiaApplication: a small local replacement. It is a plain
// android.app.Application that does nothing extra.
package com.baidu.frontia;

import android.app.Application;
import android.content.Context;

public class FrontiaApplication extends Application {

    /** The real SDK prepares its services here; the local replacement has none to prepare. */
    public static void initFrontiaApplication(Context context) {
    }
}
