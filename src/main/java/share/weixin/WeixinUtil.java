package share.weixin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.weltania.chat.R;

import java.util.UUID;

/**
 * WeChat sign-in and link sharing through the WeChat SDK. The answer to a sign-in arrives in
 * com.weltania.chat.wxapi.WXEntryActivity, which checks the state sent here.
 */
public class WeixinUtil {

    /**
     * A new random state for each sign-in asked for; WXEntryActivity accepts only an auth answer
     * carrying the last one.
     */
    private static String loginState;
    private static final String LOGIN_SCOPE = "snsapi_userinfo";
    /** WeChat takes thumbnails up to 32 KB, so the image is scaled down first. */
    private static final int THUMB_SIZE = 150;

    private IWXAPI api;

    public WeixinUtil(Activity activity) {
        String appId = activity.getString(R.string.weixin_key);
        api = WXAPIFactory.createWXAPI(activity, appId, true);
        api.registerApp(appId);
    }

    public void goLogin(Activity activity) {
        if (!checkInstalled(activity)) {
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = LOGIN_SCOPE;
        req.state = loginState = UUID.randomUUID().toString();
        req.transaction = "login" + System.currentTimeMillis();
        api.sendReq(req);
    }

    /**
     * Shares a link with title, description and a thumbnail from a drawable resource; toTimeline
     * chooses Moments instead of a chat.
     */
    public void sendMessage(Context context, String title, String description, int thumbResId,
                            String url, boolean toTimeline) {
        if (!checkInstalled(context)) {
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), thumbResId);
        if (bmp != null) {
            Bitmap thumb = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
            msg.setThumbImage(thumb);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = toTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /** Whether state is the one that the last sign-in sent. */
    public static boolean isLoginState(String state) {
        return loginState != null && loginState.equals(state);
    }

    private boolean checkInstalled(Context context) {
        if (api.isWXAppInstalled()) {
            return true;
        }
        Toast.makeText(context, R.string.weixin_not_installed, Toast.LENGTH_SHORT).show();
        return false;
    }
}
