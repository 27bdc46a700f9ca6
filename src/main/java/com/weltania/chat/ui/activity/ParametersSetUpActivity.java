/*
 * Settings screen. It opens the phone number, privacy, message and password pages, runs a version
 * check and logs the user out. Cached version data from VersionNumSharePreferences decides whether
 * the update tip image shows on entry. A manual check sends the installed version code and channel
 * through GetVersionCodeHelper as request mode 0. updateView compares the reply with the cache,
 * may drop a database table, saves the new data and shows either an update dialog or an up-to-date
 * dialog. The phone row is started for a result, so the displayed number is reloaded from stored
 * user info when it returns RESULT_OK.
 */
package com.weltania.chat.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.weltania.newreviewsandroid.WeltaniaChat;
import com.weltania.chat.R;
import com.weltania.chat.service.db.DbOpenHelper;
import com.weltania.chat.service.model.IndustryMedol;
import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.model.VersionModel;
import com.weltania.chat.service.model.VersionNumModel;
import com.weltania.chat.service.net.GetVersionCodeHelper;
import com.weltania.chat.service.sharedPreferences.IsClickZanBuSharePreference;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.service.sharedPreferences.VersionNumSharePreferences;
import com.weltania.chat.service.util.AlarmService;
import com.weltania.chat.service.util.SyncGroupInfoUtil;
import com.weltania.chat.ui.constant.WeltaniaConstant;
import com.weltania.chat.ui.event.LoginEvent;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;
import com.weltania.chat.utils.WeltaniaUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import de.greenrobot.event.EventBus;

import netlib.model.ErrorModel;
import netlib.net.DataJsonAsyncTask;
import netlib.update.UpdateServiceHelper;

public class ParametersSetUpActivity extends BaseWeltaniaActivity implements WeltaniaConstant
{

    private Button logout;
    private BackAndRightTextTitleView titleView;
    private RelativeLayout number_buju, privacy_buju, message_buju, chenkforupdate_buju, pow_buju;
    private VersionNumModel verData;
    private ImageView tipImage;
    private TextView my_phone_num;
    // 版本检查请求类
    private GetVersionCodeHelper helper;
    /**
     * Update codes from the server. 1 is an update the user may decline; 2 is mandatory, with a
     * non-cancelable dialog that posts LoginEvent(2) from either button. Any other value means no
     * update.
     */
    private static final int CHANGE_UPDATE_TYPE = 1;
    private static final int MUST_UPDATE_TYPE = 2;
    /**
     * Passed as the third argument to helper.update in every version request.
     */
    private static final String FROM_TAG = "android";
    /**
     * Stored user info. It is reloaded from preferences when the phone-number screen returns
     * RESULT_OK.
     */
    private UserInfoModel model;
    /**
     * Request code matched in onActivityResult to refresh the displayed number.
     */
    private static final int UPDATE_PHONE_NUM = 3;

