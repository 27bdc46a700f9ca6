/*
 * Wraps the shared Tencent client for QQ login, logout and profile lookup. After doLogin, the
 * caller hands the login result JSON to initOpenidAndToken, which sets the token and open id on
 * the client and builds mInfo; getUserInfo works only after that.
 */
package share.qq.util;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;

import org.json.JSONObject;

import share.qq.keep.TencentKeeper;

public class TencentUtil {
	private static final String TAG = "TencentUtil";
	private Activity activity;

	private UserInfo mInfo = null;
	
	private TencentKeeper tencentKeeper;
	
	public TencentUtil(Activity activity) {
		this.activity = activity;
		tencentKeeper = TencentKeeper.getInstance(activity);
	}

	/**
	 * 登录
	 * @param iUiListener
	 */
	public void doLogin(IUiListener iUiListener) {
		// A session that is already valid is logged out first, so each call runs a new login with
		// the "all" scope instead of reusing the current session.
		if (!tencentKeeper.getTencent().isSessionValid()) {
			tencentKeeper.getTencent().login(activity, "all", iUiListener);
		} else {
			tencentKeeper.getTencent().logout(activity);
			tencentKeeper.getTencent().login(activity, "all", iUiListener);
		}
	}

	public void logout() {
		tencentKeeper.getTencent().logout(activity);
	}

	public void initOpenidAndToken(JSONObject jsonObject) {
		Log.e("tag", "jsonObject received");
		try {
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			String openId = jsonObject.getString("openid");
			// All three values must be non-empty. If any is empty, or a key is missing and
			// getString throws into the empty catch, the client and mInfo stay unchanged.
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {
				tencentKeeper.getTencent().setAccessToken(token, expires);
				tencentKeeper.getTencent().setOpenId(openId);
				mInfo = new UserInfo(activity, tencentKeeper.getTencent().getQQToken());
			}
		} catch(Exception e) {
		}
	}
	
	
	public boolean getUserInfo(IUiListener listener) {
		boolean flag = false;
		// When not ready, no request is sent and false is returned.
		if (ready()) {
			mInfo.getUserInfo(listener);
			flag = true;
		}
		return flag;
	}


	private boolean ready() {
		boolean flag;
		if (tencentKeeper.getTencent() == null) {
			flag = false;
		} else {
			// Ready needs a valid session and a non-null open id. A null client fails without a
			// toast, while a missing session or open id shows a toast asking the user to log in
			// first.
			if (tencentKeeper.getTencent().isSessionValid() == true && tencentKeeper.getTencent().getQQToken().getOpenId() != null) {
				flag = true;
			} else {
				flag = false;
			}

			if (!flag) {
				Toast.makeText(activity, "login and get openId first, please!", Toast.LENGTH_SHORT).show();
			}
		}

		return flag;
	}

}
