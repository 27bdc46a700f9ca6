package netlib.util;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Screen measures and the device identity sent with requests.
 */
public class PhoneUtil {

    private static final String PREFS = "netlib_device";
    private static final String KEY_DEVICE_ID = "device_id";

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Size in bytes for the in-memory image cache: an eighth of the memory the app may use.
     */
    public static int getCacheSize(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am.getMemoryClass() * 1024 * 1024 / 8;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * The device id used as request nonce and "deviceid". Apps can no longer read the IMEI, so this
     * is the Android id, or, where there is none, a random id made once and kept in the app's
     * settings. Never null.
     */
    public static String getIMEI(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        id = sp.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString(KEY_DEVICE_ID, id).commit();
        }
        return id;
    }

    /**
     * Wi-Fi MAC address as the system reports it, or null.
     */
    public static String getMAC(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm == null) {
            return null;
        }
        WifiInfo info = wm.getConnectionInfo();
        return info == null ? null : info.getMacAddress();
    }

    /**
     * "1" when the device has a phone radio, "0" otherwise.
     */
    public static String isPhone(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE ? "1" : "0";
    }

    /**
     * Bluetooth address, or null when there is no adapter or the system withholds it.
     */
    public static String getBluetoothMacAddress() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return null;
        }
        try {
            return adapter.getAddress();
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * MD5 of the device description (maker, model, build and device id).
     */
    public static String getDeviceInfoMD5(Context context) {
        return StringUtil.getMD5Str(Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.FINGERPRINT
                + "|" + getIMEI(context));
    }
}
