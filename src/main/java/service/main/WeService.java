/*
 * Keeps a service that schedules an inexact repeating alarm to start itself about every 6 seconds.
 * onCreate, onStartCommand and onDestroy each call startup_app, which initialises DemoHXSDKHelper
 * only when no running process is named com.weltania.chat. All the process checks read
 * ActivityManager.getRunningAppProcesses. startup_app_daemon saves this process's pid in default
 * preferences and runs DaemonTask, at most once per process through sys_value_start. That task
 * reaches add_app_daemon, which calls the native AddProcessDetect at most once per process through
 * sys_value.
 */
package service.main;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.weltania.newreviewsandroid.DemoHXSDKHelper;

import java.util.List;

public class WeService extends Service {

	/**
	 * Set in onCreate, so it refers to the most recently created instance in this process.
	 */
	private static WeService mInstance = null;

	private static final String TAG = "WeService";
	private static final String PREF_RUNPID = "runpid";

	private static final String ZOPO_MIUI = "ZWX";
	private static final String XIMI_MIUI = "Xiaomi";

	/**
	 * Writes to the default preferences file, not the package-name-plus-TAG file; commit() returns
	 * whether the write reached storage.
	 */
	public boolean saveRunPid(int pid) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		boolean succ = prefs.edit().putInt(PREF_RUNPID, pid).commit();
		return succ;
	}

	public int getRunPid() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Returns 0 when no pid has been saved, so a first check in startup_app_daemon tests pid
		// 0.
		int pid = prefs.getInt(PREF_RUNPID, 0);
		return pid;
	}

	static { 
		// Loading here, in the static initializer, makes ProcessDetectCall's native methods
		// resolvable before add_app_daemon can call them; if the library cannot be found, class
		// initialisation fails with UnsatisfiedLinkError.
		System.loadLibrary("service_main_ProcessDetectCall");
	}

	/**
	 * Static fields live as long as the process, so these guards reset only when a new process
	 * starts.
	 */
	static DaemonTask taskId = null;
	static int sys_value_start = 0;
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e(TAG, "WeService onStartCommand");
		System.out.println("Service Start");
		startup_app();
		// START_STICKY asks the system to recreate the service after it is killed, calling
		// onStartCommand again with a null intent.
		return Service.START_STICKY;
	}

	public void onDestroy() {
		Log.e(TAG, "WeService onDestroy");
		Log.i(TAG, "保护服务启动服务！!");
		startup_app();
		System.out.println("SERVICE DESTROY");
		super.onDestroy();
	}

	public void onRebind(Intent intent) {

		Log.e(TAG, "WeService onRebind");
		System.out.println("SERVICE REBIND");
		super.onRebind(intent);

	}

	/**
	 * Returning true makes the system call onRebind instead of onBind when clients bind again.
	 */
	public boolean onUnbind(Intent intent) {
		return true;
	}

	void startup_app_daemon() {
		// The manufacturer string is compared case-insensitively; on any other manufacturer this
		// method does nothing.
		if (Build.MANUFACTURER.equalsIgnoreCase(XIMI_MIUI)
				|| Build.MANUFACTURER.equalsIgnoreCase(ZOPO_MIUI)) {
			SharedPreferences settings = getSharedPreferences(
					getPackageName() + TAG, MODE_PRIVATE);
			int old_pid = getRunPid();
			// If the pid saved by an earlier run still appears in the process list, for example
			// 1234 saved and 1234 listed, no task is started.
			if (!isPidRunning(this, old_pid)) {
				if (sys_value_start == 0) {
					sys_value_start = 1;
					String service_name = "com.weltania.chat:push";
					// isDaemonRunning skips a match in this process itself, so only another
					// process with that name blocks the task.
					if (!isDaemonRunning(this, service_name)) {
						int pid = android.os.Process.myPid();
						saveRunPid(pid);
						taskId = new DaemonTask();
						taskId.execute(service_name);
					}
				}
			}

		}
	}

	AlarmManager mAlarmManager = null;
	PendingIntent mPendingIntent = null;
	
	public static void add_app_daemon()
	{	
		Thread thread = new Thread(new Runnable() {
			public void run() {				
				// The flag is set before the native call, so threads started later see 1 and skip
				// AddProcessDetect.
				if (sys_value == 0) {
					sys_value = 1;
					ProcessDetectCall pProcessDetectCall = new ProcessDetectCall();
					if (pProcessDetectCall != null) {
						// The argument 0 is passed as bLoop.
						pProcessDetectCall.AddProcessDetect(0);
					}
				}
			}
		});
		thread.start();
	}
	
	static int sys_value = 0;
	public void onCreate() {	
		Intent intent = new Intent(getApplicationContext(), WeService.class);
		mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for the same intent, so repeated
		// onCreate calls leave only the newest alarm target.
		mPendingIntent = PendingIntent.getService(this, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		long firsttime = System.currentTimeMillis();
		// The first firing is due immediately, then about every 6000 ms; with RTC the alarm does
		// not wake a sleeping device, and being inexact it may be batched or delayed by the
		// system.
		mAlarmManager.setInexactRepeating(AlarmManager.RTC, firsttime,
				6 * 1000, mPendingIntent);

		super.onCreate();
		mInstance = this;
		startup_app();

		Log.e(TAG, "WeService onCreate");

	}

	public static boolean isPidRunning(Context context, int pid) {
		boolean isRun = false;
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> infos = am
				.getRunningAppProcesses();

		for (ActivityManager.RunningAppProcessInfo rapi : infos) {
			if (rapi.pid == pid) {
				isRun = true;
				break;
			}
		}
		return isRun;
	}

	public static boolean isDaemonRunning(Context context, String processName) {
		boolean isRun = false;
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> infos = am
				.getRunningAppProcesses();
		int selfpid = android.os.Process.myPid();

		int i = 0;
		// Index loop with the same name test as isRunning, except that entries whose pid equals
		// this process's pid do not count.
		while (i < infos.size()) {
			ActivityManager.RunningAppProcessInfo rapi = infos.get(i);
			if (rapi.processName.equals(processName)) {
				if (rapi.pid != selfpid) {
					isRun = true;
					break;
				}
			}
			i++;
		}

		return isRun;
	}

	public static boolean isRunning(Context context, String processName) {
		boolean isRun = false;
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> infos = am
				.getRunningAppProcesses();

		for (ActivityManager.RunningAppProcessInfo rapi : infos) {
			if (rapi.processName.equals(processName)) {
				isRun = true;
				break;
			}
		}
		return isRun;
	}

	public void startup_app() {
		// Exact string match on the process name; any process with that name, this one included,
		// prevents initialisation.
		if (!isRunning(this, "com.weltania.chat")) {
			Log.e(TAG, "getApplicationContext() = " + getApplicationContext());
			DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();
			hxSDKHelper.onInit(getApplicationContext());
		}

	}

	public static final String IS_WE_SYSTEM_APP_STARTUP = "is_we_system";

	@Override
	public IBinder onBind(Intent arg0) {
		Log.e(TAG, "WeService onBind");
		return null;
	}
}
