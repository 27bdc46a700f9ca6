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

/**
 * Publishes a review of a company and hands the plain result to the callback.
 */
public class CommentCompany {
    /**
     * Relative path, appended to the base address from R.string.req_url_reviews.
     */
    private static final String url = "/api/JuUserReCompany/ReviewCompany";

    /**
     * Form fields: userid, companyid, title, score, advantage, disadvantage, suggest, recommend,
     * supportceo, prospect, workstate, jobname, jobId and tureovertime.
     */
    public static void commentCompany(Context context, String tag, final HashMap<String, String> params, final NetWorkCallBack netWorkCallBack) {
        VolleyPostRequest<ChildBaseModel> volleyPostRequest = new VolleyPostRequest<ChildBaseModel>(
                context.getResources().getString(R.string.req_url_reviews) + url, ChildBaseModel.class,
                new Response.Listener<ChildBaseModel>() {
                    @Override
                    public void onResponse(ChildBaseModel model) {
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
