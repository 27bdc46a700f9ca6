package netlib.helper;

import android.content.Context;

import java.util.HashMap;

import netlib.net.RequestMode;

/**
 * Describes one request: where it goes, what it sends and how its reply is turned into a model.
 * DataJsonAsyncTask (and the Volley callers) read it; each request helper fills it in.
 */
public abstract class BaseJsonHelper {

    protected Context context;

    public BaseJsonHelper(Context context) {
        this.context = context;
    }

    /** Full address of the request. */
    public abstract String createReqUrl();

    /** Form fields to post; null when everything is in the address. */
    public abstract HashMap<String, String> createReqParams();

    /** A JSON body to post instead of the form fields; null to post the form fields. */
    public abstract String createReqJson();

    /** Turns the reply text into the model handed to the screen. */
    public abstract Object parseJson(String json);

    /** POST unless a helper says otherwise. */
    public RequestMode getRequestMode() {
        return RequestMode.POST_MODE;
    }

    public Context getContext() {
        return context;
    }
}
