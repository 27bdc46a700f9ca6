/*
 * Sends the contact-list, group-sync and login POST requests through Volley, and each request
 * parses its reply into a model class. In all three methods, both results and failures go to
 * dataServiceHelper.postExecute with the context's toString and the caller's mode, so the caller
 * tells replies apart by mode. Each request adds the same device and app fields to its helper's
 * own parameters. Caching is turned off, so every call goes to the server.
 */
package com.weltania.chat.ui.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.weltania.chat.service.model.AddContactModel;
import com.weltania.chat.service.model.GetGroupInfoModel;
import com.weltania.chat.service.model.LoginModel;
import com.weltania.chat.service.net.GetGroupInfoHelper;
import com.weltania.chat.service.net.LoginHelper;
import com.weltania.chat.service.net.RequestFriendInfoHelper;
import com.weltania.chat.utils.WeltaniaUtils;

import java.util.HashMap;
import java.util.Map;

import netlib.helper.DataServiceHelper;
import netlib.model.ErrorModel;
import netlib.net.volley.VolleyErrorUtil;
import netlib.net.volley.VolleyPostRequest;
import netlib.net.volley.VolleyUtil;
import netlib.util.AppUtil;
import netlib.util.PhoneUtil;
import netlib.util.StringUtil;

public class LoginVolleyNetUtil {

