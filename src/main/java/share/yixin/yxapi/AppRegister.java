/*
 * Broadcast receiver subclass that gives its base class a fixed app id and adds no start handling.
 */
package share.yixin.yxapi;

import im.yixin.sdk.api.YXAPIBaseBroadcastReceiver;
import im.yixin.sdk.channel.YXMessageProtocol;

/**
 * 用于向易信注册用户的AppId信息.
 */
public class AppRegister extends YXAPIBaseBroadcastReceiver {

	@Override
	protected String getAppId() {
		return "YOUR_YIXIN_APP_ID";
	}

	/**
	 * Empty body: the received protocol object is ignored here.
	 */
	@Override
	protected void onAfterYixinStart(YXMessageProtocol yxReqProtocol) {
	}
}
