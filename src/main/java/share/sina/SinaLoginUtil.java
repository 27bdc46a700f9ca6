/*
 * Runs Sina Weibo OAuth login and reports the user's id, name and avatar URL to a registered
 * CallBack. dologin starts web authorization through SsoHandler. AuthListener turns the returned
 * Bundle into an access token and asks UsersAPI for that user's profile. mListener then parses the
 * JSON reply into a SinaModel and calls back. The host activity forwards its onActivityResult here
 * so that SSO replies reach the handler.
 */
package share.sina;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.weltania.chat.R;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class SinaLoginUtil {
	
	private Context mContext;
	
	private AuthInfo mAuthInfo;
	
	/** 封装了 "access_token"，"expires_in"，"refresh_token"，并提供了他们的管理功能  */
	private Oauth2AccessToken mAccessToken;
	
	/** 注意：SsoHandler 仅当 SDK 支持 SSO 时有效 */
	private SsoHandler mSsoHandler;
	
	private UsersAPI mUsersAPI;
	 
	public SinaLoginUtil(Context mContext) {
		this.mContext = mContext;
		mAuthInfo = new AuthInfo(mContext,"YOUR_SINA_APP_KEY", "http://sns.whalecloud.com/sina2/callback", "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		// The cast means the Context passed in must be an Activity, or construction throws
		// ClassCastException.
		mSsoHandler = new SsoHandler((Activity) mContext, mAuthInfo);
	}
	
	public void dologin() {
		 mSsoHandler.authorizeWeb(new AuthListener());
	}
	
	class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
	        // 从 Bundle 中解析 Token
	    	Log.e("tag","onComplete");
            if (values != null) {
    			// mAccessToken and mUsersAPI are replaced on each successful authorization; a null
    			// Bundle does nothing, so no profile request or callback follows.
    			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
    			mUsersAPI = new UsersAPI(mContext, "YOUR_SINA_APP_KEY", mAccessToken);
    			// The uid string must be numeric, since parseLong throws NumberFormatException
    			// otherwise.
    			long uid = Long.parseLong(mAccessToken.getUid());
    			mUsersAPI.show(uid, mListener);
    			Log.e("tag","onComplete5");
            }
        }

        @Override
        public void onCancel() {
            // Cancellation only shows a toast; the callback is not invoked.
            Toast.makeText(mContext, 
            		R.string.weibosdk_demo_toast_auth_canceled, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onWeiboException(WeiboException e) {
        	Log.e("tag","WeiboException="+e.toString());
            Toast.makeText(mContext, 
            		mContext.getString(R.string.weibosdk_demo_toast_auth_failed), Toast.LENGTH_LONG).show();
        }
	}
	
	/**
	* @Description 微博API 请求监听
	*/
	private RequestListener mListener = new RequestListener() {
		@Override
		public void onComplete(String response) {
			Log.e("tag","onComplete="+response);
			// A null callBack, or a null or empty reply, is dropped silently, so setCallBack must
			// run before the reply arrives.
			if (callBack != null && response != null && !response.equals("")) {
				Gson gson = new Gson();
				SinaModel sinaModel = gson.fromJson(response, SinaModel.class);
				if (sinaModel != null) {
					callBack.callback(sinaModel.getId(),sinaModel.getName(),sinaModel.getProfile_image_url());
				}
			}
		}
		
		@Override
		public void onWeiboException(WeiboException e) {
			Log.e("tag","WeiboException="+e.toString());
			// A failed profile request shows the same auth-failed toast as a failed authorization.
			Toast.makeText(mContext, 
					mContext.getString(R.string.weibosdk_demo_toast_auth_failed), Toast.LENGTH_LONG).show();
		}
	};
	
	private CallBack callBack;
	
	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}
	
	public interface CallBack {
		public void callback(String openId,String nickName,String profileImageURL);
	}
	
	/** 
     * @see {@link Activity#onActivityResult}
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // SSO 授权回调
        // 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResult
        if (mSsoHandler != null) {
        	mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
