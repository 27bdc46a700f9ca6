/*
 * Logs a user in to Sina Weibo through Baidu Frontia and collects basic profile fields. The
 * constructor initialises Frontia with the "baidu_api_key" resource, keeps the result in isInit,
 * and enables Weibo SSO with the "sina_key" resource. On success, goLogin sets the current
 * account, posts a ThridLoginEvent of login type 4 on the default EventBus, and requests the user
 * details that userinfo stores in the public userInfo map.
 */
package share.sina;

import android.app.Activity;
import android.util.Log;

import com.baidu.frontia.Frontia;
import com.baidu.frontia.FrontiaAccount;
import com.baidu.frontia.FrontiaApplication;
import com.baidu.frontia.FrontiaUser;
import com.baidu.frontia.api.FrontiaAuthorization;
import com.baidu.frontia.api.FrontiaAuthorizationListener;
import com.weltania.chat.ui.event.ThridLoginEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import netlib.util.ResourceUtil;

public class SinaUtil {
	private static final String Scope_Basic = "basic";
	private static final String TAG = "SinaUtil";
	private FrontiaAuthorization mAuthorization;
	private FrontiaAccount account;
	private boolean isInit;
	private String id, name;
	private ResourceUtil resourceUtil;
	private Activity activity; 
	public Map<String, String> userInfo;
	
	public SinaUtil(Activity activity){
		this.activity = activity;
		resourceUtil = ResourceUtil.getInstance(activity);
		// The Frontia application is initialised before Frontia.init; the resulting flag gates
		// both the account lookup and goLogin.
		FrontiaApplication.initFrontiaApplication(activity.getApplicationContext());
    	Log.d(TAG, "before isInit = ");
    	isInit = Frontia.init(activity.getApplicationContext(), resourceUtil.getString("baidu_api_key"));
    	Log.d(TAG, "isInit = "+isInit);
    
        mAuthorization = Frontia.getAuthorization();
        userInfo = new HashMap<>();
		regToSina();	
	}
	
	private void regToSina(){		
		// The readiness check only logs; SSO is enabled either way.
		if(mAuthorization.isAuthorizationReady(FrontiaAuthorization.MediaType.SINAWEIBO.toString())){
			Log.d(TAG, "isAuthorizationReady  true");
		}else{
			Log.d(TAG, "isAuthorizationReady  false");
		}		
		mAuthorization.enableSSO(FrontiaAuthorization.MediaType.SINAWEIBO.toString(), resourceUtil.getString("sina_key"));

		if(isInit){
			// id and name are cached only when init succeeded and a current account exists;
			// otherwise they stay null.
			account = Frontia.getCurrentAccount();
			if(account != null){
				id = account.getId();
				name = account.getName();
				Log.d(TAG, "id = "+id +"  name = "+name);
			}else
				Log.d(TAG, "account is null ");
		}
	}
	
	
    
    public void goLogin(){
    	ArrayList<String> scope = new ArrayList<String>();
    	scope.add(Scope_Basic);
    	Log.d(TAG, "sina goLogin called");
        // If init failed, goLogin only logs and returns, with no callback or event.
        if (isInit)  {
        	mAuthorization.bindBaiduOAuth(activity, scope, new FrontiaAuthorizationListener.AuthorizationListener() {
                public void onSuccess(FrontiaUser result) {
        			Frontia.setCurrentAccount(result);
        			ThridLoginEvent thridLoginEvent = new ThridLoginEvent();
        			thridLoginEvent.setLoginType(4);
        			// The event is posted before the user details are requested, so subscribers
        			// cannot rely on userInfo being filled yet.
        			EventBus.getDefault().post(thridLoginEvent);
        			Log.d(TAG, "ID = "+ result.getId());
        			userinfo(FrontiaAuthorization.MediaType.SINAWEIBO.toString());
                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                	// Failures are only logged and cancellation is ignored; no event is posted for
                	// either.
                	Log.d(TAG, "sina login fail "+ errCode + "  " +errMsg);           	
                }

				@Override
				public void onCancel() {
					
				}

            });
        }
    }
    
	   /**
	    * goLogin passes the Weibo media type string here. The map is returned at once, before the
	    * asynchronous success callback adds the username, avatar and ID keys, so a caller sees
	    * them only after onSuccess runs; later calls overwrite the same keys.
	    */
	   public Map<String, String> userinfo(String accessToken){
	    	mAuthorization.getUserInfo(accessToken, new FrontiaAuthorizationListener.UserInfoListener() {

	            @Override
	            public void onSuccess(FrontiaUser.FrontiaUserDetail userInfo) {
	            	String resultStr = 
	    	                	"username:" + userInfo.getName() + "\n" +
	    	                    "birthday:" + userInfo.getBirthday() + "\n" +
	    	                    "city:" + userInfo.getCity() + "\n" +
	    	                    "province:" + userInfo.getProvince() + "\n" +
	    	                    "sex:" + userInfo.getSex() + "\n" +
	    	                    "pic url:" + userInfo.getHeadUrl() + "\n";
	            	// resultStr is built only for the log.
	            	Log.d(TAG, "resultStr = "+resultStr);
              
	            	SinaUtil.this.userInfo.put("username",userInfo.getName() );
	            	SinaUtil.this.userInfo.put("avatar", userInfo.getHeadUrl());
	            	SinaUtil.this.userInfo.put("ID", userInfo.getId());
	            	
	            }

	            @Override
	            public void onFailure(int errCode, String errMsg) {
	            	Log.d(TAG, "errMsg = "+errMsg);
	            }
	        });
	    	return userInfo;
	    }
    
}
