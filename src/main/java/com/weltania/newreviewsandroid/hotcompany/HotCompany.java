/*
 * Holds one hot company as parsed from the server reply: names, industry, location, scale, collect
 * flag and counts, and its employees. It also fetches a page of such companies. getPageAt copies
 * the list parameters inherited from BaseEntity.ListBean, adds the page number, posts them through
 * Volley to the reviews server, and passes the parsed Page, or an error message, to the caller's
 * callback. Page and Employee are the reply type and the nested element type that the parser
 * fills.
 */
package com.weltania.newreviewsandroid.hotcompany;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.hotcompany.base.BaseEntity;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import netlib.net.volley.VolleyErrorUtil;
import netlib.net.volley.VolleyPostRequest;
import netlib.net.volley.VolleyUtil;

/**
 * One hot company as a TRecyclerView list item; getPageAt fetches a page of them from the hot
 * company list with the list's parameters.
 */
public class HotCompany extends BaseEntity.ListBean {

    /**
     * Only the path; getPageAt prefixes it with the server address from the req_url_reviews string
     * resource.
     */
    private static final String url = "/api/JuCompanyInfo/GetHotCompanyListInfo";

    private String companyid;

    private String companyname;

    private String industry;

    private String location;

    private String firmscale;

    private int collect;

    private int collectcount;

    private int employeecount;

    private List<Employee> employeeList;

    public String getCompanyid() {
        return companyid;
    }

    public String getCompanyname() {
        return companyname;
    }

    public String getIndustry() {
        return industry;
    }

    public String getLocation() {
        return location;
    }

    public String getFirmscale() {
        return firmscale;
    }

    public int getCollect() {
        return collect;
    }

    /**
     * collect and collectcount are the only fields with setters, so these two can change on a
     * loaded item without a refetch.
     */
    public void setCollect(int collect) {
        this.collect = collect;
    }

    public int getCollectcount() {
        return collectcount;
    }

    public void setCollectcount(int collectcount) {
        this.collectcount = collectcount;
    }

    public int getEmployeecount() {
        return employeecount;
    }

    public List<Employee> getEmployeeList() {
        return employeeList;
    }

    /**
     * Posts the list's parameters with pageindex = page; the callback gets a Page, or onFail.
     */
    @Override
    public void getPageAt(int page, final NetWorkCallBack callback, Context context) {
        // A new map is made for each call, so the page number added below never lands in the
        // shared param map. When param is null, only pageindex is sent.
        final HashMap<String, String> params = new HashMap<String, String>();
        if (param != null) {
            params.putAll(param);
        }
        // The page is sent as a decimal string, e.g. page 3 posts pageindex=3.
        params.put("pageindex", "" + page);
        VolleyPostRequest<Page> request = new VolleyPostRequest<Page>(
                context.getString(R.string.req_url_reviews) + url,
                Page.class,
                new Response.Listener<Page>() {
                    @Override
                    public void onResponse(Page page) {
                        callback.onSuccess(page);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        callback.onFail(VolleyErrorUtil.disposeError(volleyError));
                    }
                },
                context) {
            // Volley builds the form body of the POST from getParams, so the server receives the
            // map built above.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        // Caching is off, so a repeated page request is not answered from Volley's cache.
        request.setShouldCache(false);
        // Tagged with the calling screen's class name, so the queue can cancel all of that
        // screen's requests by that tag.
        request.setTag(context.getClass().getSimpleName());
        VolleyUtil.getQueue(context).add(request);
    }

    /**
     * One page of hot companies as the server sends it.
     */
    public static class Page extends Data<HotCompany> {
    }

    /**
     * A person shown under a hot company.
     */
    public static class Employee extends netlib.model.BaseModel {

        private String userid;

        private String useravatar;

        public String getUserid() {
            return userid;
        }

        public String getUseravatar() {
            return useravatar;
        }
    }
}
