package netlib.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * The app's folders and stream reading.
 */
public class LibIOUtil {

    private static String getAppDir(Context context, String name) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, name);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * Folder of downloaded images, ending with a separator.
     */
    public static String getImagePath(Context context) {
        return getAppDir(context, "images");
    }

    /**
     * File the camera writes a new photo to before it is cropped and uploaded.
     */
    public static String getUploadCameraPath(Context context) {
        return getUploadCameraPath(context, "camera");
    }

    /**
     * File named name (plus ".jpg") in the upload folder.
     */
    public static String getUploadCameraPath(Context context, String name) {
        return getAppDir(context, "upload") + name + ".jpg";
    }

    /**
     * Reads the whole stream as UTF-8 text and closes it; null when it can't be read.
     */
    public static String convertStreamToStr(InputStream in) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads a bundled JSON file (same as convertStreamToStr).
     */
    public static String convertStreamToJson(InputStream in) {
        return convertStreamToStr(in);
    }

    public static boolean isDirExist(String path) {
        return path != null && new File(path).isDirectory();
    }

    /**
     * Deletes the folder and everything in it.
     */
    public static boolean deleteFolder(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteFolder(child);
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete();
    }
}
