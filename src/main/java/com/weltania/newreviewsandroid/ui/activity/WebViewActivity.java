package com.weltania.newreviewsandroid.ui.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltania.chat.ui.activity.BaseWeltaniaActivity;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.ui.util.WebViewUtil;

/**
 * Shows one web page (a company site or a credit report) with a back button and a title.
 * Extras: "url" (required; an address without a scheme gets "http://") and "web_title".
 */
public class WebViewActivity extends BaseWeltaniaActivity {

    public static final String URL = "url";
    public static final String WEB_TITLE = "web_title";

    private ImageView mBack;
    private TextView mTitleView;
    private WebView mWebView;
    private String mUrl;
    private String mTitle;

    @Override
    protected void initData() {
        super.initData();
        mUrl = getIntent().getStringExtra(URL);
        mTitle = getIntent().getStringExtra(WEB_TITLE);
        if (!TextUtils.isEmpty(mUrl) && !mUrl.contains("://")) {
            mUrl = "http://" + mUrl;
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_reviews_web_view);
        mBack = (ImageView) findViewById(R.id.back);
        mTitleView = (TextView) findViewById(R.id.title_text);
        mWebView = (WebView) findViewById(R.id.web_view);
    }

    @Override
    protected void initWidgetActions() {
        mBack.setImageResource(R.drawable.title_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (TextUtils.isEmpty(mTitle)) {
            mTitleView.setText(R.string.web_view_default_title);
        } else {
            mTitleView.setText(mTitle);
        }

        mWebView.getSettings().setJavaScriptEnabled(true);
        WebViewUtil.setUserAgentString(mWebView.getSettings(), context);
        // Links open in this view rather than in an outside browser. The loading dialog shown
        // before the first load closes when a page has finished.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoadDialog();
            }
        });
        if (!TextUtils.isEmpty(mUrl)) {
            showLoadDialog();
            mWebView.loadUrl(mUrl);
        }
    }

    /**
     * Back steps through the pages opened inside the view before it closes the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
