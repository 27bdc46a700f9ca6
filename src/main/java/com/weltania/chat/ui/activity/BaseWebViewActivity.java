/*
 * Base activity that shows web pages in a WebView and handles their links natively.
 * initWidgetActions configures the WebView and appends a client tag with the app version to the
 * user agent. It then wires up the retry view, the title buttons and the call dialog. Link taps go
 * through MyWebViewClient: tel links ask before dialing, email links open mail, and web links load
 * in the same view. weltania links open the share dialog or update the stored integral or coupon.
 * Subclasses must assign titleView, failed_view and mWebView, and initData must run first because
 * it creates webViewClient and dialog.
 */
package com.weltania.chat.ui.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.weltania.chat.R;
import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.dialog.PublicDialog;
import com.weltania.chat.ui.dialog.ShareDialog;
import com.weltania.chat.ui.event.RefreshIntegral_CouponEvent;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;

import de.greenrobot.event.EventBus;

import netlib.util.PhoneConnectionUtil;
import netlib.util.SystemIntentUtil;

public class BaseWebViewActivity extends BaseWeltaniaActivity {

    /**
     * Values for from; of these, only COMPANYINFO is checked here, where it makes back close the
     * page instead of stepping through web history.
     */
    public static final int CONVERSION = 1;
    public static final int COMPANYINFO = 2;
    public static final int JXMSG = 3;
    public static final int COUPONS = 4;
    public static final int PUBLIC_SENTIMENT=5;
    public static final int EXCHANGE_HISTORY = 5;
    public static final int INTEGRATION_FROM = 6;
    public static final int BIG_DATA = 7;


    public static String FROM = "from";
    public static String TO_LOAD_URL = "url";
    public static String URL_TITLE = "title";
    /**
     * Query parameter names read from weltania links: TYPE picks the action, while INTEGRATION and
     * COUPON carry the new value to store.
     */
    private static String TYPE = "type";//类型
    private static String SHARETYPE = "share";//分享的标志
    private static String INTEGRATYPE = "consumptionIntegration";//积分标志
    private static String COUPONTYPE = "consumptionCoupon";//代金券标志
    private static String INTEGRATION = "integration";//可提取的积分参数
    private static String COUPON = "coupon";//可提取的代金券数量

    protected BackAndRightTextTitleView titleView;
    protected View failed_view;
    protected WebView mWebView;
    protected TextView errorText;//提示文字内容
    private PublicDialog dialog;
    /**
     * Holds the whole "tel:" URL from the last tapped phone link; the dialog's right button passes
     * it to goTel.
     */
    private String tel = "";
    protected int from;//区分是什么页面
    protected String currentWebURL;
    protected MyWebViewClient webViewClient;
    /**
     * Appended to the WebView's default user agent by setUserAgentString.
     */
    public final String USERAGENT = "device/AndroidJuXinClient";

