package netlib.net;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import netlib.util.AppUtil;
import netlib.util.PhoneUtil;
import netlib.util.StringUtil;

/**
 * HTTP over HttpURLConnection. Every call blocks, so it runs off the main thread. A request that
 * gets no reply, or a reply with a status other than 2xx, gives null.
 */
public class HttpClientUtil {

    private static final String TAG = "HttpClientUtil";
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;
    /** Secret of the request sign; a placeholder, as in LoginVolleyNetUtil. */
    private static final String SIGN_SECRET = "SIGN_SECRET_PLACEHOLDER";

    /**
     * Posts the form fields, plus the fields every signed request carries, and returns the reply
     * text, or null.
     */
    public static String doPostRequest(String url, HashMap<String, String> params, Context context) {
        HashMap<String, String> form = new HashMap<String, String>();
        if (params != null) {
            form.putAll(params);
        }
        addCommonParams(context, form);
        return post(url, encodeForm(form), "application/x-www-form-urlencoded; charset=UTF-8");
    }

    /**
     * Downloads url into file and returns the number of bytes written; 0 when the download
     * failed (no partial file is left).
     */
    public static long downloadFile(String url, File file, Context context) {
        HttpURLConnection conn = null;
        long length = 0;
        try {
            conn = open(url);
            if (conn.getResponseCode() / 100 != 2) {
                Log.w(TAG, "download " + url + " -> " + conn.getResponseCode());
                return 0;
            }
            File dir = file.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    length += n;
                }
            } finally {
                out.close();
                in.close();
            }
            return length;
        } catch (IOException e) {
            Log.w(TAG, "download " + url + " failed: " + e);
            file.delete();
            return 0;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * The fields every signed request carries: app version, "from", a nonce made from the device
     * id, sign = MD5(nonce + secret), channel and device id.
     */
    static void addCommonParams(Context context, Map<String, String> params) {
        String deviceId = PhoneUtil.getIMEI(context);
        String nonceStr = deviceId.replaceAll("-", "");
        params.put("versionname", "" + AppUtil.getVersionName(context));
        params.put("versioncode", "" + AppUtil.getVersionCode(context));
        params.put("from", "Android");
        params.put("nonce_str", nonceStr);
        params.put("sign", StringUtil.getMD5Str(nonceStr + SIGN_SECRET));
        params.put("channel", getChannel(context));
        params.put("deviceid", deviceId);
    }

    /**
     * The release channel: the UMENG_CHANNEL meta-data of the manifest, "" when it has none.
     */
    private static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    static String encodeForm(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=');
                sb.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /**
     * Posts body with the given content type; the reply text or null.
     */
    static String post(String url, String body, String contentType) {
        HttpURLConnection conn = null;
        try {
            conn = open(url);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(body.getBytes("UTF-8"));
            } finally {
                out.close();
            }
            return readReply(conn, url);
        } catch (IOException e) {
            Log.w(TAG, "POST " + url + " failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * GETs url; the reply text or null.
     */
    static String get(String url) {
        HttpURLConnection conn = null;
        try {
            conn = open(url);
            return readReply(conn, url);
        } catch (IOException e) {
            Log.w(TAG, "GET " + url + " failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        return conn;
    }

    static String readReply(HttpURLConnection conn, String url) throws IOException {
        int code = conn.getResponseCode();
        if (code / 100 != 2) {
            Log.w(TAG, url + " -> HTTP " + code);
            return null;
        }
        InputStream in = conn.getInputStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
