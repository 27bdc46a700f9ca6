/*
 * Two-outcome callback: onSuccess takes the response object, and onFail takes an error message
 * string.
 */
package com.weltania.newreviewsandroid.service.net.callback;

public interface NetWorkCallBack {
    void onSuccess(Object ob);
    void onFail(String errorMsg);
}
