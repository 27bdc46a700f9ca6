// Stands in for the YiXin SDK YXAPIBaseBroadcastReceiver: a small local replacement. When the
// broadcast arrives it registers the subclass's app id and then calls onAfterYixinStart.
package im.yixin.sdk.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import im.yixin.sdk.channel.YXMessageProtocol;

public abstract class YXAPIBaseBroadcastReceiver extends BroadcastReceiver {

    protected abstract String getAppId();

    protected void onAfterYixinStart(YXMessageProtocol protocol) {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        YXAPIFactory.createYXAPI(context, getAppId()).registerApp();
        onAfterYixinStart(new YXMessageProtocol());
    }
}
