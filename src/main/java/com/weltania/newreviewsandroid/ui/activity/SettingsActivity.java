/*
 * Settings screen with entries for account safety, message notifications, clearing the image cache
 * and logging out. The clear entry only opens a confirmation dialog, whose right button runs
 * cleanCache to delete the files in the image cache directory. Logout asks the chat singleton to
 * log out. Once that succeeds, it clears notifications, stored user data and the contact and group
 * caches, closes the database, stops two background services and returns to the login screen.
 */
package com.weltania.newreviewsandroid.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.weltania.chat.service.NetWorkService;
import com.weltania.chat.service.SyncGroupInfoService;
import com.weltania.chat.service.db.DbOpenHelper;
import com.weltania.chat.service.sharedPreferences.NotifySharePreferences;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.service.util.NotifiationUtil;
import com.weltania.chat.service.util.SyncGroupInfoUtil;
import com.weltania.chat.ui.activity.BaseWeltaniaActivity;
import com.weltania.chat.ui.activity.ChatWoActivity;
import com.weltania.chat.ui.activity.WeltaniaLoginActivity;
import com.weltania.chat.ui.dialog.PublicDialog;
import com.weltania.chat.ui.event.LoginEvent;
import com.weltania.newreviewsandroid.WeltaniaChat;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.ui.view.CommonBackTitleView;

import de.greenrobot.event.EventBus;

import java.io.File;

import netlib.update.UpdateServiceHelper;
import netlib.util.LibIOUtil;

public class SettingsActivity extends BaseWeltaniaActivity {
    private CommonBackTitleView mTitle;
    private RelativeLayout mSafety, mNotify, mCleanCache;
    private TextView mLogout;
    private PublicDialog mCleanDialog;

    @Override
    protected void initData() {
        super.initData();
        // Built here because initWidgetActions attaches its listener, so initData must run before
        // it.
        mCleanDialog = new PublicDialog(context, R.style.my_dialog);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_setting_layout);
        mTitle = (CommonBackTitleView) findViewById(R.id.setting_title);
        mSafety = (RelativeLayout) findViewById(R.id.account_safety);
        mNotify = (RelativeLayout) findViewById(R.id.message_notify);
        mCleanCache = (RelativeLayout) findViewById(R.id.clean_cache);
        mLogout = (TextView) findViewById(R.id.logout);
    }

    @Override
    protected void initWidgetActions() {
        mTitle.setTitle("设置");
        mSafety.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AccountSafetyActivity.class);
                context.startActivity(intent);
            }
        });
        mNotify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChatWoActivity.class);
                context.startActivity(intent);
            }
        });
        mCleanCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCleanDialog.setText("提示", "确定要清除所有缓存数据吗？");
                mCleanDialog.setButtonText("取消", "清除");
                mCleanDialog.show();
            }
        });
        mLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logingOut();
            }
        });
        // The left button only dismisses the dialog; the right button runs cleanCache.
        mCleanDialog.setListener(new PublicDialog.callBack() {
            @Override
            public void onLeftClick() {
                mCleanDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                cleanCache();
            }
        });
    }

    /**
     * Deletes only the direct entries of the image cache directory. File.delete fails on a
     * non-empty subdirectory and its boolean result is ignored, so such folders stay. A missing
     * path, or one that is not a directory, does nothing.
     */
    private void cleanCache() {
        File imgCacheDir = new File(LibIOUtil.getImagePath(context));
        if (imgCacheDir != null && imgCacheDir.exists() && imgCacheDir.isDirectory()) {
            for (File f : imgCacheDir.listFiles()) {
                f.delete();
            }
        }

    }

    /**
     * All local cleanup runs only in onSuccess. If the chat logout fails, onError only shows the
     * error, and stored user data, services and the screen all stay as they are.
     */
    private void logingOut() {
        // logout
        WeltaniaChat.getInstance().logout(new EMCallBack() {
            // The steps that must run on the main thread are posted with runOnUiThread; the rest
            // run on whatever thread delivers this callback.
            public void onSuccess() {
                NotifiationUtil.allDimiss(context);
                NotifySharePreferences.removeAll(context);
                WeltaniaChat.getInstance().setContactListNull();
                WeltaniaChat.getInstance().setGroupList(null);
                // Stored user info is deleted here, so later checks of UserInfoSharePreferences,
                // such as the one before sending a friend request, find no user.
                UserInfoSharePreferences.deleteUserInfo(context);
                UpdateServiceHelper.delete(context);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Closing the database, clearing the group sync singleton and posting
                        // LoginEvent(2) run together on the UI thread. runOnUiThread queues them
                        // when this callback is on another thread, so they may finish after the
                        // intents below are sent.
                        DbOpenHelper.getInstance(context).closeDB();
                        SyncGroupInfoUtil.getInstance(context).destoryNull();
                        EventBus.getDefault().post(new LoginEvent(2));
                    }
                });
                // Both background services are stopped with explicit intents; stopService does
                // nothing if a service is not running.
                Intent stopNetWorkIntent = new Intent(context, NetWorkService.class);
                SettingsActivity.this.stopService(stopNetWorkIntent);

                Intent stopGroupInfo = new Intent(context, SyncGroupInfoService.class);
                SettingsActivity.this.stopService(stopGroupInfo);

                Intent welcomeIntent = new Intent(context, WeltaniaLoginActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing login activity to the front and
                // finishes the activities above it; finish() then removes this screen as well.
                welcomeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                welcomeIntent.putExtra("titleleft", false);
                SettingsActivity.this.startActivity(welcomeIntent);
                finish();

            }

            public void onError(int code, final String message) {
                // A Toast must be shown from a looper thread, so the message is posted to the UI
                // thread.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            // Progress updates are ignored.
            public void onProgress(int progress, String status) {
            }
        });
    }
}
