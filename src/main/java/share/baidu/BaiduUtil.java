/*
 * Wraps Baidu Frontia login for one Activity. The constructor initialises Frontia with the
 * "baidu_key" string resource and keeps its authorization object. goLogin requests the "basic"
 * scope; on success it sets the current account, posts a ThridLoginEvent with login type 7 on the
 * default EventBus, and calls userinfo. userinfo's callback fills the shared userInfo map with
 * name, avatar URL and id; because that callback is asynchronous, userinfo can return the map
 * before those entries exist.
 */
package share.baidu;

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

public class BaiduUtil {
    private final static String TAG = "BaiduUtil";
    private FrontiaAuthorization mAuthorization;
    private static final String Scope_Basic = "basic";
    private static final String Scope_Netdisk = "netdisk";
    private boolean isInit;
    private FrontiaAccount account;
    private String name;
    private String id;
    private Activity activity;
    private ResourceUtil resourceUtil;

    public BaiduUtil(Activity activity) {
        this.activity = activity;
        resourceUtil = ResourceUtil.getInstance(activity);
        FrontiaApplication.initFrontiaApplication(activity.getApplicationContext());
        // isInit records whether Frontia.init succeeded; goLogin does nothing while it is false.
        isInit = Frontia.init(activity.getApplicationContext(), resourceUtil.getString("baidu_key"));
        mAuthorization = Frontia.getAuthorization();
        // The map is created here, before any callback can write to it, so userinfo never returns
        // null.
        userInfo = new HashMap<String,String>();
        regToBaidu();
    }

    private void regToBaidu(){
        if(mAuthorization.isAuthorizationReady(FrontiaAuthorization.MediaType.BAIDU.toString())){

        }
    }

    public void goLogin() {
        ArrayList<String> scope = new ArrayList<String>();
        scope.add(Scope_Basic);
        // When initialisation failed, no authorisation starts, so no event is posted and userInfo
        // stays empty.
        if (isInit) {
            mAuthorization.authorize(activity, FrontiaAuthorization.MediaType.BAIDU.toString(), scope, new FrontiaAuthorizationListener.AuthorizationListener() {

                @Override
                public void onSuccess(FrontiaUser result) {
                    Frontia.setCurrentAccount(result);

                    ThridLoginEvent thridLoginEvent =  new ThridLoginEvent();
                    thridLoginEvent.setLoginType(7);
                    // The event is posted before user details are requested, so subscribers cannot
                    // rely on userInfo being filled yet.
                    EventBus.getDefault().post(thridLoginEvent);

                    Log.d(TAG,"ID = " + result.getId());
                    // Passes the Baidu media type string as the argument named accessToken.
                    userinfo(FrontiaAuthorization.MediaType.BAIDU.toString());
                }

                @Override
                public void onFailure(int errCode, String errMsg) {

                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    public Map<String,String> userInfo;
    /**
     * Returns the same map instance on every call; each successful callback overwrites the three
     * keys.
     */
    public Map<String, String> userinfo(String accessToken) {
        mAuthorization.getUserInfo(accessToken, new FrontiaAuthorizationListener.UserInfoListener() {
            @Override
            public void onSuccess(FrontiaUser.FrontiaUserDetail result) {
                String resultStr = "username:" + result.getName() + "\n" + "birthday:" + result.getBirthday()
                        + "\ncity:" + result.getCity() + "\nprovince:" + result.getProvince() + "\n" + "sex:" + result.getSex() + "\npic url:" + result.getHeadUrl() + "\n";
                Log.d(TAG,"resultStr = " + resultStr);
                userInfo.put("username",result.getName());
                userInfo.put("avatar",result.getHeadUrl());
                userInfo.put("ID",result.getId());
            }
            @Override
            public void onFailure(int errCode, String errMsg) {
                // On failure the map keeps whatever entries it already had.
                Log.d(TAG, "errMsg = " + errMsg);
            }
        });
        return userInfo;
    }
}
