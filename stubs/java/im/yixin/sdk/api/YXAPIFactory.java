// Stands in for the YiXin SDK YXAPIFactory: a small local replacement. There is no YiXin app here
// to register with, so registering always succeeds and changes nothing.
package im.yixin.sdk.api;

import android.content.Context;

public class YXAPIFactory {

    public static IYXAPI createYXAPI(Context context, String appId) {
        return new IYXAPI() {
            @Override
            public boolean registerApp() {
                return true;
            }
        };
    }
}