    /**
     * Requests the contact list and delivers an AddContactModel on success.
     */
    public static void downContactList(final Context mContext, final RequestFriendInfoHelper helper, final DataServiceHelper dataServiceHelper, final int mode) {
        Log.e("tag", "url=" + helper.createReqUrl());

        VolleyPostRequest<AddContactModel> request = new VolleyPostRequest<AddContactModel>(helper.createReqUrl(), AddContactModel.class, new Response.Listener<AddContactModel>() {
            @Override
            public void onResponse(AddContactModel response) {

                Log.e("tag", "volley-success");
                // The caller's mode is passed back unchanged so the caller can match this reply to
                // its request.
                dataServiceHelper.postExecute(mContext.toString(), response, mode);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("tag", "volley-volleyError" + VolleyErrorUtil.disposeError(volleyError));
                // A failure is reported as a new ErrorModel with no details set; the readable
                // reason goes only to the log and a toast.
                ErrorModel errorModel = new ErrorModel();
                Toast.makeText(mContext, VolleyErrorUtil.disposeError(volleyError), Toast.LENGTH_SHORT).show();
                dataServiceHelper.postExecute(mContext.toString(), errorModel, mode);
            }
        }, mContext) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = helper.createReqParams();
                Log.e("tag", "Params2");
                // The IMEI with every dash removed serves as the nonce; for "12-34" the nonce is
                // "1234".
                String nonce_str = PhoneUtil.getIMEI(mContext);
                if (nonce_str.indexOf("-") > -1) {
                    nonce_str = nonce_str.replaceAll("-", "");
                }
                params.put("versionname", "" + AppUtil.getVersionName(mContext));
                params.put("versioncode", "" + AppUtil.getVersionCode(mContext));
                params.put("from", "Android");
                params.put("nonce_str", nonce_str);
                // The sign is the MD5 of the nonce joined with a fixed suffix, so it changes only
                // when the device id changes.
                params.put("sign", StringUtil.getMD5Str(nonce_str + "SIGN_SECRET_PLACEHOLDER"));
                params.put("channel", WeltaniaUtils.getChannelName(mContext));
                // deviceid keeps the raw IMEI with its dashes, unlike nonce_str.
                params.put("deviceid", PhoneUtil.getIMEI(mContext));
                Log.e("tag", "params=" + params.keySet());
                return params;
            }

        };
        // With caching off, a repeated call always goes to the network instead of reusing an
        // earlier reply.
        request.setShouldCache(false);
        VolleyUtil.getQueue(mContext).add(request);
    }

    /**
     * Fetches group info as a GetGroupInfoModel; its parameters and error handling match
     * downContactList.
     */
    public static void doSyncGroups(final Context mContext, final GetGroupInfoHelper groupHelper, final DataServiceHelper dataServiceHelper, final int mode) {
        Log.e("tag", "url=" + groupHelper.createReqUrl());
        VolleyPostRequest<GetGroupInfoModel> request = new VolleyPostRequest<GetGroupInfoModel>(groupHelper.createReqUrl(), GetGroupInfoModel.class, new Response.Listener<GetGroupInfoModel>() {
            @Override
            public void onResponse(GetGroupInfoModel response) {

                Log.e("tag", "volley-success");
                dataServiceHelper.postExecute(mContext.toString(), response, mode);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("tag", "volley-volleyError" + VolleyErrorUtil.disposeError(volleyError));
                ErrorModel errorModel = new ErrorModel();
                Toast.makeText(mContext, VolleyErrorUtil.disposeError(volleyError), Toast.LENGTH_SHORT).show();
                dataServiceHelper.postExecute(mContext.toString(), errorModel, mode);
            }
        }, mContext) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The same common fields as in downContactList are added on top of the group
                // helper's own parameters.
                HashMap<String, String> params = groupHelper.createReqParams();
                String nonce_str = PhoneUtil.getIMEI(mContext);
                if (nonce_str.indexOf("-") > -1) {
                    nonce_str = nonce_str.replaceAll("-", "");
                }
                params.put("versionname", "" + AppUtil.getVersionName(mContext));
                params.put("versioncode", "" + AppUtil.getVersionCode(mContext));
                params.put("from", "Android");
                params.put("nonce_str", nonce_str);
                params.put("sign", StringUtil.getMD5Str(nonce_str + "SIGN_SECRET_PLACEHOLDER"));
                params.put("channel", WeltaniaUtils.getChannelName(mContext));
                params.put("deviceid", PhoneUtil.getIMEI(mContext));
                Log.e("tag", "params=" + params.keySet());
                return params;
            }

        };
        request.setShouldCache(false);
        VolleyUtil.getQueue(mContext).add(request);

    }

    /**
     * Logs in and delivers a LoginModel. Unlike the other two methods, a failure shows no toast
     * and only reaches the caller as an ErrorModel.
     */
    public static void doLogin(final Context mContext, final LoginHelper helper, final DataServiceHelper dataServiceHelper, final int mode) {
        Log.e("tag", "url=" + helper.createReqUrl());
        VolleyPostRequest<LoginModel> request = new VolleyPostRequest<LoginModel>(helper.createReqUrl(), LoginModel.class, new Response.Listener<LoginModel>() {
            @Override
            public void onResponse(LoginModel response) {

                Log.e("tag", "volley-success");
                dataServiceHelper.postExecute(mContext.toString(), response, mode);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("tag", "volley-volleyError" + VolleyErrorUtil.disposeError(volleyError));
                ErrorModel errorModel = new ErrorModel();
                dataServiceHelper.postExecute(mContext.toString(), errorModel, mode);
            }
        }, mContext) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Starts from the login helper's own fields. The common fields added next
                // overwrite any helper field with the same key, since HashMap.put replaces values.
                HashMap<String, String> params = helper.createReqParams();
                String nonce_str = PhoneUtil.getIMEI(mContext);
                if (nonce_str.indexOf("-") > -1) {
                    nonce_str = nonce_str.replaceAll("-", "");
                }
                params.put("versionname", "" + AppUtil.getVersionName(mContext));
                params.put("versioncode", "" + AppUtil.getVersionCode(mContext));
                params.put("from", "Android");
                params.put("nonce_str", nonce_str);
                params.put("sign", StringUtil.getMD5Str(nonce_str + "SIGN_SECRET_PLACEHOLDER"));
                params.put("channel", WeltaniaUtils.getChannelName(mContext));
                params.put("deviceid", PhoneUtil.getIMEI(mContext));
                Log.e("tag", "params=" + params.keySet());
                return params;
            }

        };
        request.setShouldCache(false);
        VolleyUtil.getQueue(mContext).add(request);
    }

}
