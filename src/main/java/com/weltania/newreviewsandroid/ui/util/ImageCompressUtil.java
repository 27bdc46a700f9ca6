package com.weltania.newreviewsandroid.ui.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks an image file in place before it is uploaded.
 */
public class ImageCompressUtil {

    private static final String TAG = "ImageCompressUtil";

    /**
     * Rewrites the file at path as a JPEG of at most maxSize bytes. A file already within the limit
     * is left as it is. The picture is first decoded at a power-of-two reduction that keeps its
     * pixel count within maxSize, then saved at falling JPEG quality (90, 80, ... 10) until it
     * fits; at quality 10 it is saved whatever its size. A file that can't be decoded is left
     * alone.
     */
    public static void scaleImageForSize(String path, long maxSize) {
        File file = new File(path);
        if (!file.exists() || file.length() <= maxSize) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return;
        }
        int sampleSize = 1;
        while ((long) (options.outWidth / sampleSize) * (options.outHeight / sampleSize) > maxSize) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxSize && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            out.writeTo(fos);
        } catch (IOException e) {
            Log.e(TAG, "can't write " + path, e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
