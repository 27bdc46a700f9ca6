/*
 * Accepts a friend request on the reviews server and reports the outcome to a NetWorkCallBack. The
 * reply, parsed as AcceptFriendModel, goes to onSuccess, and any VolleyError goes to onFail. The
 * request is only queued here, so doAccept returns at once and the callback fires later.
 */
package com.weltania.newreviewsandroid.service.net.route;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;
import com.weltania.newreviewsandroid.service.net.data.AcceptFriendModel;

import java.util.HashMap;
import java.util.Map;

import netlib.net.volley.VolleyErrorUtil;
import netlib.net.volley.VolleyPostRequest;
import netlib.net.volley.VolleyUtil;

/**
 * Accepts a friend request and hands the reply, which carries the new friend's profile, to the callback.
 */
public class AcceptFriendRoute {
    /**
     * Relative path, joined to the base address from R.string.req_url_reviews by plain
     * concatenation, so any slash between them comes from these two strings.
     */
    private static final String url = "/api/JuFriend/AcceptFriend";

    /**
     * Form fields: userid, friendid and dealtype ("1" accepts).
     */
    public static void doAccept(Context context, String tag, final HashMap<String, String> params, final NetWorkCallBack netWorkCallBack) {
        VolleyPostRequest<AcceptFriendModel> volleyPostRequest = new VolleyPostRequest<AcceptFriendModel>(
                context.getResources().getString(R.string.req_url_reviews) + url, AcceptFriendModel.class,
                new Response.Listener<AcceptFriendModel>() {
                    @Override
                    public void onResponse(AcceptFriendModel model) {
                        netWorkCallBack.onSuccess(model);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Each VolleyError passes through VolleyErrorUtil.disposeError first, so onFail
                // never sees the raw Volley error.
                netWorkCallBack.onFail(VolleyErrorUtil.disposeError(volleyError));
            }
        }, context) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The caller's map itself is returned, not a copy, so the caller should leave it
                // unchanged after calling doAccept.
                return params;
            }
        };
        // Caching is off so every call reaches the server.
        volleyPostRequest.setShouldCache(false);
        // With the tag, a screen can drop this call through RequestQueue.cancelAll(tag), after
        // which Volley calls neither listener.
        volleyPostRequest.setTag(tag);
        VolleyUtil.getQueue(context).add(volleyPostRequest);
    }
}
