// Stand-in for the EaseMob chat SDK (com.easemob, 2.x API): a small local replacement.
package com.easemob.cloud;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

/** Copies a message's file from its URL (file:// here, or any URL the platform can open) to a local path. */
public class HttpFileManager {
    private final String storageUrl;

    public HttpFileManager(Context context, String storageUrl) {
        this.storageUrl = storageUrl;
    }

    public void downloadFile(String remoteUrl, String localPath, Map<String, String> headers,
                             CloudOperationCallback callback) {
        if (remoteUrl == null || localPath == null) {
            callback.onError("no file to download");
            return;
        }
        String url = remoteUrl.contains("://") || storageUrl == null ? remoteUrl : storageUrl + remoteUrl;
        File target = new File(localPath);
        InputStream in = null;
        OutputStream out = null;
        try {
            URL source = new URL(url);
            if ("file".equals(source.getProtocol())
                    && new File(source.getPath()).getCanonicalPath().equals(target.getCanonicalPath())) {
                if (!target.isFile()) {
                    callback.onError("file not found: " + localPath);
                    return;
                }
                callback.onProgress(100);
                callback.onSuccess(localPath);
                return;
            }
            URLConnection connection = source.openConnection();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            long total = connection.getContentLength();
            in = connection.getInputStream();
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            long done = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                if (total > 0) {
                    callback.onProgress((int) (done * 100 / total));
                }
            }
            out.close();
            out = null;
            callback.onProgress(100);
            callback.onSuccess(localPath);
        } catch (IOException e) {
            callback.onError(e.getMessage());
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
