/*
 * Base for the app's activities. onCreate runs initData, initViews and initWidgetActions in that
 * order. initData registers on the EventBus, creates the task pool and a DataServiceHelper whose
 * postExecute passes each result to updateView with the mode taken from the first extra parameter.
 * Subclasses start requests with dataPool.execute(asyncTask, mode) and override updateView, whose
 * base version hides the shared loading dialog. On a ShowTdialogEvent, the top activity logs the
 * account out and shows a dialog leading back to WeltaniaLoginActivity.
 */
package com.weltania.chat.ui.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.KeyEvent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.util.EasyUtils;
import com.weltania.chat.R;
import com.weltania.chat.domain.User;
import com.weltania.chat.service.db.DbOpenHelper;
import com.weltania.chat.service.sharedPreferences.NotifySharePreferences;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.service.util.NotifiationUtil;
import com.weltania.chat.service.util.SyncGroupInfoUtil;
import com.weltania.chat.ui.dialog.PublicDialog;
import com.weltania.chat.ui.event.IEvent;
import com.weltania.chat.ui.widget.LoadingDialog;
import com.weltania.chat.utils.CommonUtils;
import com.weltania.newreviewsandroid.WeltaniaChat;
import com.weltania.newreviewsandroid.ui.activity.ReviewsHomeActivity;
import com.weltania.newreviewsandroid.service.event.ShowTdialogEvent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import netlib.helper.DataServiceHelper;
import netlib.net.DataAsyncTaskPool;
import netlib.net.DataJsonAsyncTask;
import netlib.util.AppUtil;
import netlib.util.KeyBoardUtil;

/**
 * Description: 所有Activity的封装
 * <p/>
 */
public abstract class BaseWeltaniaActivity extends BaseFragmentActivity {

