/*
 * Requests the friend requests sent to a user and hands the reply, parsed as FriendRequestModel,
 * to a NetWorkCallBack. getRequestMsg posts the caller's map as form fields to the base address
 * from R.string.req_url_reviews joined with the fixed path, then queues the request under the
 * caller's tag. Success passes the model straight through. Failure passes the error through
 * VolleyErrorUtil.disposeError first.
 */
package com.weltania.newreviewsandroid.service.net.route;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;
import com.weltania.newreviewsandroid.service.net.data.FriendRequestModel;

import java.util.HashMap;
import java.util.Map;

import netlib.net.volley.VolleyErrorUtil;
import netlib.net.volley.VolleyPostRequest;
import netlib.net.volley.VolleyUtil;

/**
 * Fetches the friend requests sent to the signed-in user.
 */
public class GetRequestMessgae {
    /**
     * The path is joined to the resource base address at call time, so it must start with a slash
     * to form a valid address.
     */
    private static final String url = "/api/JuFriend/GetFriendRequestList";

    /**
     * Form fields: userid.
     */
    public static void getRequestMsg(Context context, String tag, final HashMap<String, String> params, final NetWorkCallBack netWorkCallBack) {
        VolleyPostRequest<FriendRequestModel> volleyPostRequest = new VolleyPostRequest<FriendRequestModel>(
                context.getResources().getString(R.string.req_url_reviews) + url, FriendRequestModel.class,
                new Response.Listener<FriendRequestModel>() {
                    @Override
                    public void onResponse(FriendRequestModel model) {
                        // The model is forwarded unchanged; any check of its contents is left to
                        // the callback.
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
                // Only userid is expected here, and the map object itself is what Volley encodes
                // once the request is sent.
                return params;
            }
        };
        // Caching is off so every call reaches the server.
        volleyPostRequest.setShouldCache(false);
        volleyPostRequest.setTag(tag);
        // The caller's tag is set before queueing so the request can later be cancelled through
        // the queue by that tag.
        VolleyUtil.getQueue(context).add(volleyPostRequest);
    }
}
