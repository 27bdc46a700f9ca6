/*
 * Launches the photo grid in one of three modes once albums have loaded, and copies a picked file.
 * Each start method runs AlblumAsyncTask. When loading finishes, getCameraList picks the photos to
 * show, and PhotoListActivity is opened for a result with them in a PhotoSerializable extra, a
 * type code (1 single, 0 multi, 2 preview) and the matching request code. The context passed in
 * must be an Activity, because the listener casts it to start the screen.
 */
package android.photoalbum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class PhotoAlblumUtil {

    /**
     * Request codes that the calling Activity sees in onActivityResult: SINGLE_PHOTO goes with
     * type 1, SELECT_PHOTO with type 0 and PREVIEW_PHOTO with type 2.
     */
    public final static int SINGLE_PHOTO = 100; // 单选模式
    public final static int SELECT_PHOTO = 512;// 多选的时候传递进来
    public final static int PREVIEW_PHOTO = 300;// 预览模式

    public static void startSinglePhoto(Context context) {
        AlblumAsyncTask asyncTask;

        asyncTask = new AlblumAsyncTask(context, new AlblumAsyncTask.LoadAlbumAsyncListener() {

            @Override
            public void onLoadFinish(List<AlbumInfoModel> listImageInfo) {
                Intent intent = new Intent(context, PhotoListActivity.class);
                PhotoSerializable photoSerializable = new PhotoSerializable();
                photoSerializable.setList(getCameraList(listImageInfo));
                intent.putExtra("type", 1);
                intent.putExtra("list", photoSerializable);
                ((Activity) context).startActivityForResult(intent,
                        SINGLE_PHOTO);
            }
        });
        asyncTask.execute();
    }

    public static void startPhoto(final Context context, final int size) {
        Log.i("tag", "size  = " + size);
        AlblumAsyncTask asyncTask;

        asyncTask = new AlblumAsyncTask(context, new AlblumAsyncTask.LoadAlbumAsyncListener() {

            @Override
            public void onLoadFinish(List<AlbumInfoModel> listImageInfo) {
                Intent intent = new Intent(context, PhotoListActivity.class);
                PhotoSerializable photoSerializable = new PhotoSerializable();
                photoSerializable.setList(getCameraList(listImageInfo));
                intent.putExtra("type", 0);
                // size becomes the grid's pick limit, which PhotoListActivity counts down as
                // photos are chosen.
                intent.putExtra("size", size);
                intent.putExtra("list", photoSerializable);
                ((Activity) context).startActivityForResult(intent,
                        SELECT_PHOTO);
            }
        });
        asyncTask.execute();
    }

    public static void startPerViewPhoto(Context context) {
        AlblumAsyncTask asyncTask;

        asyncTask = new AlblumAsyncTask(context, new AlblumAsyncTask.LoadAlbumAsyncListener() {
            @Override
            public void onLoadFinish(List<AlbumInfoModel> listImageInfo) {
                Intent intent = new Intent(context, PhotoListActivity.class);
                PhotoSerializable photoSerializable = new PhotoSerializable();
                photoSerializable.setList(getCameraList(listImageInfo));
                intent.putExtra("type", 2);
                intent.putExtra("list", photoSerializable);
                ((Activity) context).startActivityForResult(intent,
                        PREVIEW_PHOTO);
            }
        });
        asyncTask.execute();
    }

    public static void copyStream(String inputPath, String outPath)
            throws IOException {
        inputPath = inputPath.replace("file:/", "");
        // try-with-resources closes both streams even when read or write throws, and the
        // IOException still reaches the caller. A file already at outPath is overwritten.
        try (InputStream inputStream = new FileInputStream(inputPath);
             FileOutputStream fileOutputStream = new FileOutputStream(outPath)) {
            byte[] buffer = new byte[1024];
            int len;
            // read returns how many bytes it filled, so only that many are written, and -1 marks
            // the end of the input.
            while ((len = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, len);
            }
        }
    }

    /**
     * Prefers the first album named exactly "Camera" and otherwise shows the first album in the
     * list. An empty album list makes get(0) throw IndexOutOfBoundsException.
     */
    private static List<PhotoInfoModel> getCameraList(
            List<AlbumInfoModel> listImageInfo) {
        List<PhotoInfoModel> list = null;
        for (int i = 0; i < listImageInfo.size(); i++) {
            if (listImageInfo.get(i).getName_album().equals("Camera")) {
                list = listImageInfo.get(i).getList();
                break;
            }
        }
        if (list == null)
            list = listImageInfo.get(0).getList();
        return list;
    }
}
