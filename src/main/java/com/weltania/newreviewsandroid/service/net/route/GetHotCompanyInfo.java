/*
 * Fetches the list behind the GetHotCompanyListInfo path and hands the parsed HotCompanyModel, or
 * an error text, to a NetWorkCallBack. The address is the req_url_reviews string resource followed
 * by that path.
 */
package com.weltania.newreviewsandroid.service.net.route;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;
import com.weltania.newreviewsandroid.service.net.data.HotCompanyModel;

import java.util.HashMap;
import java.util.Map;

import netlib.net.volley.VolleyErrorUtil;
import netlib.net.volley.VolleyPostRequest;
import netlib.net.volley.VolleyUtil;

public class GetHotCompanyInfo {


    private static final String url = "/api/JuCompanyInfo/GetHotCompanyListInfo";

    /**
     * Queues the request and returns immediately, so the model is not ready when this method
     * returns; the callback is invoked later, once a response or an error arrives.
     */
    public static void getHotCompanyInfo(Context context, String tag, HashMap<String, String> params, final NetWorkCallBack workCallBack) {
        VolleyPostRequest<HotCompanyModel> request = new VolleyPostRequest<HotCompanyModel>(context.getString(R.string.req_url_reviews) + url,
                HotCompanyModel.class,
                new Response.Listener<HotCompanyModel>() {
                    @Override
                    public void onResponse(HotCompanyModel hotCompanyModel) {
                        workCallBack.onSuccess(hotCompanyModel);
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
                // The caller's map is returned itself, so it should stay unchanged until the
                // request has been sent.
                return params;
            }
        };
        // Caching is disabled so repeated calls ask the server again rather than possibly reusing
        // a stored response.
        request.setShouldCache(false);
        // The tag lets the caller cancel the request through the queue's cancelAll.
        request.setTag(tag);
        VolleyUtil.getQueue(context).add(request);
    }

}
