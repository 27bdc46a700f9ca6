package com.weltania.newreviewsandroid.service.net.route;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;
import com.weltania.newreviewsandroid.service.net.data.HomeBuinessListModel;
import com.weltania.newreviewsandroid.service.net.data.HomeDataListModel;
import com.weltania.newreviewsandroid.service.net.data.NickNameModel;
import com.weltania.newreviewsandroid.ui.activity.PublishShowActivity;

import java.util.HashMap;
import java.util.Map;

import netlib.net.volley.VolleyErrorUtil;
import netlib.net.volley.VolleyPostRequest;
import netlib.net.volley.VolleyUtil;

/**
 * Requests of the home tabs: the home page, the review tab, and publishing a show.
 */
public class HomeRoute {
    /**
     * Relative paths, appended to the base address from R.string.req_url_reviews.
     */
    private static final String homeUrl = "/api/JuHome/GetHomeData";
    private static final String commentUrl = "/api/JuUserReCompany/GetHomeReviewList";
    private static final String nickNameUrl = "/api/JuAnonymousShow/GetNickName";
    private static final String showUrl = "/api/JuCompanyShow/AddShow";
    private static final String anonymousShowUrl = "/api/JuAnonymousShow/AddShow";

    /**
     * Hot companies, hot people and the latest shows. Form fields: userid.
     */
    public static void getHomeData(Context context, final HashMap<String, String> params, String tag, final NetWorkCallBack netWorkCallBack) {
        VolleyPostRequest<HomeDataListModel> volleyPostRequest = new VolleyPostRequest<HomeDataListModel>(
                context.getResources().getString(R.string.req_url_reviews) + homeUrl, HomeDataListModel.class,
                new Response.Listener<HomeDataListModel>() {
                    @Override
                    public void onResponse(HomeDataListModel model) {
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
     * Popular and nearby reviews. Form fields: userid (only when user info exists).
     */
    public static void getBuinessCommentList(Context context, final HashMap<String, String> params, String tag, final NetWorkCallBack netWorkCallBack) {
        VolleyPostRequest<HomeBuinessListModel> volleyPostRequest = new VolleyPostRequest<HomeBuinessListModel>(
                context.getResources().getString(R.string.req_url_reviews) + commentUrl, HomeBuinessListModel.class,
                new Response.Listener<HomeBuinessListModel>() {
                    @Override
                    public void onResponse(HomeBuinessListModel model) {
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
     * A generated nickname for an anonymous post. Form fields: userid.
     */
    public static void getNickName(Context context, final HashMap<String, String> params, String tag, final NetWorkCallBack netWorkCallBack) {
        VolleyPostRequest<NickNameModel> volleyPostRequest = new VolleyPostRequest<NickNameModel>(
                context.getResources().getString(R.string.req_url_reviews) + nickNameUrl, NickNameModel.class,
                new Response.Listener<NickNameModel>() {
                    @Override
                    public void onResponse(NickNameModel model) {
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
     * Publishes a show. An anonymous one (type 2, PublishShowActivity.TYPE_ANONYMOUS) goes to
     * the anonymous path, the others to the named path. Form fields: userid, showpostfix, type (named
     * shows only), images (when there are any), showtype and isonlyfocused.
     */
    public static void sendShow(Context context, final HashMap<String, String> params, String tag, final NetWorkCallBack netWorkCallBack, int type) {
        VolleyPostRequest<HomeBuinessListModel> volleyPostRequest = new VolleyPostRequest<HomeBuinessListModel>(
                context.getResources().getString(R.string.req_url_reviews) + (type == PublishShowActivity.TYPE_ANONYMOUS ? anonymousShowUrl : showUrl), HomeBuinessListModel.class,
                new Response.Listener<HomeBuinessListModel>() {
                    @Override
                    public void onResponse(HomeBuinessListModel model) {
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
