package com.weltania.newreviewsandroid.service.net.route;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.weltania.chat.service.model.ChildBaseModel;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;
import com.weltania.newreviewsandroid.service.net.data.DiscussListModel;

import java.util.HashMap;
import java.util.Map;

import netlib.net.volley.VolleyErrorUtil;
import netlib.net.volley.VolleyPostRequest;
import netlib.net.volley.VolleyUtil;

/**
 * Reads and adds the comments under a show: named shows and anonymous shows each have their own
 * pair of paths.
 */
public class DiscussCompany {
    /**
     * Relative paths, appended to the base address from R.string.req_url_reviews.
     */
    private static final String discussListUrl = "/api/JuShowComment/GetShowCommentList";
    private static final String addDiscussUrl = "/api/JuShowComment/AddShowComment";
    private static final String anonymousListUrl = "/api/JuAnonymousShow/GetCommentList";
    private static final String addAnonymousUrl = "/api/JuAnonymousShow/AddComment";

    /**
     * Comment page of a named show. Form fields: userid, showid, pagesize, pageindex and type.
     */
    public static void getDiscussCompany(Context context, String tag, final HashMap<String, String> params, final NetWorkCallBack netWorkCallBack) {
        VolleyPostRequest<DiscussListModel> volleyPostRequest = new VolleyPostRequest<DiscussListModel>(
                context.getResources().getString(R.string.req_url_reviews) + discussListUrl, DiscussListModel.class,
                new Response.Listener<DiscussListModel>() {
                    @Override
                    public void onResponse(DiscussListModel model) {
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
     * Adds a comment, or a reply when parentId is not "0". Form fields: userid, showid, comment,
     * type, parentId and, for type "1", companyid.
     */
    public static void addDiscussCompany(Context context, String tag, final HashMap<String, String> params, final NetWorkCallBack netWorkCallBack) {
        VolleyPostRequest<ChildBaseModel> volleyPostRequest = new VolleyPostRequest<ChildBaseModel>(
                context.getResources().getString(R.string.req_url_reviews) + addDiscussUrl, ChildBaseModel.class,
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

    /**
     * Comment page of an anonymous show. Form fields: userid, showid, pagesize, pageindex and type.
     */
    public static void getAnonymousDiscuss(Context context, String tag, final HashMap<String, String> params, final NetWorkCallBack netWorkCallBack) {
        VolleyPostRequest<DiscussListModel> volleyPostRequest = new VolleyPostRequest<DiscussListModel>(
                context.getResources().getString(R.string.req_url_reviews) + anonymousListUrl, DiscussListModel.class,
                new Response.Listener<DiscussListModel>() {
                    @Override
                    public void onResponse(DiscussListModel model) {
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
     * Adds a comment to an anonymous show, or a reply when parentId is not "0". Form fields:
     * userid, showid, comment and parentId.
     */
    public static void addAnonymousDiscuss(Context context, String tag, final HashMap<String, String> params, final NetWorkCallBack netWorkCallBack) {
        VolleyPostRequest<ChildBaseModel> volleyPostRequest = new VolleyPostRequest<ChildBaseModel>(
                context.getResources().getString(R.string.req_url_reviews) + addAnonymousUrl, ChildBaseModel.class,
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
