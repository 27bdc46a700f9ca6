package com.weltania.newreviewsandroid.service.net.route;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;
import com.weltania.newreviewsandroid.service.net.data.PraiseModel;

import java.util.HashMap;
import java.util.Map;

import netlib.net.volley.VolleyErrorUtil;
import netlib.net.volley.VolleyPostRequest;
import netlib.net.volley.VolleyUtil;

/**
 * Likes or unlikes a show. The reply carries the new like count and state.
 */
public class ShowPraise {
    /**
     * Relative paths, appended to the base address from R.string.req_url_reviews.
     */
    private static final String url = "/api/JuCompanyShow/ShowLike";
    private static final String anonymousUrl = "/api/JuAnonymousShow/ShowLike";

    /**
     * Named show. Form fields: userid (only when signed in) and showid.
     */
    public static void showPraise(Context context, String tag, final HashMap<String, String> params, final NetWorkCallBack netWorkCallBack) {
        VolleyPostRequest<PraiseModel> volleyPostRequest = new VolleyPostRequest<PraiseModel>(
                context.getResources().getString(R.string.req_url_reviews) + url, PraiseModel.class,
                new Response.Listener<PraiseModel>() {
                    @Override
                    public void onResponse(PraiseModel model) {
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
                return params;
            }
        };
        // Caching is off so every call reaches the server.
        volleyPostRequest.setShouldCache(false);
        // The tag lets callers cancel this request through the queue with cancelAll(tag).
        volleyPostRequest.setTag(tag);
        VolleyUtil.getQueue(context).add(volleyPostRequest);
    }

    /**
     * Anonymous show in the anonymous feed. Form fields: userid (only when signed in) and showid.
     */
    public static void anonymousPraise(Context context, String tag, final HashMap<String, String> params, final NetWorkCallBack netWorkCallBack) {
        VolleyPostRequest<PraiseModel> volleyPostRequest = new VolleyPostRequest<PraiseModel>(
                context.getResources().getString(R.string.req_url_reviews) + anonymousUrl, PraiseModel.class,
                new Response.Listener<PraiseModel>() {
                    @Override
                    public void onResponse(PraiseModel model) {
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
                return params;
            }
        };
        // Caching is off so every call reaches the server.
        volleyPostRequest.setShouldCache(false);
        // The tag lets callers cancel this request through the queue with cancelAll(tag).
        volleyPostRequest.setTag(tag);
        VolleyUtil.getQueue(context).add(volleyPostRequest);
    }

    /**
     * Anonymous show in the user's own anonymous list; same path as anonymousPraise. Form
     * fields: userid (only when signed in) and showid.
     */
    public static void showAnonymousPraise(Context context, String tag, final HashMap<String, String> params, final NetWorkCallBack netWorkCallBack) {
        VolleyPostRequest<PraiseModel> volleyPostRequest = new VolleyPostRequest<PraiseModel>(
                context.getResources().getString(R.string.req_url_reviews) + anonymousUrl, PraiseModel.class,
                new Response.Listener<PraiseModel>() {
                    @Override
                    public void onResponse(PraiseModel model) {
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
                return params;
            }
        };
        // Caching is off so every call reaches the server.
        volleyPostRequest.setShouldCache(false);
        // The tag lets callers cancel this request through the queue with cancelAll(tag).
        volleyPostRequest.setTag(tag);
        VolleyUtil.getQueue(context).add(volleyPostRequest);
    }
}
