/*
 * Fetches one page of the people who belong to a company and reports the parsed CompanyPersonModel
 * to a NetWorkCallBack. The method adds the request to the shared Volley queue and returns
 * straight away. Volley then calls exactly one listener, which forwards either the model or the
 * processed error.
 */
package com.weltania.newreviewsandroid.service.net.route;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;
import com.weltania.newreviewsandroid.service.net.data.CompanyPersonModel;

import java.util.HashMap;
import java.util.Map;

import netlib.net.volley.VolleyErrorUtil;
import netlib.net.volley.VolleyPostRequest;
import netlib.net.volley.VolleyUtil;

/**
 * Fetches one page of the people who belong to a company.
 */
public class GetCompanyPersonInfo {
    /**
     * Relative path, appended to the base address from R.string.req_url_reviews.
     */
    private static final String url = "/api/JuCompanyInfo/GetCompanyPersonList";

    /**
     * Form fields: userid (only when signed in), pageindex, pagesize and companyid.
     */
    public static void getCompanyPersonInfo(Context context, String tag, final HashMap<String, String> params, final NetWorkCallBack netWorkCallBack) {
        VolleyPostRequest<CompanyPersonModel> volleyPostRequest = new VolleyPostRequest<CompanyPersonModel>(
                context.getResources().getString(R.string.req_url_reviews) + url, CompanyPersonModel.class,
                new Response.Listener<CompanyPersonModel>() {
                    @Override
                    public void onResponse(CompanyPersonModel model) {
                        netWorkCallBack.onSuccess(model);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // VolleyErrorUtil.disposeError converts the VolleyError before onFail, so callers
                // never inspect Volley's own error types.
                netWorkCallBack.onFail(VolleyErrorUtil.disposeError(volleyError));
            }
        }, context) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The caller's map is sent as it stands, so leaving userid out, as for a user who
                // is not signed in, sends no userid field at all.
                return params;
            }
        };
        // Caching is off so every call reaches the server.
        volleyPostRequest.setShouldCache(false);
        // Tagging lets the caller cancel this page load with RequestQueue.cancelAll(tag) when the
        // company view goes away, so no listener runs after that.
        volleyPostRequest.setTag(tag);
        VolleyUtil.getQueue(context).add(volleyPostRequest);
    }
}
