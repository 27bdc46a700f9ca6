/*
 * Shows the launch screen: it fades in the layout, starts location and alarm services, and asks
 * the server whether a newer version exists. initData prepares shared state (location helper,
 * async pool, result callback, channel value), initViews and initWidgetActions build the screen
 * and start the requests, and the version result comes back through dataServiceHelper into
 * updateView. updateView either shows an update dialog whose buttons continue the flow, or calls
 * intoHome directly. intoHome runs on a worker thread, logs into chat if a user is stored, holds
 * the splash for about two seconds, and opens the home screen, the start page or the guide.
 */
package com.weltania.chat.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.frontia.Frontia;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.weltania.applib.controller.HXSDKHelper;
import com.weltania.chat.R;
import com.weltania.chat.service.model.IndustryMedol;
import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.model.VersionModel;
import com.weltania.chat.service.model.VersionNumModel;
import com.weltania.chat.service.net.GetVersionCodeHelper;
import com.weltania.chat.service.sharedPreferences.IntegralSharedPreference;
import com.weltania.chat.service.sharedPreferences.IsClickZanBuSharePreference;
import com.weltania.chat.service.sharedPreferences.NotifySharePreferences;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.service.sharedPreferences.VersionNumSharePreferences;
import com.weltania.chat.service.util.AlarmService;
import com.weltania.chat.service.util.AlarmUtil;
import com.weltania.chat.service.util.LocationUtil;
import com.weltania.chat.ui.constant.WeltaniaConstant;
import com.weltania.chat.utils.WeltaniaUtils;
import com.weltania.newreviewsandroid.DemoHXSDKHelper;
import com.weltania.newreviewsandroid.WeltaniaChat;
import com.weltania.newreviewsandroid.ui.activity.ReviewsHomeActivity;
import com.weltania.newreviewsandroid.ui.util.LngLatConstans;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import netlib.helper.DataServiceHelper;
import netlib.net.DataAsyncTaskPool;
import netlib.net.DataJsonAsyncTask;
import netlib.update.UpdateServiceHelper;
import netlib.util.AppUtil;

public class SplashActivity extends BaseWeltaniaActivity implements WeltaniaConstant {
    /**
     * Minimum time in milliseconds the splash stays visible; intoHome sleeps only for whatever
     * part of it conversation loading has not already used.
     */
    private static final int sleepTime = 2000;
    protected DataAsyncTaskPool dataPool;

    protected DataJsonAsyncTask mAsyncTask;

    protected DataServiceHelper dataServiceHelper;

    private TextView versionText;

    private RelativeLayout rootLayout;

    /**
     * Read from the "first_pref" file in init; it defaults to true, so the guide screen opens
     * unless something has stored false under "isFirstIn".
     */
    boolean isFirstIn = true;

    /**
     * Read in intoHome together with the login state; while it is false, a logged-in user goes
     * straight to the home screen.
     */
    private boolean isContactListNull = false;

    private static final String SHAREDPREFERENCES_NAME = "first_pref";

    private GetVersionCodeHelper helper;

    private LocationUtil locationUtil;

    /**
     * 版本更新弹窗标识-----更改更新
     */
    private static final int CHANGE_UPDATE_TYPE = 1;
    /**
     * 版本更新弹窗标识------强制更新
     */
    private static final int MUST_UPDATE_TYPE = 2;

    /**
     * Sent with the version request as the client platform.
     */
    private static final String FROM_TAG = "android";

    /**
     * Intent extra that asks a fresh launch to close itself at once instead of running the startup
     * flow.
     */
    public static final String IS_CLOSE = "is_close";

    private String ChannelValue;

