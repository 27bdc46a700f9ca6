/*
 * A Volley GET request that reuses VolleyPostRequest.parse, so GET and POST share decoding and
 * error handling, and hands the parsed T to the listener.
 */
package netlib.net.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

/**
 * GET counterpart of VolleyPostRequest: fetches url and parses the JSON reply into a T.
 */
public class VolleyGetRequest<T> extends Request<T> {

    private final Class<T> clazz;
    private final Response.Listener<T> listener;

    public VolleyGetRequest(String url, Class<T> clazz, Response.Listener<T> listener,
                            Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.clazz = clazz;
        this.listener = listener;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // A reply that Gson can't parse, or decodes to null, becomes a ParseError for the error
        // listener.
        return VolleyPostRequest.parse(response, clazz);
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
