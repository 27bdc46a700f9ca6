/*
 * Sends the hot-company list request as a Volley POST and passes the outcome to a NetWorkCallBack.
 * The endpoint path is appended to a base URL read from string resources, and the caller's params
 * map becomes the form body. A parsed HotCompanyModel goes to onSuccess, while a VolleyError is
 * turned into a message string by VolleyErrorUtil and passed to onFail.
 */
package com.weltania.newreviewsandroid.hotcompany;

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

public class HotComModel implements HotCompanyContract.Model {

    /**
     * Path only; getInfo prefixes it with the base URL from R.string.req_url_reviews.
     */
    private String url = "/api/JuCompanyInfo/GetHotCompanyListInfo";

    @Override
    public void getInfo(final Context context, final HashMap<String, String> params, final NetWorkCallBack netWorkCallBack) {
        VolleyPostRequest<HotCompanyModel> mWeltaniaReq = new VolleyPostRequest<HotCompanyModel>(
                context.getString(R.string.req_url_reviews) + url,
                HotCompanyModel.class,
                new Response.Listener<HotCompanyModel>() {
                    @Override
                    public void onResponse(HotCompanyModel listBaseModel) {
                        netWorkCallBack.onSuccess(listBaseModel);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        netWorkCallBack.onFail(VolleyErrorUtil.disposeError(volleyError));
                    }
                },
                context) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        // Caching is off, so each refresh or page load goes to the server.
        mWeltaniaReq.setShouldCache(false);
        // The tag is the caller's simple class name, so requests from one screen share a tag.
        mWeltaniaReq.setTag(context.getClass().getSimpleName());
        VolleyUtil.getQueue(context).add(mWeltaniaReq);
    }
}
