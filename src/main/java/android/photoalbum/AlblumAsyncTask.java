/*
 * Reads the device's images from MediaStore on the background thread, newest modified first, and
 * groups those whose file still exists into AlbumInfoModel objects keyed by bucket display name.
 * An insertion-ordered map keeps albums in the order their newest photo was met, and keeps photos
 * newest first within each album. onPostExecute then hands the finished list to the listener on
 * the main thread.
 */
package android.photoalbum;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's photos from MediaStore in the background, grouped by album, and hands the
 * albums to the listener on the main thread.
 */
public class AlblumAsyncTask extends AsyncTask<Void, Void, List<AlbumInfoModel>> {

    public interface LoadAlbumAsyncListener {
        void onLoadFinish(List<AlbumInfoModel> listImageInfo);
    }

    private final Context context;
    private final LoadAlbumAsyncListener listener;

    public AlblumAsyncTask(Context context, LoadAlbumAsyncListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected List<AlbumInfoModel> doInBackground(Void... params) {
        // Insertion order decides album order: rows A (bucket X), B (bucket Y), C (bucket X) give
        // [X: A, C] and then [Y: B].
        Map<String, AlbumInfoModel> albums = new LinkedHashMap<String, AlbumInfoModel>();
        // The getString and getLong calls below read columns by position, so this order fixes the
        // indexes: 0 is the id, 1 the path, 2 the bucket name.
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // A null cursor skips the loop, and an empty list is returned.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(1);
                    // Rows with no path, or whose file is gone from disk, are dropped, so an album
                    // is created only once one of its files exists.
                    if (path == null || !new File(path).exists()) {
                        continue;
                    }
                    // A null bucket name is a legal LinkedHashMap key, so all such photos share
                    // one album whose name is null.
                    String name = cursor.getString(2);
                    AlbumInfoModel album = albums.get(name);
                    if (album == null) {
                        album = new AlbumInfoModel();
                        album.setName_album(name);
                        albums.put(name, album);
                    }
                    PhotoInfoModel photo = new PhotoInfoModel();
                    photo.setImage_id(cursor.getLong(0));
                    photo.setPath_file("file://" + path);
                    album.getList().add(photo);
                }
            } finally {
                // Closing in finally releases the cursor even if a read in the loop throws.
                cursor.close();
            }
        }
        return new ArrayList<AlbumInfoModel>(albums.values());
    }

    @Override
    protected void onPostExecute(List<AlbumInfoModel> albums) {
        // The listener is called without a null check, so the constructor must be given one.
        listener.onLoadFinish(albums);
    }
}
