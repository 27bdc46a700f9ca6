/*
 * Bridge object whose annotated method can be called by page script in a WebView, and which
 * forwards that call to a registered OnJsClickListener.
 */
package com.weltania.chat.ui.widget;

import android.content.Context;
import android.webkit.JavascriptInterface;

public class CallJavaScript {
    private Context mContext;
    private OnJsClickListener mListener;

    public CallJavaScript(Context context) {
        mContext = context;
    }

    /**
     * Always passes an empty message to the listener stored by setOnClickListener.
     */
    @JavascriptInterface
    public void function() {
        String fromJsMsg = "";
        mListener.onclickJs(fromJsMsg);
    }

    public interface OnJsClickListener {
        void onclickJs(String fromJsMsg);
    }

    public void setOnClickListener(OnJsClickListener listener) {
        mListener = listener;
    }

}
