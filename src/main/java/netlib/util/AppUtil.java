package netlib.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * App information: version, package, and which of the app's screens is in front.
 *
 * Which screen is in front is followed through the Application's activity callbacks. They are
 * registered by the first call that is given a Context; the Application makes one in onCreate
 * (isApkDebugable), before any screen starts. A new Application instance (as each host test
 * makes) is followed from its first such call on.
 */
public class AppUtil {

    /** The Application whose activities are followed. */
    private static Application watched;
    /** Class name of the resumed activity, null while none of the app's screens is in front. */
    private static volatile String resumedActivity;

    private static synchronized void watch(Context context) {
        Context app = context.getApplicationContext();
        if (app == watched || !(app instanceof Application)) {
            return;
        }
        watched = (Application) app;
        resumedActivity = null;
        watched.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                resumedActivity = activity.getClass().getName();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (activity.getClass().getName().equals(resumedActivity)) {
                    resumedActivity = null;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static String getPackageName(Context context) {
        watch(context);
        return context.getPackageName();
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
            throw new IllegalStateException(e);
        }
    }

    public static int getVersionCode(Context context) {
        watch(context);
        return getPackageInfo(context).versionCode;
    }

    public static String getVersionName(Context context) {
        watch(context);
        return getPackageInfo(context).versionName;
    }

    /**
     * Whether the screen in front is this app's activity of the given class.
     */
    public static boolean isActivityTopStartThisProgram(Context context, String className) {
        watch(context);
        return className != null && className.equals(resumedActivity);
    }

    public static boolean isApkDebugable(Context context) {
        watch(context);
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Whether none of the app's screens is in front.
     */
    public static boolean isApplicationBroughtToBackground(Context context) {
        watch(context);
        return resumedActivity == null;
    }
}
