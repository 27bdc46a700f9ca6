/*
 * Requests one page of people or companies to discover, chosen by the type field in the caller's
 * map. getFindInfo sends a POST to the base address plus the fixed path, with the map as form
 * fields. It parses the reply into FindDatas and hands that model, or the processed error, to the
 * NetWorkCallBack. Nothing is kept between calls, so each call builds and queues a request of its
 * own.
 */
package com.weltania.newreviewsandroid.service.net.route;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;
import com.weltania.newreviewsandroid.service.net.data.FindDatas;

import java.util.HashMap;
import java.util.Map;

import netlib.net.volley.VolleyErrorUtil;
import netlib.net.volley.VolleyPostRequest;
import netlib.net.volley.VolleyUtil;

/**
 * Fetches one page of people (type "1") or companies (type "2") to discover.
 */
public class GetFindInfo {
    private static final String url = "/api/JuFind/GetFindList";

    /**
     * Form fields: userid (only when signed in), pageindex, pagesize and type.
     */
    public static void getFindInfo(Context context, String tag, final HashMap<String, String> params, final NetWorkCallBack netWorkCallBack) {
        VolleyPostRequest<FindDatas> volleyPostRequest = new VolleyPostRequest<FindDatas>(
                context.getResources().getString(R.string.req_url_reviews) + url, FindDatas.class,
                new Response.Listener<FindDatas>() {
                    @Override
                    public void onResponse(FindDatas model) {
                        // By the time onResponse runs, the reply body has already been parsed into
                        // FindDatas, so the callback receives a ready model.
                        netWorkCallBack.onSuccess(model);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                netWorkCallBack.onFail(VolleyErrorUtil.disposeError(volleyError));
            }
        }, context) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The map is read when the body is built, not here. Because userid is only present
                // when signed in, the server gets pageindex, pagesize and type alone otherwise.
                return params;
            }
        };
        // Caching is off so every call reaches the server.
        volleyPostRequest.setShouldCache(false);
        volleyPostRequest.setTag(tag);
        // The tag is set before add because the queue may dispatch the request as soon as it is
        // added. The queue can later cancel every request carrying that tag.
        VolleyUtil.getQueue(context).add(volleyPostRequest);
    }
}
