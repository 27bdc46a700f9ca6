package com.weltania.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the device's media store: photos written to the device's storage (DCIM/album/name) and
 * listed, newest first, by a provider of MediaStore's authority, as the system's media provider
 * lists them to the app.
 */
public class DevicePhotos extends ContentProvider {

    /** A 1x1 PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGMwnnkGAAKbAZnxMlgqAAAAAElFTkSuQmCC";

    /** _id, _data, bucket_display_name, date_modified of each photo, newest first. */
    private static final List<Object[]> photos = new ArrayList<Object[]>();

    /** Puts the media store on this device, holding no photos yet. */
    public static void install() {
        photos.clear();
        Robolectric.setupContentProvider(DevicePhotos.class, MediaStore.AUTHORITY);
    }

    /** A new photo in the album, as the camera would take it; returns its file. */
    public static File take(String album, String name) throws IOException {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), album);
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(Base64.decode(PNG, Base64.DEFAULT));
        out.close();
        long id = photos.size() + 1;
        photos.add(0, new Object[]{id, file.getPath(), album, 1500000000L + id});
        return file;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] all = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_MODIFIED};
        String[] columns = projection == null ? all : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] photo : photos) {
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                for (int j = 0; j < all.length; j++) {
                    if (all[j].equals(columns[i])) {
                        row[i] = photo[j];
                    }
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