    private ShareDialog shareDialog;

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        super.initData();
        // Created here so it exists when initWidgetActions installs it on the WebView.
        webViewClient = new MyWebViewClient();
        dialog = new PublicDialog(this, R.style.my_dialog);
    }


    @Override
    protected void initWidgetActions() {
        // The share sheet sits at the bottom of the screen; showShareDialog stretches it to full
        // width each time it opens.
        shareDialog = new ShareDialog(context, R.style.tool_dialog);
        shareDialog.setCancelable(true);
        Window dialogWindow = shareDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.share_dialog_style);

        mWebView.getSettings().setJavaScriptEnabled(true); // 可用JS
        mWebView.getSettings().setGeolocationEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(false);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setSaveFormData(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebView.getSettings().setSupportZoom(true);
        // Together with the disabled app cache, this makes every load fetch the page fresh from
        // the network.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setDomStorageEnabled(true);//支持h5的 localStorage
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Must run before the first load, so every request carries the client tag.
        setUserAgentString(mWebView.getSettings(), BaseWebViewActivity.this);
        Log.e("useragent",mWebView.getSettings().getUserAgentString());
        mWebView.setWebViewClient(webViewClient);
        mWebView.setWebChromeClient(chromeClient);

        // A retry tap does nothing while offline, so the failed view stays up; online, it reloads
        // the current page with the loading dialog shown.
        failed_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!PhoneConnectionUtil.isNetworkAvailable(context)) {
                    return;
                }
                closeHardwareAcceleration();
                showLoadDialog();
                mWebView.reload();
            }
        });

        // The back arrow steps back through web history via backURL, while the left text closes
        // the activity at once.
        titleView.setLeftTextVisiblity(true);
        titleView.setLeftClickListener(new BackAndRightTextTitleView.LeftClickListener() {
            @Override
            public void onClick(View view) {
                backURL();
            }
        });

        titleView.setLeftTextViewClickListener(new BackAndRightTextTitleView.LeftTextViewClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        // The right button dials the number saved in tel; the left button has no action of its
        // own.
        dialog.setListener(new PublicDialog.callBack() {
            @Override
            public void onRightClick() {
                SystemIntentUtil.goTel(BaseWebViewActivity.this, tel);
            }

            @Override
            public void onLeftClick() {

            }
        });
    }

    /**
     * Reads the current user agent and appends to it, so each call adds the suffix again. With
     * versionName "1.0", "Mozilla/5.0 ..." becomes "Mozilla/5.0 ...
     * device/AndroidJuXinClient(v1.0)". If the package lookup fails, the suffix is left out and
     * only the client tag is added.
     */
    public void setUserAgentString(WebSettings settings, Context context) {
        final PackageManager pm = context.getPackageManager();
        final String pkName = context.getPackageName();
        String appendUa = "";
        try {
            final PackageInfo pkInfo = pm.getPackageInfo(pkName, 0);
            appendUa = "(v" + pkInfo.versionName + ")";
        } catch (final PackageManager.NameNotFoundException ex) {

        }
        settings.setUserAgentString(settings.getUserAgentString() + " " + USERAGENT + appendUa);
        Log.e("tag","setUserAgentString="+settings.getUserAgentString() + " " + USERAGENT + appendUa);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed, so the default back handling never runs; backURL
        // decides between history and finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backURL();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * With history, back returns to the previous page; on the first page, or whenever from is
     * COMPANYINFO, it finishes the activity.
     */
    protected void backURL() {
        if (from == COMPANYINFO) {
            Log.e("tag", "BIG_DATA");
            this.finish();
        } else {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                this.finish();
            }
        }
    }


    /**
     * Both overrides only call the default WebChromeClient behaviour.
     */
    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }
    };


    /**
     * The width is set after show() so it applies to the dialog's live window, filling the display
     * width.
     */
    public void showShareDialog() {
        shareDialog.show();
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = shareDialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth());
        shareDialog.getWindow().setAttributes(lp);
    }

    /**
     * 防止页面内容点击在浏览器上的加载器
     */
    private class MyWebViewClient extends WebViewClient {

        /**
         * Always returns true, so the WebView never follows a link on its own. Web links are
         * loaded explicitly with loadUrl, and links matching no branch are ignored. The prefixes
         * are checked in order: tel, then email, then web, then the weltania scheme. A URL with no
         * scheme gives a null getScheme(), and the resulting exception is caught and printed.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("tag", "integration1=" + url);
            try {
                Uri uri = Uri.parse(url);
                // 如果链接是电话
                if (url.startsWith("tel:")) {
                    tel = url;
                    dialog.show();
                    // The number is shown without its prefix, so "tel:10086" asks about "10086".
                    dialog.setText("提示", "是否拨打“" + url.replaceAll("tel:", "") + "”");
                } else if (url.startsWith("email")) {
                    SystemIntentUtil.goEmail(BaseWebViewActivity.this, "", "");
                } else if (url.startsWith("http://") || url.startsWith("https://")
                        || url.startsWith("www") || url.startsWith("HTTP://")
                        || url.startsWith("HTTPS://") || url.startsWith("WWW")) {
                    // 网页
                    Log.d("tester", "url = " + mWebView.getUrl());
                    // A "www" link is passed to loadUrl unchanged, without a scheme added.
                    view.loadUrl(url);

                } else if (uri.getScheme().equals("weltania")) {
                    if (!TextUtils.isEmpty(uri.getQueryParameter(TYPE))) {
                        if (uri.getQueryParameter(TYPE).equals(SHARETYPE)) {
                            // "type=share" opens the bottom share sheet.
                            showShareDialog();
                        } else if (uri.getQueryParameter(TYPE).equals(INTEGRATYPE)) {
                            String intgral = uri.getQueryParameter(INTEGRATION);
                            if (!TextUtils.isEmpty(intgral)) {
                                UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(context);
                                if (userInfoModel != null) {
                                    userInfoModel.setIntegral(intgral);
                                }
                                Log.e("tag", "integration=" + intgral);
                                UserInfoSharePreferences.saveUserInfo(userInfoModel, context);
                                EventBus.getDefault().post(new RefreshIntegral_CouponEvent());
                            }
                        } else if (uri.getQueryParameter(TYPE).equals(COUPONTYPE)) {
                            // The coupon branch mirrors the integral one, storing the "coupon"
                            // parameter instead.
                            String coupon = uri.getQueryParameter(COUPON);
                            if (!TextUtils.isEmpty(coupon)) {
                                UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(context);
                                if (userInfoModel != null) {
                                    userInfoModel.setCoupon(coupon);
                                }
                                UserInfoSharePreferences.saveUserInfo(userInfoModel, context);
                                EventBus.getDefault().post(new RefreshIntegral_CouponEvent());
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Runs for every navigation, including those started by loadUrl above, so the loading
            // dialog appears for each one.
            Log.e("tag", "integration3=" + url);
            super.onPageStarted(view, url, favicon);
            closeHardwareAcceleration();
            showLoadDialog();
            view.getSettings().setJavaScriptEnabled(true); // 可用JS
        }

        public void onPageFinished(WebView view, String url) {
            // The failed view is hidden only when the network is up, so while offline an earlier
            // error view stays visible after a page finishes.
            hideLoadDialog();
            Log.e("tag", "integration2=" + url);
            if (PhoneConnectionUtil.isNetworkAvailable(context)) {
                failed_view.setVisibility(View.GONE);
            }
            // For weltania URLs the default handling is skipped.
            if (!url.startsWith("weltania")) {
                super.onPageFinished(view, url);
                view.getSettings().setJavaScriptEnabled(true); // 可用JS
            }
        }

        // 加载错误的监听器
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // The loading dialog is always hidden, but the retry view appears only when the
            // failing URL is not a weltania link.
            Log.e("tag", "onReceivedError=" + description);
            hideLoadDialog();
            if (!failingUrl.startsWith("weltania")) {
                failed_view.setVisibility(View.VISIBLE);
                super.onReceivedError(view, errorCode, description,
                        failingUrl);
            }
        }
    }

}
