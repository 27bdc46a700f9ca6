/*
 * Maps a Volley error to a display string: a ParseError gives the load-data message and any other
 * error the network message. Before VolleyUtil has a context, the error's own text is returned.
 */
package netlib.net.volley;

import android.content.Context;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.weltania.chat.R;

/**
 * Turns a Volley error into the message the screens show.
 */
public class VolleyErrorUtil {

    public static String disposeError(VolleyError error) {
        Context context = VolleyUtil.getAppContext();
        if (context == null) {
            return String.valueOf(error);
        }
        if (error instanceof ParseError) {
            return context.getString(R.string.load_data_error);
        }
        return context.getString(R.string.net_error);
    }
}
