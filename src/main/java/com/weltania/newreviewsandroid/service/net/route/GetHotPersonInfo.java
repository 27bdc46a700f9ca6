/*
 * Fetches the list behind the GetHotEmploylIST path and passes the parsed HotPersonModel, or the
 * error text from VolleyErrorUtil, to a NetWorkCallBack. The address is the req_url_reviews string
 * resource joined with that path.
 */
package com.weltania.newreviewsandroid.service.net.route;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;
import com.weltania.newreviewsandroid.service.net.data.HotPersonModel;

import java.util.HashMap;
import java.util.Map;

import netlib.net.volley.VolleyErrorUtil;
import netlib.net.volley.VolleyPostRequest;
import netlib.net.volley.VolleyUtil;

public class GetHotPersonInfo {
    private static final String url = "/api/JuCompanyInfo/GetHotEmploylIST";

    /**
     * Enqueues the request and returns at once; the result arrives later through the callback,
     * which must cast its argument to HotPersonModel.
     */
    public static void getHotPersonInfo(Context context, String tag, HashMap<String, String> params, final NetWorkCallBack workCallBack) {
        VolleyPostRequest<HotPersonModel> request = new VolleyPostRequest<HotPersonModel>(context.getString(R.string.req_url_reviews) + url,
                HotPersonModel.class,
                new Response.Listener<HotPersonModel>() {
                    @Override
                    public void onResponse(HotPersonModel hotPersonModel) {
                        workCallBack.onSuccess(hotPersonModel);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        workCallBack.onFail(VolleyErrorUtil.disposeError(volleyError));
                    }
                }, context) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The map is passed through without copying, so later edits by the caller can
                // change what is posted.
                return params;
            }
        };
        // With caching off, every call goes to the server instead of possibly being served from a
        // stored response.
        request.setShouldCache(false);
        // The tag lets the caller cancel this request via the queue's cancelAll.
        request.setTag(tag);
        VolleyUtil.getQueue(context).add(request);
    }


}
