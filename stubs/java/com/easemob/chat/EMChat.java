// Stand-in for the EaseMob chat SDK (com.easemob, 2.x API): a small local replacement.
package com.easemob.chat;

/** The SDK entry: the app's signal that its listeners are in place. */
public class EMChat {
    private static final EMChat INSTANCE = new EMChat();

    private volatile boolean appInited;

    private EMChat() {
    }

    public static EMChat getInstance() {
        return INSTANCE;
    }

    /** Events wait until the app has registered its listeners and calls this. */
    public void setAppInited() {
        appInited = true;
        EMChatManager.getInstance().deliverPending();
    }

    boolean isAppInited() {
        return appInited;
    }
}
