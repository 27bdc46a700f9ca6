package share.sina;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * Weibo users API: reads a user's profile through the Weibo SDK's request runner.
 */
public class UsersAPI {

    private static final String SHOW_URL = "https://api.weibo.com/2/users/show.json";

    private Context mContext;
    private String mAppKey;
    private Oauth2AccessToken mAccessToken;

    public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        mContext = context;
        mAppKey = appKey;
        mAccessToken = accessToken;
    }

    /** The profile JSON of uid arrives in listener.onComplete. */
    public void show(long uid, RequestListener listener) {
        WeiboParameters params = new WeiboParameters(mAppKey);
        params.put("access_token", mAccessToken.getToken());
        params.put("uid", uid);
        new AsyncWeiboRunner(mContext).requestAsync(SHOW_URL, params, "GET", listener);
    }
}
