/*
 * Requests one page of companies that match a search condition and delivers the reply, parsed as
 * SearchResultModel, to a NetWorkCallBack. getSearchResult posts the caller's map as form fields
 * to the base address from the app resources plus the fixed path. Errors reach onFail only after
 * VolleyErrorUtil.disposeError has processed them. The method returns right away and keeps no
 * state between calls.
 */
package com.weltania.newreviewsandroid.service.net.route;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;
import com.weltania.newreviewsandroid.service.net.data.SearchResultModel;

import java.util.HashMap;
import java.util.Map;

import netlib.net.volley.VolleyErrorUtil;
import netlib.net.volley.VolleyPostRequest;
import netlib.net.volley.VolleyUtil;

/**
 * Fetches one page of the companies matching a search condition handed over by a web page.
 */
public class GetSearchResult {
    /**
     * The path is relative, and the host part comes from R.string.req_url_reviews when each
     * request is built.
     */
    private static final String url = "/api/JuCompanyInfo/GetSearchResult";

    /**
     * Form fields: userid (only when signed in), pageNum, pageSize and condition.
     */
    public static void getSearchResult(Context context, String tag, final HashMap<String, String> params, final NetWorkCallBack netWorkCallBack) {
        VolleyPostRequest<SearchResultModel> volleyPostRequest = new VolleyPostRequest<SearchResultModel>(
                context.getResources().getString(R.string.req_url_reviews) + url, SearchResultModel.class,
                new Response.Listener<SearchResultModel>() {
                    @Override
                    public void onResponse(SearchResultModel model) {
                        // The parsed model goes to onSuccess as is, so an empty page arrives as a
                        // normal success, not as a failure.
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
                // The paging keys here are pageNum and pageSize in mixed case, unlike the
                // lower-case pageindex and pagesize of the other list requests. They are sent
                // exactly as the caller spells them in this map.
                return params;
            }
        };
        // Caching is off so every call reaches the server.
        volleyPostRequest.setShouldCache(false);
        volleyPostRequest.setTag(tag);
        // The request is queued last so the tag and caching choice are in place before any
        // dispatcher can pick it up.
        VolleyUtil.getQueue(context).add(volleyPostRequest);
    }
}
