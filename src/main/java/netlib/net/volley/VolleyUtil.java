package netlib.net.volley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue.
 */
public class VolleyUtil {

    private static RequestQueue queue;
    private static Context appContext;

    public static synchronized RequestQueue getQueue(Context context) {
        Context app = context.getApplicationContext();
        if (queue == null || appContext != app) {
            // A new Application instance (as each host test makes) gets a queue of its own.
            if (queue != null) {
                queue.stop();
            }
            appContext = app;
            queue = Volley.newRequestQueue(appContext);
        }
        return queue;
    }

    /** The application context the queue was made with (null before the first getQueue). */
    static synchronized Context getAppContext() {
        return appContext;
    }
}