    @Override
    protected void initData() {
        super.initData();
        helper = new GetVersionCodeHelper(context);
        // getUserInfo must return non-null, because initWidgetActions calls getMobile on it.
        model = getUserInfo();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.parameters_set_up);
        titleView = (BackAndRightTextTitleView) findViewById(R.id.titleView);
        titleView.setTitle(R.string.set);
        logout = (Button) findViewById(R.id.logout);
        number_buju = (RelativeLayout) findViewById(R.id.number_buju);
        privacy_buju = (RelativeLayout) findViewById(R.id.privacy_buju);
        message_buju = (RelativeLayout) findViewById(R.id.message_buju);
        chenkforupdate_buju = (RelativeLayout) findViewById(R.id.chenkforupdate_buju);
        pow_buju = (RelativeLayout) findViewById(R.id.pow_buju);
        tipImage = (ImageView) findViewById(R.id.tip_image);
        my_phone_num = (TextView) findViewById(R.id.my_phone_num);
    }

    @Override
    protected void initWidgetActions() {
        // Uses only the cached result of an earlier check, so opening this screen makes no network
        // request.
        verData = VersionNumSharePreferences.getVerInfo(context);
        if (verData.getUpdate() == CHANGE_UPDATE_TYPE || verData.getUpdate() == MUST_UPDATE_TYPE) {
            tipImage.setVisibility(View.VISIBLE);
        } else {
            tipImage.setVisibility(View.GONE);
        }

        logout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                logout();

            }
        });

        number_buju.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                Intent intent = new Intent(ParametersSetUpActivity.this,
                        BusinessPhoneNumberActivity.class);
                // Started for a result so onActivityResult can show the changed number.
                startActivityForResult(intent, UPDATE_PHONE_NUM);
            }
        });
        privacy_buju.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                Intent intent = new Intent(ParametersSetUpActivity.this,
                        BuseinessYsActivity.class);
                startActivity(intent);

            }
        });
        message_buju.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                Intent intent = new Intent(ParametersSetUpActivity.this,
                        ChatWoActivity.class);
                startActivity(intent);

            }
        });
        chenkforupdate_buju.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                getVersionCode();
            }
        });
        pow_buju.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                Intent intent = new Intent(ParametersSetUpActivity.this,
                        ModificationPasswordActivity.class);
                startActivity(intent);
            }
        });
        my_phone_num.setText(model.getMobile());

    }

    private UserInfoModel getUserInfo() {
        UserInfoModel userModel = UserInfoSharePreferences.getUserInfo(context);
        return userModel;
    }

    /**
     * 获取版本数据
     */
    private void getVersionCode() {
        // The request parameters are set on the helper before it is wrapped in the task. The
        // integer version code is turned into a string, e.g. 12 becomes "12".
        helper.update(WeltaniaUtils.getVersionCode(context) + "",
                WeltaniaUtils.getChannelName(context), FROM_TAG);
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, helper);
        // Mode 0 is the case updateView handles for the version reply.
        dataPool.execute(asyncTask, 0);
        showLoadDialog();

    }

    @Override
    protected void updateView(Object object, int mode) {
        super.updateView(object, mode);
        // A null result and an ErrorModel show the same toast.
        if (object == null) {
            Toast.makeText(this, R.string.jiancha_data_error, Toast.LENGTH_SHORT).show();
        } else if (object instanceof ErrorModel) {
            ErrorModel model = (ErrorModel) object;
            Toast.makeText(this, R.string.jiancha_data_error, Toast.LENGTH_SHORT).show();
        } else {
            switch (mode) {
                case 0:
                    VersionModel model = (VersionModel) object;
                    if (model.getResult() == 0) {
                        Log.d("TAG", "版本model：" + model.getVersionnumber().toString());
                        // Despite its name, localVersion holds the server's reply, while
                        // sharepreVersion is the cached copy.
                        final VersionNumModel localVersion = model.getVersionnumber();
                        VersionNumModel sharepreVersion = VersionNumSharePreferences.getVerInfo(context);
                        Log.d("TAG", "本地：" + localVersion);
                    /*清空数据库*/
                        boolean isclearlocal = (sharepreVersion.getFilter() < localVersion.getFilter()) ? true : false;
                        if (isclearlocal) {
                            DbUtils db = DbUtils.create(context, "choose.db");
                            try {
                                db.dropTable(IndustryMedol.class);

                            } catch (DbException e) {
                                e.printStackTrace();
                            }

                        }
                        // The new version data is stored before any dialog, so the next visit
                        // shows the tip image from it.
                        VersionNumSharePreferences.saveVerInfo(localVersion, context);
                        if (localVersion.getUpdate() == CHANGE_UPDATE_TYPE
                                || localVersion.getUpdate() == MUST_UPDATE_TYPE) {
                            tipImage.setVisibility(View.VISIBLE);
                            Dialog dialog = new AlertDialog.Builder(context)
                                    .setIcon(R.drawable.logo_uidemo)
                                    .setTitle(localVersion.getTitletext())
                                    .setMessage(localVersion.getDescribe())
                                    .setPositiveButton(localVersion.getUpdatetext(),
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog,
                                                                    int which) {
                                                    // Only when UpdateServiceHelper.getState returns
                                                    // false are the cached version info deleted and the
                                                    // update service started with the download URL.
                                                    if (!UpdateServiceHelper.getState(context)) {
                                                        VersionNumSharePreferences
                                                                .deleteVerInfo(context);
                                                        UpdateServiceHelper.startOSService(
                                                                context, -1,
                                                                localVersion.getUrl());
                                                    }
                                                    dialog.dismiss();
                                                    // A mandatory update posts LoginEvent(2) after
                                                    // either button, the same event logout posts.
                                                    if (localVersion.getUpdate() == MUST_UPDATE_TYPE) {
                                                        EventBus.getDefault().post(new LoginEvent(2));
                                                    }
                                                }
                                            }).setNeutralButton(localVersion.getCacletext(),
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog,
                                                                    int which) {
                                                    dialog.dismiss();
                                                    if (localVersion.getUpdate() == MUST_UPDATE_TYPE) {
                                                        EventBus.getDefault().post(new LoginEvent(2));
                                                    } else {
                                              /*点击取消则记录显示*/
                                                        IsClickZanBuSharePreference.setServiceHost(context, localVersion.getVersionname());
                                                    }
                                                }
                                            }).create();
                            // A mandatory dialog cannot be dismissed with Back, so the user must
                            // press one of its buttons.
                            dialog.setCancelable(localVersion.getUpdate() != MUST_UPDATE_TYPE);
                            dialog.show();
                            VersionNumSharePreferences.saveVerInfo(model.getVersionnumber(), context);
                        } else {
                            // No update is offered. The tip image is hidden and a dialog shows the
                            // installed version name.
                            tipImage.setVisibility(View.GONE);
                            new AlertDialog.Builder(context)
                                    .setIcon(R.drawable.logo_uidemo)
                                    .setTitle("无新版本")
                                    .setMessage(
                                            "当前版本号:V" + WeltaniaUtils.getVersionName(context) + "  已是最新版本")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        }

                    } else {
                        // A non-zero result shows the server's message in a simple dialog.
                        WeltaniaUtils.showSimpleDialog(context, model.getMsg());
                    }

                    break;
            }
        }

    }

    /**
     * Logs out of chat with a progress dialog that cannot be dismissed by touching outside it. The
     * dialog is closed in onSuccess or onError.
     */
    private void logout() {
        final ProgressDialog pd = new ProgressDialog(this);
        String st = getResources().getString(R.string.Are_logged_out);
        pd.setMessage(st);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        WeltaniaChat.getInstance().logout(new EMCallBack() {

            @Override
            public void onSuccess() {
                // The chat instance's contact and group lists are cleared before the login screen
                // opens, and the stored user info is deleted after it.
                WeltaniaChat.getInstance().setContactList(null);
                WeltaniaChat.getInstance().setGroupList(null);
                pd.dismiss();
                startActivity(new Intent(ParametersSetUpActivity.this, WeltaniaLoginActivity.class));
                UserInfoSharePreferences.deleteUserInfo(context);

                // runOnUiThread runs these steps on the main thread, at once if the callback is
                // already there, otherwise queued. They close the database, reset the group sync
                // utility and post LoginEvent(2).
                runOnUiThread(new Runnable() {
                    public void run() {
                        DbOpenHelper.getInstance(ParametersSetUpActivity.this).closeDB();
                        SyncGroupInfoUtil.getInstance(ParametersSetUpActivity.this).destoryNull();
                        EventBus.getDefault().post(new LoginEvent(2));
                    }
                });
                // The alarm service is stopped as the last step of a successful logout.
                Intent alarmService = new Intent(ParametersSetUpActivity.this, AlarmService.class);
                stopService(alarmService);
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, final String message) {
                // On failure the dialog is closed and the SDK's message is shown, and the user
                // stays on this screen.
                runOnUiThread(new Runnable() {
                    public void run() {
                        pd.dismiss();
                        Toast.makeText(ParametersSetUpActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("tag", "requestCode = " + requestCode);
        Log.e("tag", "resultCode = " + resultCode);
        // Only RESULT_OK with UPDATE_PHONE_NUM refreshes the number; any other code or result is
        // ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case UPDATE_PHONE_NUM:
                    model = getUserInfo();
                    my_phone_num.setText(model.getMobile());
                    break;
                default:
                    break;
            }
        }
    }

}
