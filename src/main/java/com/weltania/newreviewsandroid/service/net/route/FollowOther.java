/*
 * Posts a request to the reviews server and passes either the parsed FollowModel or an error text
 * to a NetWorkCallBack. The request carries only the keys in the caller's map; the code adds none
 * of its own.
 */
package com.weltania.newreviewsandroid.service.net.route;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;
import com.weltania.newreviewsandroid.service.net.data.FollowModel;

import java.util.HashMap;
import java.util.Map;

import netlib.net.volley.VolleyErrorUtil;
import netlib.net.volley.VolleyPostRequest;
import netlib.net.volley.VolleyUtil;

/**
 * @Description:添加删除移除关注
 */
public class FollowOther {
    private static final String url = "/api/JuAttend/GetAttend";

    /**
     * Builds the full address from the req_url_reviews resource plus the fixed path, then queues
     * the request and returns without waiting for the reply.
     */
    public static void followOther(Context context, String tag, final HashMap<String, String> params, final NetWorkCallBack netWorkCallBack) {
        VolleyPostRequest<FollowModel> volleyPostRequest = new VolleyPostRequest<FollowModel>(
                context.getResources().getString(R.string.req_url_reviews) + url, FollowModel.class,
                new Response.Listener<FollowModel>() {
                    @Override
                    public void onResponse(FollowModel baseModel) {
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
                return params;
            }
        };
        // Caching is turned off so each call goes to the server instead of possibly being answered
        // from a stored response.
        volleyPostRequest.setShouldCache(false);
        // Tagging lets the caller drop this request, together with others under the same tag,
        // through the queue's cancelAll.
        volleyPostRequest.setTag(tag);
        VolleyUtil.getQueue(context).add(volleyPostRequest);
    }
}
