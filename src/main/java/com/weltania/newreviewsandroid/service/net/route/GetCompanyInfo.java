/*
 * Sends three requests to the reviews server that differ only in their path and in the model the
 * response is parsed into: CompanyDetailModel, CommentDatasModel and PraiseModel. Each method
 * takes the same steps. It joins the req_url_reviews base address with its own path and wraps the
 * caller's map as the POST parameters. It then attaches listeners that forward to a single
 * NetWorkCallBack, disables caching, tags the request and enqueues it. The methods share no state
 * besides the constant paths, so they can be called independently and in any order.
 */
package com.weltania.newreviewsandroid.service.net.route;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;
import com.weltania.newreviewsandroid.service.net.data.CommentDatasModel;
import com.weltania.newreviewsandroid.service.net.data.CompanyDetailModel;
import com.weltania.newreviewsandroid.service.net.data.PraiseModel;

import java.util.HashMap;
import java.util.Map;

import netlib.net.volley.VolleyErrorUtil;
import netlib.net.volley.VolleyPostRequest;
import netlib.net.volley.VolleyUtil;

public class GetCompanyInfo {

    /**
     * Each path starts with a slash and is appended as is to the base address from the string
     * resource.
     */
    private static final String url = "/api/JuCompanyInfo/GetCompanyDetails";
    private static final String commenturl = "/api/JuUserReCompany/GetReviewCompanyList";
    private static final String praiseurl = "/api/JuUserReCompany/ReLike";

    /**
     * Fetches company details; onSuccess receives a CompanyDetailModel, so the callback has to
     * cast its Object argument to that type.
     */
    public static void getCompanyInfo(Context context, String tag, HashMap<String, String> params, final NetWorkCallBack workCallBack) {
        VolleyPostRequest<CompanyDetailModel> request = new VolleyPostRequest<CompanyDetailModel>(context.getString(R.string.req_url_reviews) + url,
                CompanyDetailModel.class,
                new Response.Listener<CompanyDetailModel>() {
                    @Override
                    public void onResponse(CompanyDetailModel companyDetailModel) {
                        workCallBack.onSuccess(companyDetailModel);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Only the text from VolleyErrorUtil reaches the callback; the VolleyError
                        // itself is not passed on.
                        workCallBack.onFail(VolleyErrorUtil.disposeError(volleyError));
                    }
                }, context) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The map is handed over directly rather than copied, so the caller should not
                // change or reuse it while this request is pending.
                return params;
            }
        };
        // With caching off, each call reaches the server instead of possibly being served from a
        // stored response.
        request.setShouldCache(false);
        // The tag lets the caller cancel every pending request under it in one call to the queue's
        // cancelAll.
        request.setTag(tag);
        VolleyUtil.getQueue(context).add(request);
    }

    /**
     * Requests the review list; the callback receives a CommentDatasModel. Any paging or filtering
     * comes only from the caller's map, because the method adds no keys.
     */
    public static void getCommentList(Context context, String tag, HashMap<String, String> params, final NetWorkCallBack workCallBack) {
        VolleyPostRequest<CommentDatasModel> request = new VolleyPostRequest<CommentDatasModel>(context.getString(R.string.req_url_reviews) + commenturl,
                CommentDatasModel.class,
                new Response.Listener<CommentDatasModel>() {
                    @Override
                    public void onResponse(CommentDatasModel model) {
                        workCallBack.onSuccess(model);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        workCallBack.onFail(VolleyErrorUtil.disposeError(volleyError));
                    }
                }, context) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        request.setShouldCache(false);
        request.setTag(tag);
        VolleyUtil.getQueue(context).add(request);
    }

    /**
     * Posts to the ReLike path; the callback receives a PraiseModel parsed from the server's
     * reply.
     */
    public static void getPraise(Context context, String tag, HashMap<String, String> params, final NetWorkCallBack workCallBack) {
        VolleyPostRequest<PraiseModel> request = new VolleyPostRequest<PraiseModel>(context.getString(R.string.req_url_reviews) + praiseurl,
                PraiseModel.class,
                new Response.Listener<PraiseModel>() {
                    @Override
                    public void onResponse(PraiseModel model) {
                        workCallBack.onSuccess(model);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        workCallBack.onFail(VolleyErrorUtil.disposeError(volleyError));
                    }
                }, context) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        request.setShouldCache(false);
        request.setTag(tag);
        // Returns right after enqueuing, so the outcome is known only once the callback fires.
        VolleyUtil.getQueue(context).add(request);
    }
}
