/*
 * Shows a web page in a tab whose title view has a fixed title and a hidden back button.
 * refreshData joins the socially_html_url string resource with content_url, loads that address,
 * shows the loading dialog, and then applies the WebView settings and client. The client sends
 * custom-scheme companySearch links to SearchResultActivity, lets http, https and www links load
 * in the WebView, and cancels any other address. The dialog closes when a page finishes or fails.
 */
package com.weltania.newreviewsandroid.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.weltania.chat.ui.fragment.BaseViewPagerFragment;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.ui.activity.SearchResultActivity;
import com.weltania.newreviewsandroid.ui.util.WebViewUtil;
import com.weltania.newreviewsandroid.ui.view.CommonBackTitleView;

public class SociallyFragment extends BaseViewPagerFragment {

    /**
     * Path and query that are appended to the base address held in the string resource.
     */
    public final static String content_url = "/api_juxin/html/bigData/entBigDataForJuXin.html?" +
            "userId=HznEzldXRtHsW0BOohWznQ==&referrer=[JX.chat]";
    private WebView webView;
    private CommonBackTitleView backTitleView;
    private static final String WELTANIA = "weltania";

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout_ attributes from the XML are not applied.
        View view = inflater.inflate(R.layout.fragment_socially, null);
        webView = (WebView) view.findViewById(R.id.webview);
        backTitleView = (CommonBackTitleView) view.findViewById(R.id.title);
        return view;
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        backTitleView.setTitle("产业社交");
        backTitleView.setBackVisibility(View.GONE);
    }


    private void setWebOptions() {
        // Color 0 is fully transparent, so the fragment's own background shows behind the page.
        webView.setBackgroundColor(0);
        webView.setWebChromeClient(new WebChromeClient());
        WebSettings wSet = webView.getSettings();
        wSet.setJavaScriptEnabled(true);// 设置在webview中JavaScript是否可用
        wSet.setGeolocationEnabled(true);
        // Together with LOAD_NO_CACHE below, this makes each load fetch from the network rather
        // than from a cache.
        wSet.setAppCacheEnabled(false);
        wSet.setBuiltInZoomControls(true);// 设置是否使用内置缩放控件
        wSet.setUseWideViewPort(true);// 是否使用webview的宽视图
        wSet.setLoadsImagesAutomatically(true); // 设置是否自动加载图片
        wSet.setSaveFormData(true);// 设置是否保存表单数据
        wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 设置webview使用的排版方式
        wSet.setSupportZoom(true); // 设置是否支持缩放
        wSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
        wSet.setDomStorageEnabled(true); // 设置DOM存储可用
        wSet.setJavaScriptCanOpenWindowsAutomatically(true); // 设置JavaScript是否可以自动打开窗口
        WebViewUtil.setUserAgentString(wSet, context);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = null;
                try {
                    uri = Uri.parse(url);
                    Log.e("shouldOverride", url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Links using the "weltania" scheme with type=companySearch open the in-app search
                // instead of loading. Their "data" parameter is passed as "condition".
                if (WELTANIA.equals(uri.getScheme())) {
                    // Only a type of companySearch is handled here. Other custom-scheme links fall
                    // through to the prefix check below, which cancels them.
                    String type = uri.getQueryParameter("type");
                    if ("companySearch".equals(type)) {
                        String condition = uri.getQueryParameter("data");
                        Intent intent = new Intent(context, SearchResultActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("condition", condition);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        return true;
                    }
                }
                if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("www")
                        || url.startsWith("HTTP://") || url.startsWith("HTTPS://") || url.startsWith("WWW")) {
                    showLoadDialog();
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Closes the dialog opened by the load, so a failed page does not leave it on
                // screen.
                hideLoadDialog();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoadDialog();

            }
        });
    }

    @Override
    protected void refreshData() {
        // Each call reloads the page and then sets up the settings and the WebViewClient again.
        webView.loadUrl(context.getString(R.string.socially_html_url) + content_url);
        showLoadDialog();
        Log.e("shouldOverride", context.getString(R.string.socially_html_url) + content_url);
        setWebOptions();
    }
}
