/*
 * Hosts the YiXin OAuth authorization page in a WebView and finishes the login natively. The start
 * URL, app id and secret arrive as intent extras. When the page reaches the callback URL carrying
 * a code, getToken posts the code to the token endpoint. getUserInfo then fetches the profile with
 * the returned access token, and the activity finishes and posts a YiXinLoginEvent with nickname,
 * account id and icon. A loading dialog appears at each page start and request, and hides when a
 * login page finishes, on errors, or on the profile reply.
 */
package share.yixin;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.weltania.chat.R;
import com.weltania.chat.service.model.YiXinModel;
import com.weltania.chat.service.model.YiXinUserModel;
import com.weltania.chat.ui.activity.BaseWeltaniaActivity;
import com.weltania.chat.ui.event.YiXinLoginEvent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import netlib.net.volley.VolleyErrorUtil;
import netlib.net.volley.VolleyGetRequest;
import netlib.net.volley.VolleyPostRequest;
import netlib.net.volley.VolleyUtil;

public class LoginWebViewActivity extends BaseWeltaniaActivity {

	private WebSettings settings;
	private String url;
	private String appId,appSecret;
	
	private String grant_type = "authorization_code";
	private String baseUserInfoUrl = "https://open.yixin.im/api/userinfo?access_token=";
	private String baseTokenUrl = "https://open.yixin.im/oauth/token";

	@Override
	protected void initData() {
		initDialog();
		// These extras are used later by initWidgetActions and getParams; a missing extra leaves
		// its field null.
		url = getIntent().getStringExtra("url");
		appId = getIntent().getStringExtra("appId");
		appSecret = getIntent().getStringExtra("appSecret");
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_yixin_detail);
		webView = (WebView) findViewById(R.id.webView);
		settings = webView.getSettings();
	}

	
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	protected void initWidgetActions() {
		// setTextZoom only exists from API 14, so older devices use the text-size setting; both
		// keep text at normal size.
		if (Build.VERSION.SDK_INT < 14) {
			settings.setTextSize(WebSettings.TextSize.NORMAL);
		} else {
			settings.setTextZoom(100);
		}

		webView.setInitialScale(57);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(false);

		settings.setJavaScriptEnabled(true);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		chromeClient = new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		};

		client = new WebViewClient() {

			// Returning true means this client decides how to load. Every URL except the callback
			// page is loaded in this same WebView; the callback page is left to the WebView itself.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.e("tag", "shouldOverrideUrlLoading");
				Log.e("tag", "url1 ="+ url);
				if (!url.contains("https://open.yixin.im/resource/oauth2_callback.html?code=")) {
					view.loadUrl(url);
					return true;
				}				
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Log.e("tag", "onPageFinished");
				Log.e("tag", "url2 ="+ url);
				// For a callback URL ending in "?code=abc", splitting on "code=" puts "abc" at
				// index 1, which getToken receives. Anything after the code, such as "&x=1", stays
				// attached to it.
				if (url.contains("https://open.yixin.im/resource/oauth2_callback.html?code=")) {
					getToken(url.split("code=")[1]);
				}
				
				// The dialog hides only when the login or authorize page finishes; other pages
				// keep it until an error or the profile reply.
				if (url.contains("https://open.yixin.im/login") || url.contains("https://open.yixin.im/oauth/authorize?response_type=code")) {
					hideLoadDialog();
				}

			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Log.e("tag", "onPageStarted");
				Log.e("tag", "url3 ="+ url);
				// Every page start shows the dialog, including redirects and the callback page.
				showLoadDialog();
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				hideLoadDialog();
			}
		};

		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(client);
		webView.loadUrl(url);
	}

	private WebChromeClient chromeClient;
	private WebViewClient client;
	private WebView webView;
	
	/**
	 * 获取token
	 * @param code
	 */
	public void getToken(final String code) {
		showLoadDialog();
		String url = baseTokenUrl;
		VolleyPostRequest<YiXinModel> sendRequest = new VolleyPostRequest<YiXinModel>(
				url, YiXinModel.class, 
				new Response.Listener<YiXinModel>() {
					@Override
					public void onResponse(YiXinModel yiXinModel) {
						// A successful token reply goes straight to the profile request, and the
						// dialog stays up across both.
						getUserInfo(yiXinModel.getAccess_token());
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						hideLoadDialog();
						Toast.makeText(LoginWebViewActivity.this,VolleyErrorUtil.disposeError(volleyError),Toast.LENGTH_SHORT).show();
					}
				},this
				) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// The token endpoint receives client_id, client_secret, grant_type
				// "authorization_code" and the code as form parameters.
				Map<String, String> map = new HashMap<String, String>();
				map.put("client_id", appId);
				map.put("client_secret", appSecret);
				map.put("grant_type", grant_type);
				map.put("code", code);
				Log.e("tag", "map------>"+map.keySet());
				return map;
			}
		};
		// Caching is off so each code exchange reaches the server.
		sendRequest.setShouldCache(false);
		VolleyUtil.getQueue(this).add(sendRequest);
	}
	
	/**
	 * 获取用户信息
	 * @param access_token
	 */
	public void getUserInfo(String access_token) {
		showLoadDialog();
		// The access token is appended unencoded as the query value of the userinfo URL.
		String url = baseUserInfoUrl + access_token;
		VolleyGetRequest<YiXinUserModel> sendRequest = new VolleyGetRequest<YiXinUserModel>(
				url, YiXinUserModel.class, 
				new Response.Listener<YiXinUserModel>() {
					@Override
					public void onResponse(YiXinUserModel yiXinUserModel) {
						hideLoadDialog();
						if (yiXinUserModel != null) {
							// finish runs before the event is posted, and the isFinishing check
							// avoids a second call. A null model also closes the activity but
							// posts nothing.
							if (!isFinishing()) {
								finish();
							}
							Log.e("tag", "yiXinUserModel="+yiXinUserModel);
							YiXinLoginEvent thridLoginEvent = new YiXinLoginEvent();
							thridLoginEvent.setNickName(yiXinUserModel.getUserinfo().getNick());
							thridLoginEvent.setOpenId(yiXinUserModel.getUserinfo().getAccountId());
							thridLoginEvent.setPhoto(yiXinUserModel.getUserinfo().getIcon());
							EventBus.getDefault().post(thridLoginEvent);
						} else {
							finish();
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						// On failure the dialog is hidden and the error is shown; the activity
						// stays open and no event is posted.
						hideLoadDialog();
						Toast.makeText(LoginWebViewActivity.this,VolleyErrorUtil.disposeError(arg0),Toast.LENGTH_SHORT).show();
					}
				}
				);
		sendRequest.setShouldCache(false);
		VolleyUtil.getQueue(this).add(sendRequest);
	}
}
