package netlib.net.volley;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.UnsupportedEncodingException;

/**
 * POSTs the form fields of getParams() (which callers override) and parses the JSON reply with
 * Gson into a T, delivered to the listener on the main thread. A reply that is not a T goes to
 * the error listener as a ParseError.
 */
public class VolleyPostRequest<T> extends Request<T> {

    private final Class<T> clazz;
    private final Response.Listener<T> listener;

    /**
     * @param context the caller's context (the queue comes from VolleyUtil.getQueue)
     */
    public VolleyPostRequest(String url, Class<T> clazz, Response.Listener<T> listener,
                             Response.ErrorListener errorListener, Context context) {
        super(Method.POST, url, errorListener);
        this.clazz = clazz;
        this.listener = listener;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        return parse(response, clazz);
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    static <T> Response<T> parse(NetworkResponse response, Class<T> clazz) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            T model = new Gson().fromJson(json, clazz);
            if (model == null) {
                return Response.error(new ParseError(response));
            }
            return Response.success(model, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonParseException e) {
            return Response.error(new ParseError(e));
        }
    }
}