    private IntegralSharedPreference integralSharedPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e("tag","initConfig3"+AppUtil.getPackageName(this));
        super.onCreate(savedInstanceState);
    }

    private int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 0x1001;

    @Override
    protected void initData() {


        // The permission request does not block; startup goes on while the system dialog is shown,
        // whatever the user answers.
        if (ContextCompat.checkSelfPermission( this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions( this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);

        }

        Frontia.init(this.getApplicationContext(), resourceUtil.getString("baidu_key"));
        locationUtil = new LocationUtil(context);
        locationUtil.startLocation();
        Log.e(TAG,"执行到这里initData（）");
        // Per-package preferences file that holds only the "IS_CLOSE" flag used below.
        final SharedPreferences sp = getSharedPreferences(getPackageName() + "SplashActivity", MODE_PRIVATE);

        final Bundle data = getIntent().getExtras();
        if (data != null) {
           final boolean isClose = data.getBoolean(IS_CLOSE, false);
           Log.e(TAG,"执行到这里initData（）"+" isClose = "+isClose);
            // A close request is honoured only while the stored flag is false. Example: the first
            // launch with is_close=true stores true and finishes; a second such launch sees true,
            // falls through, resets the flag to false and runs normally.
            if (isClose && !sp.getBoolean("IS_CLOSE", false)) {
                sp.edit().putBoolean("IS_CLOSE", true).commit();
                finish();
                Log.e("tag","执行到这里~~~~~~~~");
                return;
            }
        }
        // Every launch that gets past the close check clears the flag, so the next close request
        // is honoured again.
        sp.edit().putBoolean("IS_CLOSE", false).commit();
        if (HXSDKHelper.getInstance().getHXId() != null) {
            try {
                // Exceptions are swallowed so that a failed delete never stops startup.
                EMChatManager.getInstance().deleteConversation(getResources().getString(R.string.admin_name));
            }catch (Exception e){

            }
            Log.e("tag","HXSDKHelper.getInstance().getHXId() = "+HXSDKHelper.getInstance().getHXId());
        }


        dataPool = new DataAsyncTaskPool();
        // The network work is done by GetVersionCodeHelper inside DataJsonAsyncTask; this callback
        // only forwards the result, using params[0] as the mode that updateView switches on.
        dataServiceHelper = new DataServiceHelper() {
            @Override
            public void preExecute() {

            }

            @Override
            public void postExecute(String TAG, Object result, Object... params) {
                int mode = (Integer) params[0];
                updateView(result, mode);

            }

            @Override
            public Object doInBackground(Object... params) {
                return null;
            }
        };
        helper = new GetVersionCodeHelper(context);

        try {
            // Channel name from the manifest meta-data; initViews compares it against the 360
            // channel, and it stays null if the package lookup fails.
            ChannelValue = SplashActivity.this.getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        integralSharedPreference = new IntegralSharedPreference(context);
        // Set on every launch that gets past the close check.
        integralSharedPreference.setNeedPopSign(true);

    }

    @Override
    protected void initViews() {
        Log.e("tag","isFinishing() = "+isFinishing());
        // When the close branch of initData has already called finish(), the layout is not built
        // at all.
        if(isFinishing()){
            return;
        }

        // A launch that only brings an existing task to the front must not show a second splash,
        // so this instance closes itself.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        setContentView(R.layout.activity_splash);

        rootLayout = (RelativeLayout) findViewById(R.id.splash_rootw);
        versionText = (TextView) findViewById(R.id.tv_version);
        ImageView view = (ImageView) findViewById(R.id.imageView_360);


        view.setVisibility(View.GONE);
        // The extra channel image is visible only for the "360_channel" build; every other channel
        // keeps it hidden.
        if(ChannelValue.equals("360_channel")){
            view.setVisibility(View.VISIBLE);
        } else {

            view.setVisibility(View.GONE);
        }

        // Shows the installed versionName, or the error string from getVersion when the lookup
        // fails.
        versionText.setText(getVersion());


    }


    @Override
    protected void initWidgetActions() {
        if (isFinishing()) {
            return;
        }
        NotifySharePreferences.removeAll(this);
        // Fades the whole layout from 30% to full opacity over 1.5 seconds, while the version
        // check runs at the same time.
        AlphaAnimation animation = new AlphaAnimation(0.3f, 1.0f);
        animation.setDuration(1500);
        Log.d("TAG", "rootLayout:" + (rootLayout == null));
        Log.d("TAG", "animation:" + (animation == null));
        rootLayout.startAnimation(animation);
        // Starts the alarm service now and schedules the repeating alarm, so both run whichever
        // screen follows.
        Intent intentAlarm = new Intent(this, AlarmService.class);
        startService(intentAlarm);
        AlarmUtil.setRepeatAlarm(context);

        // Starts the version request; the answer arrives asynchronously in updateView and decides
        // when intoHome runs.
        getVersionCode();

        locationUtil.setMyLocationListener(new LocationUtil.MyLocationListener() {
            @Override
            public void locationSucc(double lon, double lat, String addStr, String city, String province, String area) {

                // Coordinates are kept in static fields for other screens; a failed fix resets
                // both to 0.
                LngLatConstans.latitude = lat;
                LngLatConstans.longitude = lon;
            }

            @Override
            public void locationFail() {
                LngLatConstans.latitude = 0;
                LngLatConstans.longitude = 0;
            }


        });
    }


    private void getVersionCode() {
        Log.d("TAG", "渠道号："+WeltaniaUtils.getChannelName(context));
        // Sends the installed version code as a string, the channel name and the "android"
        // platform tag as request parameters.
        helper.update(WeltaniaUtils.getVersionCode(context)+"",WeltaniaUtils.getChannelName(context),FROM_TAG);

        mAsyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, helper);
        // The 0 passed here is the mode that updateView checks, so changing it would make the
        // version result be ignored.
        dataPool.execute(mAsyncTask, 0);
    }



    @Override
    protected void updateView(Object object, int mode) {
        super.updateView(object, mode);
        // Only mode 0 is handled. A null result, a result that is not a VersionModel, or a result
        // code other than 0 skips the dialog and falls through to intoHome.
        if (mode == 0) {
            if (object != null && object instanceof VersionModel) {
                final VersionModel model = (VersionModel) object;
                if (model.getResult() == 0) {
                    Log.d("TAG", "版本model："+model.getVersionnumber().toString());
                    final VersionNumModel localVersion = model.getVersionnumber();
                    VersionNumModel sharepreVersion = VersionNumSharePreferences.getVerInfo(context);
                    Log.d("TAG", "本地：" + localVersion);


                    // The cached industry table is dropped only when the server filter value is
                    // higher than the stored one. Example: stored 3 and server 4 drops it; stored
                    // 4 and server 4 keeps it.
                    boolean isclearlocal = sharepreVersion.getFilter() < localVersion.getFilter()?true:false;

                    //删除本地行业缓存表
                    if(isclearlocal){
                        DbUtils db = DbUtils.create(context,"choose.db");
                        try {
                            db.dropTable(IndustryMedol.class);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }

                    //有业务更新,则与已经看过的版本号比较
                    if (localVersion.getUpdate() == CHANGE_UPDATE_TYPE || localVersion.getUpdate() == MUST_UPDATE_TYPE) {
                        String versionName = IsClickZanBuSharePreference.getServiceHost(context);
                        Log.d("TAG", "versionName:" + versionName);
                        // The dialog is skipped when the stored version name equals the server's,
                        // which happens after the user has declined an optional update of that
                        // same version.
                        if (!versionName.equals(localVersion.getVersionname())) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setIcon(R.drawable.logo_uidemo);
                            builder.setTitle(localVersion.getTitletext());
                            builder.setOnKeyListener(keylistener);
                            AlertDialog alertDialog = builder.setCancelable(false)
                                    .setMessage(localVersion.getDescribe())
                                    .setPositiveButton(localVersion.getUpdatetext(), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            //开始更新
                                            if (!UpdateServiceHelper.getState(context)) {
                                                VersionNumSharePreferences.deleteVerInfo(context);
                                                UpdateServiceHelper.startOSService(context, -1, localVersion.getUrl());
                                            }
                                            dialog.dismiss();
                                            //强制 更新 关闭程序
                                            if (localVersion.getUpdate() == MUST_UPDATE_TYPE) {
                                                finish();
                                            } else {
                                                intoHome();
                                            }
                                        }
                                    }).setNeutralButton(localVersion.getCacletext(), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();

                                            // Declining a mandatory update closes the app;
                                            // declining an optional one records its version name
                                            // so the same prompt is not shown again.
                                            if (localVersion.getUpdate() == MUST_UPDATE_TYPE) {
                                                //强制 更新 不更新 关闭程序
                                                finish();
                                            } else {
                                                IsClickZanBuSharePreference.setServiceHost(context, localVersion.getVersionname());
                                                intoHome();
                                            }
                                        }
                                    }).create();
                            // The return below means intoHome now runs only from a dialog button,
                            // so if the activity is already finishing, no dialog appears and
                            // nothing moves on.
                            if (!isFinishing()) {
                                alertDialog.show();
                            }
                            //存储本地版本信息

                            VersionNumSharePreferences.saveVerInfo(model.getVersionnumber(), context);
                            return;
                        }
                        Log.d("TAG", "更新本地存储的版本信息");
                        //存储本地版本信息

                        VersionNumSharePreferences.saveVerInfo(model.getVersionnumber(), context);

                    }

                    // Reached whenever no dialog was shown for a result code of 0, so the server
                    // version info is always stored on this path.
                    Log.d("TAG", "更新本地存储的版本信息");
                    //存储本地版本信息
                    VersionNumSharePreferences.saveVerInfo(model.getVersionnumber(), context);

                }
            }
            intoHome();
        }
    }



    private void intoHome(){
        // Login, conversation loading and the splash delay all block, so they run on a worker
        // thread instead of the UI thread.
        new Thread(new Runnable() {
            public void run() {
                //每次启动app都去请求聊天 登录



                UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(context);

                // Without a stored user or chat id there is no login: the thread waits the full
                // two seconds and lets init pick the start page or the guide.
                if(null != userInfoModel && !TextUtils.isEmpty(userInfoModel.getHuanxinid())){
                    // The login call's callbacks are empty; the isLogined check below reads the
                    // helper's state at that moment, whatever the outcome of this call.
                    EMChatManager.getInstance().login(userInfoModel.getHuanxinid(), userInfoModel.getHuanxinpassword(), new EMCallBack() {
                        @Override
                        public void onSuccess() {


                        }

                        @Override
                        public void onError(int i, String s) {

                        }

                        @Override
                        public void onProgress(int i, String s) {
                        }
                    });
                    if (DemoHXSDKHelper.getInstance().isLogined() && !isContactListNull) {
                        // make sure conversations are loaded before entering the main screen
                        long start = System.currentTimeMillis();
                        // Conversations are loaded before the home screen opens; if loading
                        // throws, the user is logged out and sent to the start page on the UI
                        // thread.
                        try{
                            //加载会话列表
                            EMChatManager.getInstance().loadAllConversations();
                        } catch(Exception e){
                            e.printStackTrace();
                            //加载会话失败，退出登录并返回启动页
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    WeltaniaChat.getInstance().logout(null);
                                    Toast.makeText(getApplicationContext(), R.string.login_failure_failed, Toast.LENGTH_SHORT).show();
                                    goHome();
                                }
                            });
                            return;
                        }
                        // Pads the splash to sleepTime. Example: loading took 500 ms, so the
                        // thread sleeps 1500 ms; at 2500 ms there is no sleep.
                        long costTime = System.currentTimeMillis() - start;
                        //等待sleeptime时长
                        if (sleepTime - costTime > 0) {
                            try {
                                Thread.sleep(sleepTime - costTime);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        //启动定时服务

                        Intent intent = new Intent(SplashActivity.this, AlarmService.class);
                        startService(intent);

                        //进入主页面
                        startActivity(new Intent(SplashActivity.this, ReviewsHomeActivity.class));
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        finish();
                    } else {
                        // Not logged in, or isContactListNull is true: the thread waits the full
                        // delay, then falls back to init.
                        try {
                            Thread.sleep(sleepTime);
                        } catch (InterruptedException e) {
                        }
                        init();
                    }
                }else{
                    try {
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException e) {
                    }
                    init();
                }
            }
        }).start();
    }

    /**
     * Consumes the first Back key press while the update dialog is open; other keys and repeated
     * Back events are passed on.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

                return true;
            }
            else {
                return false; //默认返回 false

            }
        }
    };

	/**
	 * Chooses the next screen for users who are not logged in: the start page once "isFirstIn" has
	 * been stored as false, otherwise the guide.
	 */
	private void init() {
        SharedPreferences preferences = getSharedPreferences(
                SHAREDPREFERENCES_NAME, MODE_PRIVATE);
        isFirstIn = preferences.getBoolean("isFirstIn", true);
        Log.d("TAG", "isFirstIn" + isFirstIn);
        if (!isFirstIn) {
            goHome();
        } else {
            goGuide();
        }
    }

    /**
     * 跳转到StartPageActivity
     */
    private void goHome() {

        // Every route out of the splash finishes it, so Back from the next screen does not return
        // here.
        Intent intent = new Intent(SplashActivity.this, StartPageActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 跳转到GuideActivity
     */
    private void goGuide() {
        Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
        startActivity(intent);
        finish();
    }

    private String getVersion() {
        // Falls back to the error resource string if the package lookup fails.
        String st = getResources().getString(R.string.Version_number_is_wrong);
        PackageManager pm = getPackageManager();
        try {
            PackageInfo packinfo = pm.getPackageInfo(getPackageName(), 0);
            st = packinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return st;

    }
    @Override
    protected void onPause() {
        super.onPause();
        // Location updates are stopped whenever the screen leaves the foreground; onDestroy stops
        // them again in case onPause was skipped.
        locationUtil.stopLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        locationUtil.stopLocation();
    }


}
