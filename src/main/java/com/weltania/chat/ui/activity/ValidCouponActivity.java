/*
 * Shows a user's coupons in two stacked WebViews, one for the valid list and one for the invalid
 * list, switched by tab clicks. initData reads the URL template, user id and valid flag from the
 * launching Intent and creates the single client both views share. initViews configures both
 * views, fills the template into two URLs and, since showvalid starts true, loads the valid list
 * first. loadurl fetches a list's URL only while that list is not marked loaded, otherwise it just
 * swaps which view is visible. The shared client sets the loaded flags, visibility and failure
 * panel from page callbacks, and tapping the failure panel reloads the view that last finished
 * once the network is back.
 */
package com.weltania.chat.ui.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.weltania.chat.R;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;

import netlib.util.PhoneConnectionUtil;

/**
 * 有优惠券web界面
 */
public class ValidCouponActivity extends BaseWeltaniaActivity {
    //baseUrl
    public static final String BASE_WEB_URL = "baseUrl";
    //userId
    public static final String USER_ID = "userId";
    //显示标题
    public static final String IS_VALID_TITLE = "isValidTitle";
    //视图标识
    public static final String IS_VALID = "isValid";
    //网页ref参数
    private static final String refrerr = "JX.setting";
    //UserDES_ID
    private String UserDES_ID = "";
    //是否NetError
    private boolean isNetError = false;
    //有效的标识
    private String isValid = "";
    //title 显示
    private String titleName;

    private WebView mWebView;

    private BackAndRightTextTitleView titleView;

    //加载网络失败页面
    private View load_url_fail;

    private String validURL;
    private String invalidURL;

    private String oldUrl;

    private int from;

    //加载的URL
    private String baseCouponUrl;

    //当前是否显示有效的
    private boolean showvalid;
    private WebView invalidWebView;
    private MyWebViewClient webViewClient;
    private boolean validLoaded;
    private boolean invalidLoaded;

