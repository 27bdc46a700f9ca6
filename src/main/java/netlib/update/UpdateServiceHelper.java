package netlib.update;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.io.File;

import netlib.net.HttpClientUtil;

/**
 * Downloads the apk of a new version into the app's folder and hands it to the package
 * installer. It is a Service (declared in the manifest) so the download goes on after the screen
 * that asked for it is gone.
 */
public class UpdateServiceHelper extends Service {

    private static final String TAG = "UpdateServiceHelper";
    private static final String EXTRA_URL = "url";
    private static final String APK_NAME = "update.apk";

    /** True from startOSService until the download has ended. */
    private static volatile boolean downloading;

    /**
     * Starts downloading the apk at url.
     *
     * @param notifyId id of a progress notification; the callers pass -1 (none), and this service
     *                 posts none
     */
    public static void startOSService(Context context, int notifyId, String url) {
        downloading = true;
        Intent intent = new Intent(context, UpdateServiceHelper.class);
        intent.putExtra(EXTRA_URL, url);
        context.startService(intent);
    }

    /**
     * Whether a download is under way.
     */
    public static boolean getState(Context context) {
        return downloading;
    }

    /**
     * Deletes a downloaded apk.
     */
    public static void delete(Context context) {
        File apk = getApkFile(context);
        if (apk.exists() && !apk.delete()) {
            Log.w(TAG, "could not delete " + apk);
        }
    }

    private static File getApkFile(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return new File(new File(base, "update"), APK_NAME);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String url = intent == null ? null : intent.getStringExtra(EXTRA_URL);
        if (url == null) {
            downloading = false;
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File apk = getApkFile(UpdateServiceHelper.this);
                final long length = HttpClientUtil.downloadFile(url, apk, UpdateServiceHelper.this);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        downloading = false;
                        if (length > 0) {
                            install(apk);
                        } else {
                            Log.w(TAG, "download of " + url + " failed");
                        }
                        stopSelf(startId);
                    }
                });
            }
        }).start();
        return START_NOT_STICKY;
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
