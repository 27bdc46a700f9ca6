/*
 * Fetches one page of the comments or likes the signed-in user received and reports the parsed
 * CommentLikeListModel to a NetWorkCallBack. The type field selects the list and pageindex selects
 * the page, so the caller builds a fresh map for each page. The request is only queued, and the
 * result arrives later through onSuccess or onFail.
 */
package com.weltania.newreviewsandroid.service.net.route;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;
import com.weltania.newreviewsandroid.service.net.data.CommentLikeListModel;

import java.util.HashMap;
import java.util.Map;

import netlib.net.volley.VolleyErrorUtil;
import netlib.net.volley.VolleyPostRequest;
import netlib.net.volley.VolleyUtil;

/**
 * Fetches one page of the comments (or likes) the signed-in user received.
 */
public class GetCommentLikeRoute {
    /**
     * Relative path, appended by plain concatenation to the base address from
     * R.string.req_url_reviews.
     */
    private static final String url = "/api/JuUserMessage/GetCommentLikeList";

    /**
     * Form fields: userid, pagesize, pageindex and type (which of the two lists).
     */
    public static void getCommentLike(Context context, String tag, final HashMap<String, String> params, final NetWorkCallBack netWorkCallBack) {
        VolleyPostRequest<CommentLikeListModel> volleyPostRequest = new VolleyPostRequest<CommentLikeListModel>(
                context.getResources().getString(R.string.req_url_reviews) + url, CommentLikeListModel.class,
                new Response.Listener<CommentLikeListModel>() {
                    @Override
                    public void onResponse(CommentLikeListModel model) {
                        netWorkCallBack.onSuccess(model);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Each VolleyError is passed through VolleyErrorUtil.disposeError, so onFail gets
                // the processed form and never the raw Volley error.
                netWorkCallBack.onFail(VolleyErrorUtil.disposeError(volleyError));
            }
        }, context) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The caller's HashMap is returned uncopied, so a map reused for the next page
                // should only be changed after this page has been sent.
                return params;
            }
        };
        // Caching is off so every call reaches the server.
        volleyPostRequest.setShouldCache(false);
        // With the tag, pending page loads can be cancelled together through
        // RequestQueue.cancelAll(tag), and a cancelled request calls neither listener.
        volleyPostRequest.setTag(tag);
        VolleyUtil.getQueue(context).add(volleyPostRequest);
    }
}
