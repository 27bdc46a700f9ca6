/*
 * Sends a paged POST request for a show list and hands the result to a NetWorkCallBack. refreshNet
 * builds a form-parameter map, wraps it in a VolleyPostRequest typed to ShowdDetailListModel, and
 * queues it. The call returns at once, and the outcome arrives later through onSuccess or onFail.
 * The Context given to the constructor supplies the URL resource, the stored user info, the queue
 * and the request tag.
 */
package com.weltania.newreviewsandroid.service.model;

import android.app.Activity;
import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;
import com.weltania.newreviewsandroid.service.net.data.ShowdDetailListModel;

import java.util.HashMap;
import java.util.Map;

import netlib.net.volley.VolleyErrorUtil;
import netlib.net.volley.VolleyPostRequest;
import netlib.net.volley.VolleyUtil;

public class ShowDataSouce {
    /**
     * Must be an Activity when refreshNet runs, because the tag step casts it; any other Context
     * throws ClassCastException.
     */
    public Context mContext;

    public ShowDataSouce(Context context) {
        this.mContext = context;
    }

    /**
     * 刷新
     */
    public void refreshNet(int type, int pageindex, int pagesize, final NetWorkCallBack netWorkCallBack) {
        // The base address comes from the req_url_reviews string resource, and the GetShowList
        // path is appended to it.
        String url = mContext.getString(R.string.req_url_reviews) + "/api/JuCompanyShow/GetShowList";
        final Map<String, String> params = new HashMap<String, String>();

        UserInfoModel infoModel = UserInfoSharePreferences.getUserInfo(mContext);
        // With no stored user, the userid parameter is left out entirely rather than sent empty.
        if (infoModel != null) {
            params.put("userid", infoModel.getUserid());
        }
        // Ints become strings by concatenation: type 1, pageindex 2 and pagesize 10 give "1", "2"
        // and "10".
        params.put("type", type + "");
        params.put("pageindex", pageindex + "");
        params.put("pagesize", pagesize + "");
        VolleyPostRequest<ShowdDetailListModel> getRequest = new VolleyPostRequest<ShowdDetailListModel>(url, ShowdDetailListModel.class,
                new Response.Listener<ShowdDetailListModel>() {
                    @Override
                    public void onResponse(ShowdDetailListModel response) {
                        // netWorkCallBack must be non-null, or delivering the response throws
                        // NullPointerException.
                        netWorkCallBack.onSuccess(response);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // VolleyErrorUtil reduces the Volley error to a message string before it reaches
                // onFail.
                netWorkCallBack.onFail(VolleyErrorUtil.disposeError(error));
            }
        }, mContext) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        // Turns off Volley's response cache for this request, so each refresh goes to the server.
        getRequest.setShouldCache(false);
        // Tagging with the activity's local class name lets RequestQueue.cancelAll(tag) drop this
        // activity's requests.
        getRequest.setTag(((Activity) mContext).getLocalClassName());
        VolleyUtil.getQueue(mContext).add(getRequest);
    }


}
