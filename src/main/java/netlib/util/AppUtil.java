package netlib.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * App information: version, package, and which of the app's screens is in front.
 *
 * Which screens are open and which is in front is followed through the Application's activity
 * callbacks. They are registered by the first call that is given a Context; the Application
 * makes one in onCreate (isApkDebugable), before any screen starts. A new Application instance
 * (as each host test makes) is followed from its first such call on.
 */
public class AppUtil {

    /** The Application whose activities are followed. */
    private static Application watched;
    /** Class name of the resumed activity, null while none of the app's screens is in front. */
    private static volatile String resumedActivity;
    /** The app's activities from creation to destruction, the newest last. */
    private static final List<Activity> activities = new ArrayList<Activity>();

    private static synchronized void watch(Context context) {
        Context app = context.getApplicationContext();
        if (app == watched || !(app instanceof Application)) {
            return;
        }
        watched = (Application) app;
        resumedActivity = null;
        activities.clear();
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
                synchronized (activities) {
                    activities.add(activity);
                }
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
                synchronized (activities) {
                    activities.remove(activity);
                }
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
     * Whether the app's top screen (the newest one not finishing) is its activity of the given
     * class; a screen that finishes as it starts, such as the WeChat entry, leaves the one below
     * on top.
     */
    public static boolean isActivityTopStartThisProgram(Context context, String className) {
        watch(context);
        synchronized (activities) {
            for (int i = activities.size() - 1; i >= 0; i--) {
                if (!activities.get(i).isFinishing()) {
                    return activities.get(i).getClass().getName().equals(className);
                }
            }
        }
        return false;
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