    @Override
    protected void initData() {
        super.initData();
        titleName = getIntent().getStringExtra(IS_VALID_TITLE);
        baseCouponUrl = getIntent().getStringExtra(BASE_WEB_URL);
        from = getIntent().getIntExtra(BaseWebViewActivity.FROM, -1);
        UserDES_ID = getIntent().getStringExtra(USER_ID);
        isValid = getIntent().getStringExtra(IS_VALID);
        // Created here because initViews attaches it to both WebViews, so initData has to run
        // before initViews.
        webViewClient = new MyWebViewClient();
        showvalid = true;
        validLoaded = false;
        invalidLoaded = false;
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_webview);
        mWebView = (WebView) findViewById(R.id.webView);
        invalidWebView = (WebView) findViewById(R.id.invalid_webView);
        initInvalidWebView();
        load_url_fail = findViewById(R.id.load_url_fail);
        titleView = (BackAndRightTextTitleView) findViewById(R.id.titleView);
        if (TextUtils.isEmpty(titleName)) {
            titleView.setTitle("网页详情");
        } else {
            titleView.setTitle(titleName);
        }
        titleView.setRightTextVisible(false);
        Log.d("TAG","baseCouponUrl:"+baseCouponUrl+",UserDES_ID="+UserDES_ID+",refrerr="+refrerr+",isValid="+isValid);
        // The template must hold three format placeholders filled in order with the user id, the
        // ref value and the valid flag; a null template from the Intent makes String.format throw.
        oldUrl = String.format(baseCouponUrl, UserDES_ID, refrerr, isValid);
        //优惠券URL
        initURL();
        loadurl();
    }

    @Override
    protected void initWidgetActions() {
        // Retries only while a network is available, and reloads whichever view last finished
        // loading; if neither page has finished yet, a tap does nothing.
        load_url_fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PhoneConnectionUtil.isNetworkAvailable(context)) {
                    Log.d("TAG", "试图重新加载");
                    if (validLoaded) {
                        mWebView.reload();
                    } else if (invalidLoaded) {
                        invalidWebView.reload();
                    }
                }
            }
        });
    }

    /**
     * Sets which list is wanted and lets loadurl decide between loading and just showing; an id
     * other than the two tabs leaves showvalid as it was but still calls loadurl.
     */
    public void onTabClicked(View v) {
        switch (v.getId()) {
            case R.id.valid:
                showvalid = true;
                break;

            case R.id.invalid:
                showvalid = false;
                break;
        }
        loadurl();
    }

    /**
     * Both URLs come from the same template and differ only in the third argument: the Intent's
     * flag for the valid list and the literal "false" for the invalid one. Only the invalid URL is
     * normalized here; the valid one is normalized in loadurl just before its first load.
     */
    private void initURL() {
        //有效优惠券URL
        validURL = String.format(baseCouponUrl, UserDES_ID, refrerr, isValid);
        //无效优惠券URL
        invalidURL = String.format(baseCouponUrl, UserDES_ID, refrerr, "false");
// 保证URL的正确性
        if (invalidURL != null) {
            if (invalidURL.indexOf("ftp://") == -1) {
                if (invalidURL.indexOf("http://") == -1) {
                    if (invalidURL.indexOf("www.") != -1)
                        invalidURL = "http://" + invalidURL.substring(invalidURL.indexOf("www."));
                } else {
                    invalidURL = invalidURL.substring(invalidURL.indexOf("http://"));
                }
            }
        }
    }

    /**
     * Only one of validLoaded and invalidLoaded is true after a page finishes, so switching back
     * to a list whose flag was cleared loads its URL again instead of just showing the old page.
     */
    private void loadurl() {
        if (showvalid) {
            if (validLoaded) {
                mWebView.setVisibility(View.VISIBLE);
                invalidWebView.setVisibility(View.GONE);
            } else {
                // Same normalization as in initURL, applied to validURL and stored back, so later
                // loads reuse the normalized string.
                if (validURL != null) {
                    if (validURL.indexOf("ftp://") == -1) {
                        if (validURL.indexOf("http://") == -1) {
                            if (validURL.indexOf("www.") != -1)
                                validURL = "http://" + validURL.substring(validURL.indexOf("www."));
                        } else {
                            validURL = validURL.substring(validURL.indexOf("http://"));
                        }
                    }
                }
                if (validURL != null)
                    mWebView.loadUrl(validURL);
            }
        } else {
            // Mirror of the valid branch for the invalid list, using invalidWebView.
            if (invalidLoaded) {
                mWebView.setVisibility(View.GONE);
                invalidWebView.setVisibility(View.VISIBLE);
            } else {
                if (invalidURL != null) {
                    if (invalidURL.indexOf("ftp://") == -1) {
                        if (invalidURL.indexOf("http://") == -1) {
                            if (invalidURL.indexOf("www.") != -1)
                                invalidURL = "http://" + invalidURL.substring(invalidURL.indexOf("www."));
                        } else {
                            invalidURL = invalidURL.substring(invalidURL.indexOf("http://"));
                        }
                    }
                }
                if (invalidURL != null)
                    invalidWebView.loadUrl(invalidURL);
            }
        }
    }

    /**
     * Gives both views identical settings and the same client, so every page callback lands in one
     * MyWebViewClient, which tells the views apart by id. LOAD_NO_CACHE sends each load to the
     * network, which is why a reload is needed to recover from a failure.
     */
    private void initInvalidWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setGeolocationEnabled(true);//定位
        mWebView.getSettings().setAppCacheEnabled(false);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setUseWideViewPort(true);// 关键点
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setSaveFormData(true);// 自动填充
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebView.getSettings().setSupportZoom(true);// 支持缩放
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.setWebViewClient(webViewClient);

        invalidWebView.getSettings().setJavaScriptEnabled(true);
        invalidWebView.getSettings().setGeolocationEnabled(true);//定位
        invalidWebView.getSettings().setAppCacheEnabled(false);
        invalidWebView.getSettings().setBuiltInZoomControls(true);
        invalidWebView.getSettings().setUseWideViewPort(true);// 关键点
        invalidWebView.getSettings().setLoadsImagesAutomatically(true);
        invalidWebView.getSettings().setSaveFormData(true);// 自动填充
        invalidWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        invalidWebView.getSettings().setSupportZoom(true);// 支持缩放
        invalidWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        invalidWebView.getSettings().setDomStorageEnabled(true);
        invalidWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        invalidWebView.setWebViewClient(webViewClient);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Shared by both WebViews; its callbacks write the activity's isNetError, validLoaded and
     * invalidLoaded fields and toggle the failure panel and loading dialog.
     */
    private class MyWebViewClient extends WebViewClient {
        // 跳转网页时回调，这里我们让它还是在支持加载我们的web界面
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("www") || url.startsWith("HTTP://") || url.startsWith("HTTPS://") || url.startsWith("WWW")) {
                view.loadUrl(url);
            }
            // 否则我们不处理，WebView将不会处理它
            return true;
        }

        // 开始载入页面调用的，我们可以设定一个loading的页面，告诉用户程序正在等待网络响应
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            closeHardwareAcceleration();
            Log.d("TAG", "onPageStarted");
            // Cleared at each page start so an error from an earlier load does not show the
            // failure panel for this one; onReceivedError sets it again during the load.
            isNetError = false;
            showLoadDialog();
        }

        /**
         * 在页面加载 结束时调用，我们可以关闭loading条，切换程序动作。 setVisibility
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            hideLoadDialog();
            Log.d("TAG", "onPageFinished");
            // The view id decides which list is now marked loaded; the other list's flag is
            // cleared, and the finished view is made visible whether or not an error occurred.
            if (view.getId() == R.id.webView) {
                validLoaded = true;
                invalidLoaded = false;
                mWebView.setVisibility(View.VISIBLE);
                invalidWebView.setVisibility(View.GONE);
                if (isNetError) {
                    Log.d("TAG", "网络有异常");
                    load_url_fail.setVisibility(View.VISIBLE);
                } else {
                    load_url_fail.setVisibility(View.GONE);
                }
            } else if (view.getId() == R.id.invalid_webView) {
                validLoaded = false;
                invalidLoaded = true;
                mWebView.setVisibility(View.GONE);
                invalidWebView.setVisibility(View.VISIBLE);
                if (isNetError) {
                    Log.d("TAG", "网络有异常");
                    load_url_fail.setVisibility(View.VISIBLE);
                } else {
                    load_url_fail.setVisibility(View.GONE);
                }
            }

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.e("tag", "onReceivedError-----ValidCouponActivity");
            hideLoadDialog();
            // Set so that an onPageFinished for the same load keeps the failure panel visible
            // instead of hiding it.
            isNetError = true;
            load_url_fail.setVisibility(View.VISIBLE);
        }
    }
}
