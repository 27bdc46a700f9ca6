package com.weltania.chat.utils;

import android.content.Context;

import com.weltania.chat.ui.adapter.item.ChatConstant;

import java.io.File;

/**
 * Where the chat keeps pictures on the device: a picture and its thumbnail are named after the
 * last part of their address, in the chat's image folder.
 */
public class ImageUtils {

    public static String getImagePath(String remoteUrl, Context context) {
        return new File(imageDir(context), name(remoteUrl)).getAbsolutePath();
    }

    public static String getThumbnailImagePath(String thumbRemoteUrl, Context context) {
        return new File(imageDir(context), "th" + name(thumbRemoteUrl)).getAbsolutePath();
    }

    private static File imageDir(Context context) {
        File dir = new File(context.getFilesDir(), ChatConstant.IMAGE_DIR);
        dir.mkdirs();
        return dir;
    }

    private static String name(String url) {
        if (url == null) {
            return "";
        }
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
