package com.weltania.chat.ui.adapter.item.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.easemob.chat.EMMessage;
import com.weltania.chat.R;
import com.weltania.chat.ui.activity.BigImageAcitivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * 聊天图片消息的显示
 */
public class ChatUitl {

    private static DisplayImageOptions options;

    /**
     * Shows a picture message in iv: the local thumbnail if it is on disk, else the local full
     * image, else the remote address. A tap opens the picture full screen.
     *
     * @param thumbnailPath     local thumbnail path
     * @param iv                the row's picture view
     * @param localFullSizePath local path of the full image (may be null or missing)
     * @param remote            remote address of the full image, or a folder for sent pictures
     * @param message           the picture message
     * @param context           the chat screen
     * @return true when something was handed to the image loader
     */
    public static boolean showImageView(String thumbnailPath, ImageView iv, String localFullSizePath,
                                        String remote, EMMessage message, final Context context) {
        if (options == null) {
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.chat_img_message)
                    .showImageForEmptyUri(R.drawable.chat_img_message)
                    .showImageOnFail(R.drawable.chat_img_message)
                    .cacheInMemory(true)
                    .considerExifParams(true)
                    .build();
        }
        // A remote address may also be a file:// address; it is then read as a local file.
        String remoteFile = null;
        if (remote != null && remote.startsWith("file://")) {
            remoteFile = remote.substring("file://".length());
        }
        String local = null;
        if (isFile(thumbnailPath)) {
            local = thumbnailPath;
        } else if (isFile(localFullSizePath)) {
            local = localFullSizePath;
        } else if (isFile(remoteFile)) {
            local = remoteFile;
        }
        if (local == null && !isRemote(remote)) {
            iv.setImageResource(R.drawable.chat_img_message);
            iv.setOnClickListener(null);
            return false;
        }
        ImageLoader.getInstance().displayImage(local != null ? "file://" + local : remote, iv, options);

        // BigImageAcitivity takes a plain path for local files and an http address for remote
        // ones.
        final String big;
        if (isFile(localFullSizePath)) {
            big = localFullSizePath;
        } else if (isFile(remoteFile)) {
            big = remoteFile;
        } else if (isRemote(remote)) {
            big = remote;
        } else {
            big = local;
        }
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> list = new ArrayList<String>();
                list.add(big);
                Intent intent = new Intent(context, BigImageAcitivity.class);
                intent.putStringArrayListExtra(BigImageAcitivity.IMAGE, list);
                intent.putExtra(BigImageAcitivity.POSITION, 0);
                context.startActivity(intent);
            }
        });
        return true;
    }

    private static boolean isFile(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    private static boolean isRemote(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }
}
