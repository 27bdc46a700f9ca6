package netlib.util;

import android.content.Context;

/**
 * Looks resources up by name (keys of outside services, numbered avatar backgrounds).
 */
public class ResourceUtil {

    private static ResourceUtil instance;

    private final Context context;

    private ResourceUtil(Context context) {
        this.context = context;
    }

    public static synchronized ResourceUtil getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new ResourceUtil(app);
        }
        return instance;
    }

    private int getId(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * The string resource of that name, or null when there is none.
     */
    public String getString(String name) {
        int id = getId(name, "string");
        return id == 0 ? null : context.getString(id);
    }

    /**
     * The id of the drawable of that name, 0 when there is none.
     */
    public int getDrawableId(String name) {
        return getId(name, "drawable");
    }
}
