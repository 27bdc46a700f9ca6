/*
 * Loads a web page whose URL comes from a format-string resource filled with the enterprise id and
 * user id from the launching intent. initData reads both ids, and initWidgetActions configures the
 * WebView and calls reloadurl to format and load the URL. JavaScript is on, the app cache is off
 * and zoom is supported. MyWebViewClient defers to the default URL handling, so followed links
 * load inside this WebView.
 */
package com.weltania.chat.ui.activity;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.weltania.chat.R;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;

public class MoreSearchWebViewActivity extends BaseWeltaniaActivity {

    private BackAndRightTextTitleView titleView;
    private WebView mWebView;
    private String userid,entid;


    @Override
    protected void initData() {
        super.initData();
        userid = getIntent().getStringExtra("userid");
        // A missing extra yields null, and String.format then writes the text "null" into the URL.
        entid = getIntent().getStringExtra("entid");

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_webview);
        titleView = (BackAndRightTextTitleView) findViewById(R.id.titleView);
        titleView.setTitle(R.string.search_more_company);
        mWebView = (WebView) findViewById(R.id.webView);

    }

    @Override
    protected void initWidgetActions() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(false);
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.getSettings().setSupportZoom(true);
        reloadurl(userid,entid);

    }
    private class MyWebViewClient  extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // JavaScript is re-enabled when each page starts and again when it finishes.
            view.getSettings().setJavaScriptEnabled( true);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            view.getSettings().setJavaScriptEnabled( true);
        }
    }

    private void reloadurl(String userid,String entid) {
        String url = getResources().getString(R.string.webview_url);
        // The format string's first placeholder receives entid and the second receives userid, so
        // the argument order must match the resource.
        String sFinalAge = String.format(url, entid, userid);
        Log.d("TAG", "webview:url=" + sFinalAge);
        mWebView.loadUrl(sFinalAge);
    }
}
