/*
 * Posts user feedback to the reviews server and hands the result to a NetWorkCallBack. The address
 * is the req_url_reviews string resource followed by the fixed path, and the request joins the
 * shared Volley queue from VolleyUtil.
 */
package com.weltania.newreviewsandroid.service.net.route;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.weltania.chat.service.model.ChildBaseModel;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;

import java.util.HashMap;
import java.util.Map;

import netlib.net.volley.VolleyErrorUtil;
import netlib.net.volley.VolleyPostRequest;
import netlib.net.volley.VolleyUtil;

public class FeedBackRoute {
    private static final String url = "/api/JuUserMessage/InFeedback";

    /**
     * Returns as soon as the request is queued; later onSuccess receives the parsed
     * ChildBaseModel, or onFail receives the text VolleyErrorUtil builds from the Volley error.
     */
    public static void feedBack(Context context, String tag, final HashMap<String, String> params, final NetWorkCallBack netWorkCallBack) {
        VolleyPostRequest<ChildBaseModel> volleyPostRequest = new VolleyPostRequest<ChildBaseModel>(
                context.getResources().getString(R.string.req_url_reviews) + url, ChildBaseModel.class,
                new Response.Listener<ChildBaseModel>() {
                    @Override
                    public void onResponse(ChildBaseModel baseModel) {
                        netWorkCallBack.onSuccess(baseModel);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                netWorkCallBack.onFail(VolleyErrorUtil.disposeError(volleyError));
            }
        }, context) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The caller's map is returned itself, not a copy, so its contents at send time
                // are what gets posted.
                return params;
            }
        };
        volleyPostRequest.setShouldCache(false);
        // The tag lets the caller cancel this request in one call to the queue's cancelAll.
        volleyPostRequest.setTag(tag);
        VolleyUtil.getQueue(context).add(volleyPostRequest);
    }
}
