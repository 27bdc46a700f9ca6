/*
 * Keeps one shared writable handle to the phone-book database. The first getInstance call builds
 * the helper from the application context and opens the database, later calls return the same
 * object, and getDB hands out that open handle. The nested helper creates the phone table with
 * name, number, status and friend id text columns, and recreates it empty when the version number
 * rises.
 */
package com.weltania.chat.service.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the phone-book database (DBCanstant.DB_NAME) once and hands out the open handle.
 */
public class DBSqlDataUtil {

    private static final String PHONE_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS "
            + DBCanstant.TABLE_PHONE_NAME + " (" + DBCanstant.NAME + " TEXT, "
            + DBCanstant.PHONENUMBER + " TEXT, " + DBCanstant.STATUS + " TEXT, "
            + DBCanstant.FRIEDNID + " TEXT)";

    private static DBSqlDataUtil instance = null;

    private SQLiteDatabase database;

    private DBSqlDataUtil(Context context) {
        // Using the application context means the singleton does not keep an activity alive;
        // getWritableDatabase is also where onCreate or onUpgrade runs.
        database = new PhoneDbHelper(context.getApplicationContext()).getWritableDatabase();
    }

    /**
     * Synchronized so two threads cannot both see null and open the database twice; the context is
     * used only on the first call.
     */
    public static synchronized DBSqlDataUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DBSqlDataUtil(context);
        }
        return instance;
    }

    public SQLiteDatabase getDB() {
        return database;
    }

    private static class PhoneDbHelper extends SQLiteOpenHelper {

        PhoneDbHelper(Context context) {
            super(context, DBCanstant.DB_NAME, null, DBCanstant.VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(PHONE_TABLE_CREATE);
        }

        /**
         * The table is a copy of the phone book, so an old one is simply dropped.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The drop must come before onCreate, because CREATE TABLE IF NOT EXISTS would
            // otherwise keep the old table and its old columns; all stored rows are lost.
            db.execSQL("DROP TABLE IF EXISTS " + DBCanstant.TABLE_PHONE_NAME);
            onCreate(db);
        }
    }
}
