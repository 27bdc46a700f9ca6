package com.weltania.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the device's address book: the phone numbers of the contacts, with their names, listed by
 * a provider of ContactsContract's authority, as the system's contacts provider lists them.
 */
public class DeviceContacts extends ContentProvider {

    /** display_name, data1 (the number) of each phone number. */
    private static final List<Object[]> phones = new ArrayList<Object[]>();

    /** Puts the address book on this device, holding the given name, number pairs. */
    public static void install(String... namesAndNumbers) {
        phones.clear();
        for (int i = 0; i + 1 < namesAndNumbers.length; i += 2) {
            phones.add(new Object[]{namesAndNumbers[i], namesAndNumbers[i + 1]});
        }
        Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] all = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        String[] columns = projection == null ? all : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] phone : phones) {
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                for (int j = 0; j < all.length; j++) {
                    if (all[j].equals(columns[i])) {
                        row[i] = phone[j];
                    }
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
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
