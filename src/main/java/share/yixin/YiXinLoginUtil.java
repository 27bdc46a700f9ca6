/*
 * Registers the app with the YiXin SDK on construction. On doLogin, it opens LoginWebViewActivity
 * at the authorize URL built from the app id, passing the app id and secret as extras.
 */
package share.yixin;

import android.content.Context;
import android.content.Intent;

import im.yixin.sdk.api.IYXAPI;
import im.yixin.sdk.api.YXAPIFactory;

public class YiXinLoginUtil {

	private Context mContext;
	private String appId = "YOUR_YIXIN_APP_ID";
	private String appSecret = "YOUR_YIXIN_APP_SECRET";
	private IYXAPI api;

	private String baseLoginUrl = "https://open.yixin.im/oauth/authorize?response_type=code&client_id=";

	public YiXinLoginUtil(Context mContext) {
		this.mContext = mContext;
		api = YXAPIFactory.createYXAPI(mContext, appId);
		api.registerApp();
	}

	public void doLogin() {
		Intent intent = new Intent(mContext,LoginWebViewActivity.class);
		intent.putExtra("url", baseLoginUrl+appId);
		intent.putExtra("appId", appId);
		intent.putExtra("appSecret", appSecret);
		mContext.startActivity(intent);
	}
}
