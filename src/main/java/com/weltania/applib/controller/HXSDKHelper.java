package com.weltania.applib.controller;

import android.content.Context;
import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.OnMessageNotifyListener;
import com.easemob.chat.OnNotificationClickListener;
import com.weltania.applib.model.DefaultHXSDKModel;
import com.weltania.applib.model.HXNotifier;
import com.weltania.applib.model.HXSDKModel;

/**
 * Base of the app's chat SDK helper: sets the SDK up once, keeps the chat ids and password in the
 * model, reports a connection conflict or a removed account to the subclass, and owns the
 * notifier for new messages.
 */
public abstract class HXSDKHelper {

    private static final String TAG = "HXSDKHelper";

    /** Disconnect codes of the chat SDK. */
    private static final int ERROR_USER_REMOVED = -1023;
    private static final int ERROR_CONNECTION_CONFLICT = -1014;

    /** The helper constructed last. */
    private static HXSDKHelper me = null;

    protected Context appContext = null;

    protected HXSDKModel hxModel = null;

    protected EMConnectionListener connectionListener = null;

    protected HXNotifier notifier = null;

    private boolean sdkInited = false;

    public HXSDKHelper() {
        me = this;
    }

    public static HXSDKHelper getInstance() {
        return me;
    }

    /**
     * Sets the helper up on the given context; later calls do nothing.
     */
    public synchronized boolean onInit(Context context) {
        if (sdkInited) {
            return true;
        }
        appContext = context;
        hxModel = createModel();
        if (hxModel == null) {
            hxModel = new DefaultHXSDKModel(appContext);
        }
        initHXOptions();
        initListener();
        sdkInited = true;
        Log.d(TAG, "chat SDK helper initialised");
        return true;
    }

    public HXSDKModel getModel() {
        return hxModel;
    }

    public HXNotifier getNotifier() {
        return notifier;
    }

    public String getHXId() {
        return hxModel == null ? null : hxModel.getHXId();
    }

    public void setHXId(String hxId) {
        if (hxModel != null) {
            hxModel.saveHXId(hxId);
        }
    }

    public String getPassword() {
        return hxModel == null ? null : hxModel.getPwd();
    }

    public void setPassword(String password) {
        if (hxModel != null) {
            hxModel.savePassword(password);
        }
    }

    public String getJXId() {
        return hxModel == null ? null : hxModel.getJXId();
    }

    public void setJXId(String jxId) {
        if (hxModel != null) {
            hxModel.saveJXId(jxId);
        }
    }

    /**
     * Logged in while both the chat id and the password are stored; logout clears the password.
     */
    public boolean isLogined() {
        return getHXId() != null && getPassword() != null;
    }

    /**
     * Logs out of the chat service and forgets the password.
     */
    public void logout(final EMCallBack callback) {
        EMChatManager.getInstance().logout(new EMCallBack() {
            @Override
            public void onSuccess() {
                setPassword(null);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }
        });
    }

    protected abstract HXSDKModel createModel();

    /**
     * Sets up the notifier for new messages with the app's texts.
     */
    protected void initHXOptions() {
        notifier = new HXNotifier().init(appContext, hxModel);
        notifier.setNotificationInfoProvider(getNotificationListener());
    }

    /**
     * Listens for the connection being taken over by another device or the account being removed.
     */
    protected void initListener() {
        connectionListener = new EMConnectionListener() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onDisconnected(int error) {
                if (error == ERROR_USER_REMOVED) {
                    onCurrentAccountRemoved();
                } else if (error == ERROR_CONNECTION_CONFLICT) {
                    onConnectionConflict();
                }
            }
        };
        EMChatManager.getInstance().addConnectionListener(connectionListener);
    }

    protected OnMessageNotifyListener getMessageNotifyListener() {
        return null;
    }

    protected OnNotificationClickListener getNotificationClickListener() {
        return null;
    }

    protected HXNotifier.HXNotificationInfoProvider getNotificationListener() {
        return null;
    }

    /** The account logged in on another device. */
    protected void onConnectionConflict() {
    }

    /** The account was removed on the server. */
    protected void onCurrentAccountRemoved() {
    }
}
