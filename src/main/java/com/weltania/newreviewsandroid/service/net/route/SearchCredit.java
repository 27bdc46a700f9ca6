/*
 * Sends a form POST that searches company credit reports and passes the parsed SearchCreditModel
 * to a NetWorkCallBack. Paging and the optional userid come in the caller's map unchanged.
 * searchCredit returns once the request is queued. The reply reaches exactly one of the two
 * callbacks unless the request is cancelled by its tag.
 */
package com.weltania.newreviewsandroid.service.net.route;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;
import com.weltania.newreviewsandroid.service.net.data.SearchCreditModel;

import java.util.HashMap;
import java.util.Map;

import netlib.net.volley.VolleyErrorUtil;
import netlib.net.volley.VolleyPostRequest;
import netlib.net.volley.VolleyUtil;

/**
 * Searches the credit reports of companies by key.
 */
public class SearchCredit {
    /**
     * This path is joined to the req_url_reviews resource string; the resource holds the base
     * address.
     */
    private static final String url = "/api/JuCredit/SearchCredit";

    /**
     * Form fields: userid (only when signed in), searchkey, pageindex and pagesize.
     */
    public static void searchCredit(Context context, String tag, final HashMap<String, String> params, final NetWorkCallBack netWorkCallBack) {
        VolleyPostRequest<SearchCreditModel> volleyPostRequest = new VolleyPostRequest<SearchCreditModel>(
                context.getResources().getString(R.string.req_url_reviews) + url, SearchCreditModel.class,
                new Response.Listener<SearchCreditModel>() {
                    @Override
                    public void onResponse(SearchCreditModel model) {
                        // This runs only when the reply parsed into a SearchCreditModel. A reply
                        // that fails to parse goes to the error listener instead.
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
        // Requests tagged the same way can be cancelled together, for example when the screen that
        // started them closes.
        volleyPostRequest.setTag(tag);
        VolleyUtil.getQueue(context).add(volleyPostRequest);
    }
}
