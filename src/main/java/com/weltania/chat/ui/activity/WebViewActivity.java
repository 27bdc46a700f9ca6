/*
 * Shows one web page whose URL and optional title come from the launching Intent, using the
 * inherited mWebView, failure view, error text, title view and from field. initData reads the
 * extras and creates a CallJavaScript object; initViews binds the layout and sets the title.
 * initWidgetActions lets the superclass set up first, registers the CallJavaScript object with the
 * page, normalizes the URL and starts loading it with the loading dialog shown.
 */
package com.weltania.chat.ui.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.weltania.chat.R;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;
import com.weltania.chat.ui.widget.CallJavaScript;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以设置Title的WebView页面
 */
public class WebViewActivity extends BaseWebViewActivity implements CallJavaScript.OnJsClickListener {
    //显示的标题
    private String titleName;
    private String oldUrl;
    private CallJavaScript callJs;
    private List<String> history;

    @Override
    protected void initData() {
        super.initData();
        titleName = getIntent().getStringExtra(URL_TITLE);
        oldUrl = getIntent().getStringExtra(TO_LOAD_URL);
        from = getIntent().getIntExtra(FROM, -1);
        history = new ArrayList<String>();
        callJs = new CallJavaScript(context);

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.web_view_activity_layout);
        mWebView = (WebView) findViewById(R.id.webView);
        failed_view = findViewById(R.id.friend_load_fail_layout);
        errorText = (TextView) failed_view.findViewById(R.id.network_text);
        titleView = (BackAndRightTextTitleView) findViewById(R.id.titleView);
        // Falls back to a fixed title when the extra is missing or empty.
        if (TextUtils.isEmpty(titleName)) {
            titleView.setTitle("网页详情");

        } else {
            titleView.setTitle(titleName);
        }
        titleView.setRightTextVisible(false);


    }

    @Override
    @JavascriptInterface
    protected void initWidgetActions() {
        // Runs the superclass setup before the interface is added and the page starts loading.
        super.initWidgetActions();
        mWebView.addJavascriptInterface(callJs, "");
        if (oldUrl != null) {
            if (oldUrl.indexOf("ftp://") == -1) {
                if (oldUrl.indexOf("http://") == -1) {
                    oldUrl = oldUrl.indexOf("www.") == -1 ? oldUrl : "http://" + oldUrl.substring(oldUrl.indexOf("www."));
                } else {
                    oldUrl = oldUrl.substring(oldUrl.indexOf("http://"));
                }
            }
        }
        // With no URL extra nothing is loaded and no loading dialog is shown.
        if (oldUrl != null) {
            showLoadDialog();
            mWebView.loadUrl(oldUrl);
        }
        Log.e("tag", "oldUrl=" + oldUrl);

    }






    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onclickJs(String fromJsMsg) {


    }
}
