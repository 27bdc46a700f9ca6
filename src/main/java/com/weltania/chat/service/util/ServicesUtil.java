/*
 * Helpers for starting this app's services and checking what is running. isMyServiceRunning scans
 * running services for a matching class name, and isRunning scans running processes for a matching
 * process name. startup_app uses isRunning to launch the activity com.service.ui.Main only when no
 * "com.service" process is found.
 */
package com.weltania.chat.service.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.List;

public class ServicesUtil {

    public static void startAlarmServices(Context context){
        Log.e("tag","startAlarmServices");
        Intent intent = new Intent();
        intent.setClass(context, AlarmService.class);
        intent.putExtra(AlarmService.TYPE_KEY, AlarmService.ONLY_START_TYPE);
        // Starting AlarmService runs its onCreate check, which starts the sync and network
        // services after a login.
        context.startService(intent);
    }

    public static void startRepeatService(Context context){
        Log.e("tag","startRepeatService");
        Intent i = new Intent();
        i.setClass(context, RepeatService.class);
        context.startService(i);
    }

    public static boolean isMyServiceRunning(Context context,String servicename) {
        boolean isStart = false;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service, so no limit cuts the scan short; the
        // loop stops early on a match.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // servicename must be a fully qualified class name, as returned by Class.getName.
            if (servicename.equals(service.service.getClassName())) {
                isStart = true;
                break;
            }
        }
        return isStart;
    }


    /**
     * 判断指定包名的进程是否正在运行
     *
     * @param context
     * @param packageName
     *            要检查的包名
     * @return 是否已经启动
     */
    public static boolean isRunning(Context context, String packageName) {
        boolean isRuning = false;

        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo rapi : infos) {
            // The comparison uses the whole name exactly, so a process with a suffix, such as one
            // named "com.service:remote", does not match.
            if (rapi.processName.equals(packageName)) {
                isRuning = true;
                break;
            }
        }

        return isRuning;
    }

    /**
     * 启动
     *
     * @param context
     */
    public static void startup_app(Context context) {
        // 判断是否已经启动
        if (!isRunning(context, "com.service")) {
            String packageName = "com.service";
            String serviceName = "com.service.ui.Main";

            // An explicit component names the target directly, so the intent reaches that activity
            // without any intent filter.
            ComponentName componetName = new ComponentName(packageName,
                    serviceName);

            Intent intent = new Intent();

            Bundle bundle = new Bundle();
            intent.putExtras(bundle);
            intent.setComponent(componetName);

            context.startActivity(intent);
        }
    }

}
