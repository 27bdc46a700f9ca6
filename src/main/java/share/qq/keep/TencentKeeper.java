/*
 * Lazily builds one shared Tencent SDK client, using the "qq_app_id" string resource as the app
 * id.
 */
package share.qq.keep;

import android.app.Activity;

import com.tencent.tauth.Tencent;

import netlib.util.ResourceUtil;

public class TencentKeeper {
	private static TencentKeeper tencentKeeper;
	private Tencent mTencent;
	private ResourceUtil resourceUtil;
	/**
	 * The first call's activity builds the client; later calls ignore their argument and return
	 * the same keeper.
	 */
	public static TencentKeeper getInstance(Activity activity) {
		if (tencentKeeper == null) {
			tencentKeeper = new TencentKeeper(activity);
		}
		return tencentKeeper;
	}

	private TencentKeeper(Activity activity) {
		resourceUtil = ResourceUtil.getInstance(activity);
		mTencent = Tencent.createInstance(resourceUtil.getString("qq_app_id"), activity.getApplicationContext());
	}
	
	public Tencent getTencent() {
		return mTencent;
	}
}
