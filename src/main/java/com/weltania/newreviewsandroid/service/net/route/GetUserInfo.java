package com.weltania.newreviewsandroid.service.net.route;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;
import com.weltania.newreviewsandroid.service.net.data.MyFollowModel;
import com.weltania.newreviewsandroid.service.net.data.ReviewsUserModel;

import java.util.HashMap;
import java.util.Map;

import netlib.net.volley.VolleyErrorUtil;
import netlib.net.volley.VolleyPostRequest;
import netlib.net.volley.VolleyUtil;

/**
 * Reads another user's profile and the follow lists.
 */
public class GetUserInfo {
    /**
     * Relative paths, appended to the base address from R.string.req_url_reviews.
     */
    private static final String url = "/api/JuUserInfo/GetUserInfo";
    private static final String followUrl = "/api/JuAttend/GetAttendList";

    /**
     * Profile of friendid as seen by userid (friend state, follow state, counts). Form fields:
     * userid and friendid.
     */
    public static void getUserInfo(Context context, String tag, final HashMap<String, String> params, final NetWorkCallBack netWorkCallBack) {
        VolleyPostRequest<ReviewsUserModel> volleyPostRequest = new VolleyPostRequest<ReviewsUserModel>(
                context.getResources().getString(R.string.req_url_reviews) + url, ReviewsUserModel.class,
                new Response.Listener<ReviewsUserModel>() {
                    @Override
                    public void onResponse(ReviewsUserModel model) {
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
     * One page of the people (type "0") or companies (type "1") that focuid follows. Form
     * fields: userid (only when signed in), type, focuid, pagesize and pageindex.
     */
    public static void getFollowList(Context context, String tag, final HashMap<String, String> params, final NetWorkCallBack netWorkCallBack) {
        VolleyPostRequest<MyFollowModel> volleyPostRequest = new VolleyPostRequest<MyFollowModel>(
                context.getResources().getString(R.string.req_url_reviews) + followUrl, MyFollowModel.class,
                new Response.Listener<MyFollowModel>() {
                    @Override
                    public void onResponse(MyFollowModel model) {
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