    /**
     * Static, so every instance shares the simple class name of whichever activity ran initData
     * last.
     */
    protected static String TAG = "";
    protected DataServiceHelper dataServiceHelper;
    protected DataAsyncTaskPool dataPool;
    /**
     * Latest task a subclass stored; onDestroy cancels this one.
     */
    protected DataJsonAsyncTask asyncTask;
    /**
     * Set in onCreate and cleared in onDestroy; showLoadDialog and closeHardwareAcceleration check
     * it.
     */
    private Activity childactivity;
    /**
     * Used both as the notification id and as the PendingIntent request code.
     */
    private static final int notifiId = 11;
    protected LoadingDialog loadingDialog;
    protected NotificationManager notificationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Set before initData so showLoadDialog works from the init methods that follow.
        childactivity = this;
        initData();
        initViews();
        initWidgetActions();
    }

    @Override
    protected void initData() {
        // Overwritten on every initData, e.g. subclasses pass TAG to DataJsonAsyncTask.
        TAG = getClass().getSimpleName();
        EventBus.getDefault().register(this);

        dataPool = new DataAsyncTaskPool();
        dataServiceHelper = new DataServiceHelper() {

            @Override
            public void preExecute() {
            }

            @Override
            public Object doInBackground(Object... params) {
                return null;
            }

            @Override
            public void postExecute(String TAG, Object result, Object... params) {
                // params[0] must be the Integer mode; a missing or non-Integer first parameter
                // throws here.
                int mode = (Integer) params[0];
                updateView(result, mode);
            }
        };

        initDialog();
    }

    /**
     * 初始化加载dialog
     */
    protected void initDialog() {
        // Builds the dialog once; later calls keep the existing one.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.style.my_dialog);
            loadingDialog.setCancelable(true);
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK)
                            && (loadingDialog != null)) {
                        loadingDialog.cancel();
                    }
                    // Returning true consumes every key, so Back, handled above, is the only key
                    // that closes the dialog.
                    return true;
                }
            });
            loadingDialog.setCanceledOnTouchOutside(false);
        }
    }

    protected void showLoadDialog() {
        // After onDestroy childactivity is null, so this only logs instead of showing a dialog for
        // a destroyed activity.
        if (childactivity == null) {
            Log.e("TAG", "该Activity已经呗销毁，但仍欲显示dialog");
        } else {
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    protected void closeHardwareAcceleration() {
        if (childactivity == null) {
            Log.e("TAG", "该Activity已经呗销毁，但仍欲显示dialog");
        } else {
            if (loadingDialog != null) {
                loadingDialog.closeHardwareAcceleration();
            }
        }
    }

    protected void hideLoadDialog() {
        Log.e("tag", "hideLoadDialog");
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    protected void updateView(Object object, int mode) {
        hideLoadDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EMChatManager.getInstance().activityResumed();
        //统计时长
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        //统计时长
        MobclickAgent.onPause(this);
    }

    /**
     * 通知栏
     *
     * @param message message
     */
    protected void notifyNewMessage(EMMessage message) {
        // Builds a notification only while the app is in the foreground.
        if (!EasyUtils.isAppRunningForeground(this))
            return;
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.notifyicon)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);

        //判断消息类型
        String summary = CommonUtils.getMessageDigest(message, this);// 消息概要
        getResources().getString(R.string.expression);
        if (message.getType() == EMMessage.Type.TXT) {
            try {
                // Bracketed tokens of 2 or 3 characters, e.g. "[abc]", become a card label when
                // is_business_card is "true" and an emoji label otherwise. An exception while
                // reading the attribute leaves the summary unchanged.
                if (message.getStringAttribute("is_business_card", "").equals("true")) {
                    summary = summary.replaceAll("\\[.{2,3}\\]", "[名片]");
                } else {
                    summary = summary.replaceAll("\\[.{2,3}\\]", "[表情]");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The ticker uses the contact's nick when the sender is in the contact list, and the raw
        // sender id otherwise.
        User user = WeltaniaChat.getInstance().getContactList().get(message.getFrom());
        String ticker = (user != null ? user.getNick() : message.getFrom()) + ": " + summary;
        mBuilder.setTicker(ticker);
        Intent notificationIntent = new Intent(this, ReviewsHomeActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
        PendingIntent contentIntent = PendingIntent.getActivity(this, notifiId, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
        mBuilder.setContentIntent(contentIntent);
        Notification notification = mBuilder.build();
        notificationManager.notify(notifiId, notification);
        notificationManager.cancel(notifiId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KeyBoardUtil.hideSoftKeyboard(this);
        // Only the task referenced by asyncTask is cancelled here.
        if (asyncTask != null)
            asyncTask.cancel(true);
        childactivity = null;
        // Pairs with the register call in initData, so the destroyed activity receives no more
        // events.
        EventBus.getDefault().unregister(this);
        hideLoadDialog();
    }


    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 显示帐号在别处登录dialog
     */
    public void showConflictDialog() {
        // Clears notifications and stored notify data, then logs out before any cached state is
        // dropped.
        NotifiationUtil.allDimiss(this);
        NotifySharePreferences.removeAll(this);

        WeltaniaChat.getInstance().logout(null);

        String st = getResources().getString(R.string.Logoff_notification);
        Log.e("tag", "ShowTdialogEvent1");
        // Drops cached contacts, groups, user info and the database before the dialog opens. An
        // exception in any of these steps skips the dialog and is only logged.
        try {
            Log.e("tag", "ShowTdialogEvent2");
            WeltaniaChat.getInstance().setContactListNull();
            WeltaniaChat.getInstance().setGroupList(null);
            UserInfoSharePreferences.deleteUserInfo(this);
            DbOpenHelper.getInstance(this).closeDB();

            SyncGroupInfoUtil.getInstance(this).destoryNull();

            PublicDialog dialog = new PublicDialog(this, R.style.my_dialog);
            dialog.setText(st, "同一帐号已在其他设备登录");
            dialog.setLeftBtnGone();
            // Cannot be cancelled and shows only the right button, so the only way out is to
            // WeltaniaLoginActivity. FLAG_ACTIVITY_CLEAR_TOP removes the activities above an
            // existing instance of it.
            dialog.setCancelable(false);
            dialog.setListener(new PublicDialog.callBack() {
                public void onRightClick() {
                    Intent intent = new Intent(BaseWeltaniaActivity.this,
                            WeltaniaLoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    BaseWeltaniaActivity.this.startActivity(intent);
                    BaseWeltaniaActivity.this.finish();
                }

                public void onLeftClick() {
                }
            });
            dialog.show();
        } catch (Exception e) {
            Log.e("tag", "---------color conflictBuilder error" + e.getMessage());
        }

    }

    /**
     * 当Event Bus抛出一个事件，该方法会被回调,当重写该方法时，请务必要注意如果业务逻辑不需要通知用户时一定要返回否则Taoast,Dialog可能会抛到别的页面去
     *
     * @param event
     */
    @Override
    public void onEvent(IEvent event) {
        super.onEvent(event);
        if (event instanceof ShowTdialogEvent) {
            //判断当前Activity是否由本程序开启
            if (AppUtil.isActivityTopStartThisProgram(this, getClass().getName())) {
                Log.e("tag", "ShowTdialogEvent");
                runOnUiThread(new Runnable() {
                    public void run() {
                        showConflictDialog();
                    }
                });
            }
        }
    }

}
