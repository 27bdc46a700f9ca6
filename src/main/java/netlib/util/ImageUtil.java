package netlib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtil {

    public static int getBitmapByteCount(Bitmap bitmap) {
        return bitmap.getByteCount();
    }

    /**
     * Decodes the image file, scaled down by a power of two so that it is not much larger than
     * width x height (either may be 0 or less for "any"); null when the file can't be decoded.
     */
    public static Bitmap getBitmapFromMedia(Context context, String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        if (width > 0 && height > 0) {
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
