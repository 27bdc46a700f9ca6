/*
 * Shows a web page inside the app. The path from the web_url extra is appended to the base address
 * held in the req_url_reviews string resource, then loaded with caching turned off. The web_title
 * extra becomes the header text, and the back image closes the screen.
 */
package com.weltania.newreviewsandroid.ui.activity;

import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltania.chat.ui.activity.BaseWeltaniaActivity;
import com.weltania.newreviewsandroid.R;

/**
 * 免责声明
 */
public class DisclaimerActivity extends BaseWeltaniaActivity{

    private ImageView imageView;
    private WebView webView;
    private String mWebURL;
    private String mTitle;
    private TextView mTitleView;

    public static final String WEB_URL = "web_url";
    public static final String WEB_TITLE = "web_title";

    @Override
    protected void initData() {
        super.initData();
        if(getIntent() != null) {
            mWebURL = getIntent().getStringExtra(WEB_URL);
            mTitle = getIntent().getStringExtra(WEB_TITLE);
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.disclaimer);
        imageView=(ImageView)findViewById(R.id.back);

        webView=(WebView)findViewById(R.id.responsibility);
        // LOAD_NO_CACHE makes each opening of this screen fetch the page from the network rather
        // than from the WebView cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mTitleView=(TextView)findViewById(R.id.title_text);

        webView.loadUrl(getString(R.string.req_url_reviews)+mWebURL);

        webView.setWebViewClient(new WebViewClient(){
            // Returning true keeps every link inside this handler. Ordinary links are loaded again
            // in the same view, while any URL containing tel: is dropped, so tapping a phone link
            // does nothing.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Log.e("tag","url="+url);
                if(!url.contains("tel:")) {
                    view.loadUrl(url);
                }
                return true;
            }
        });
    }

    @Override
    protected void initWidgetActions() {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The title was read in initData; it is null when the intent carries no web_title extra.
        mTitleView.setText(mTitle);
    }
}
