/*
 * Covers four independent POST requests about certification: the user's personal certification
 * state, whether the user may claim a company, submitting a company claim, and reading a claim
 * filed earlier. Each method builds its own request from the base address in
 * R.string.req_url_reviews plus one of the paths below. Each sends the caller's map as form
 * fields, parses the reply into its model class and queues the request under the caller's tag. The
 * methods share no state, nothing here enforces an order between them, and each returns at once
 * and reports later through the NetWorkCallBack.
 */
package com.weltania.newreviewsandroid.service.net.route;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;
import com.weltania.newreviewsandroid.service.model.CompanyCertificationModel;
import com.weltania.newreviewsandroid.service.model.JudgeCompanyAuthModel;
import com.weltania.newreviewsandroid.service.net.data.PersonCertificationModel;

import java.util.HashMap;
import java.util.Map;

import netlib.net.volley.VolleyErrorUtil;
import netlib.net.volley.VolleyPostRequest;
import netlib.net.volley.VolleyUtil;

/**
 * Reads and submits the personal certification state and the company claim of the signed-in
 * user.
 */
public class GetPersonCertification {
    /**
     * Relative paths, appended to the base address from R.string.req_url_reviews.
     */
    private static final String personUrl = "/api/JuAuthentication/GetPersonAuthentication";
    /**
     * Path used by judgeCompanyAuthInfo; its reply is parsed into JudgeCompanyAuthModel.
     */
    private static final String judgeUrl = "/api/JuAuthentication/JudgeCompanyAuth";
    /**
     * Path used by CompanyCertificationNet to submit a company claim.
     */
    private static final String claimUrl = "/api/JuAuthentication/SubmitCompanyClaim";
    /**
     * Path used by getCompanyCertification to read back a filed claim as
     * CompanyCertificationModel.
     */
    private static final String companyUrl = "/api/JuAuthentication/GetCompanyClaim";

    /**
     * Personal certification state with its images. Form fields: userid.
     */
    public static void getPersonCertification(Context context, String tag, final HashMap<String, String> params, final NetWorkCallBack netWorkCallBack) {
        // The class given here selects the parser: the reply body becomes a
        // PersonCertificationModel before onResponse runs, so the callback receives that object,
        // not raw text.
        VolleyPostRequest<PersonCertificationModel> volleyPostRequest = new VolleyPostRequest<PersonCertificationModel>(
                context.getResources().getString(R.string.req_url_reviews) + personUrl, PersonCertificationModel.class,
                new Response.Listener<PersonCertificationModel>() {
                    @Override
                    public void onResponse(PersonCertificationModel model) {
                        netWorkCallBack.onSuccess(model);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Errors go through VolleyErrorUtil.disposeError, and only its result reaches
                // onFail.
                netWorkCallBack.onFail(VolleyErrorUtil.disposeError(volleyError));
            }
        }, context) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The caller's map is returned as is, not copied. Volley reads it when it builds
                // the body after this method has returned, so later edits to the map can change
                // what is sent.
                return params;
            }
        };
        // Caching is off so every call reaches the server.
        volleyPostRequest.setShouldCache(false);
        volleyPostRequest.setTag(tag);
        // The request is added only after caching and the tag are set, because a dispatcher may
        // take it as soon as it is queued.
        VolleyUtil.getQueue(context).add(volleyPostRequest);
    }

    /**
     * Whether the user may claim the company. Form fields: userid (only when known) and
     * companyid.
     */
    public static void judgeCompanyAuthInfo(Context context, String tag, final HashMap<String, String> params, final NetWorkCallBack netWorkCallBack) {
        // This has the same shape as the request above, but targets judgeUrl and expects a
        // JudgeCompanyAuthModel reply. When userid is left out of the map, the server receives
        // companyid alone.
        VolleyPostRequest<JudgeCompanyAuthModel> volleyPostRequest = new VolleyPostRequest<JudgeCompanyAuthModel>(
                context.getResources().getString(R.string.req_url_reviews) + judgeUrl, JudgeCompanyAuthModel.class,
                new Response.Listener<JudgeCompanyAuthModel>() {
                    @Override
                    public void onResponse(JudgeCompanyAuthModel model) {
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
        volleyPostRequest.setTag(tag);
        VolleyUtil.getQueue(context).add(volleyPostRequest);
    }

    /**
     * Submits a company claim. Form fields: userid, companyid, companyname, businesslicense,
     * image, contactperson and contactphone.
     */
    public static void CompanyCertificationNet(Context context, String tag, final HashMap<String, String> params, final NetWorkCallBack netWorkCallBack) {
        // The claim reply is parsed as PersonCertificationModel, the same type the personal state
        // request uses, so callers read the submit outcome from that model.
        VolleyPostRequest<PersonCertificationModel> volleyPostRequest = new VolleyPostRequest<PersonCertificationModel>(
                context.getResources().getString(R.string.req_url_reviews) + claimUrl, PersonCertificationModel.class,
                new Response.Listener<PersonCertificationModel>() {
                    @Override
                    public void onResponse(PersonCertificationModel model) {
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
                // All claim fields, image and businesslicense included, come from this String map
                // and are sent as ordinary form fields; nothing here encodes a file upload.
                return params;
            }
        };
        // Caching is off so every call reaches the server.
        volleyPostRequest.setShouldCache(false);
        volleyPostRequest.setTag(tag);
        VolleyUtil.getQueue(context).add(volleyPostRequest);
    }

    /**
     * The company claim the user filed before. Form fields: userid.
     */
    public static void getCompanyCertification(Context context, String tag, final HashMap<String, String> params, final NetWorkCallBack netWorkCallBack) {
        // Like the other three methods, this builds a new request on every call, so two calls with
        // the same tag produce two separate requests.
        VolleyPostRequest<CompanyCertificationModel> volleyPostRequest = new VolleyPostRequest<CompanyCertificationModel>(
                context.getResources().getString(R.string.req_url_reviews) + companyUrl, CompanyCertificationModel.class,
                new Response.Listener<CompanyCertificationModel>() {
                    @Override
                    public void onResponse(CompanyCertificationModel model) {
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
        volleyPostRequest.setTag(tag);
        // Once the request is on the queue, the tag set just above is the handle for cancelling it
        // there.
        VolleyUtil.getQueue(context).add(volleyPostRequest);
    }
}
