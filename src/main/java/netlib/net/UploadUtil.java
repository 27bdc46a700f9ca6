/*
 * Sends form fields and files to a URL as one multipart/form-data POST and reports the outcome to
 * a listener. excute starts a new thread that runs upload, then posts back through a main-looper
 * Handler so the listener runs on the UI thread. A null result from upload becomes Fail with the
 * app's network-error string, and anything else becomes Success.
 */
package netlib.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.weltania.chat.R;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.Map;
import java.util.UUID;

/**
 * Posts form fields and files as multipart/form-data on a thread of its own, and reports the
 * reply text (Success) or a failure message (Fail) on the main thread.
 */
public class UploadUtil {

    private static final String TAG = "UploadUtil";
    /**
     * Multipart framing needs CRLF line ends, and every header block and part body below ends with
     * one.
     */
    private static final String LINE_END = "\r\n";

    private final Context context;
    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whichever thread built
     * this object.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UploadUtil(Context context) {
        this.context = context;
    }

    public interface UploadListener {
        void Success(String jsonStr);

        void Fail(String failInfo);
    }

    /**
     * @param params form fields
     * @param files  field name to local file path
     */
    public void excute(final String url, final Map<String, String> params, final Map<String, String> files,
                       final UploadListener listener) {
        // Each call gets its own thread, so concurrent uploads run in parallel with no queue or
        // limit.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocking network and file I/O runs here, off the main thread.
                final String reply = upload(url, params, files);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (reply != null) {
                            listener.Success(reply);
                        } else {
                            // upload returns null for any IOException, so every failure shows this
                            // one message.
                            listener.Fail(context.getString(R.string.net_error));
                        }
                    }
                });
            }
        }).start();
    }

    private String upload(String url, Map<String, String> params, Map<String, String> files) {
        // The UUID with its dashes removed adds 32 hex characters after "----netlib".
        String boundary = "----netlib" + UUID.randomUUID().toString().replace("-", "");
        HttpURLConnection conn = null;
        try {
            conn = HttpClientUtil.open(url);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // Request properties must all be set before this call opens the body stream.
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            try {
                if (params != null) {
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        // Each field part is a delimiter, its name, a UTF-8 text/plain header, a
                        // blank line, then the value and CRLF. A null value is sent as an empty
                        // string.
                        out.write(("--" + boundary + LINE_END
                                + "Content-Disposition: form-data; name=\"" + e.getKey() + "\"" + LINE_END
                                + "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END
                                + (e.getValue() == null ? "" : e.getValue()) + LINE_END).getBytes("UTF-8"));
                    }
                }
                if (files != null) {
                    for (Map.Entry<String, String> e : files.entrySet()) {
                        // The map value is a local path. Only its last segment goes out as the
                        // filename, so "/x/y/b.jpg" is sent as "b.jpg".
                        File file = new File(e.getValue());
                        // The type is guessed from the extension; a null result falls back to
                        // application/octet-stream.
                        String type = URLConnection.guessContentTypeFromName(file.getName());
                        out.write(("--" + boundary + LINE_END
                                + "Content-Disposition: form-data; name=\"" + e.getKey()
                                + "\"; filename=\"" + file.getName() + "\"" + LINE_END
                                + "Content-Type: " + (type == null ? "application/octet-stream" : type)
                                + LINE_END + LINE_END).getBytes("UTF-8"));
                        // A missing or unreadable file throws here, which aborts the whole upload
                        // and ends in Fail.
                        InputStream in = new FileInputStream(file);
                        try {
                            // Copying in 8 KB chunks keeps large files from being held in memory
                            // whole.
                            byte[] buf = new byte[8192];
                            int n;
                            while ((n = in.read(buf)) != -1) {
                                out.write(buf, 0, n);
                            }
                        } finally {
                            in.close();
                        }
                        out.write(LINE_END.getBytes("UTF-8"));
                    }
                }
                // The closing delimiter with a trailing "--" is written even when both maps are
                // null, which leaves a body of only this line.
                out.write(("--" + boundary + "--" + LINE_END).getBytes("UTF-8"));
            } finally {
                // Closed in finally so the stream is released even when a write fails, and before
                // the reply is read.
                out.close();
            }
            return HttpClientUtil.readReply(conn, url);
        } catch (IOException e) {
            Log.w(TAG, "upload to " + url + " failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                // Releases the connection on success and on failure; conn is still null if open
                // threw.
                conn.disconnect();
            }
        }
    }
}
