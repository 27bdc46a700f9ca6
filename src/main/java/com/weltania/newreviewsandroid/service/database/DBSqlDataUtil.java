/*
 * Keeps one writable SQLite handle to the search-history database for the whole process. The first
 * getInstance opens it through a private helper; each later call returns the same object, whatever
 * context it is given. The helper creates two history tables with the same columns. On a version
 * change it drops and recreates both, so the saved history is lost.
 */
package com.weltania.newreviewsandroid.service.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the search-history database once and hands out the open handle. It holds the home
 * search history (HomeSearchDBUtil) and the review search history (DBUtil).
 */
public class DBSqlDataUtil {

    private static final String DB_NAME = "db_reviews_search";
    private static final int DB_VERSION = 1;

    private static final String HISTORY_COLUMNS = " (search_key TEXT, search_scope_id TEXT, "
            + "search_scope_name TEXT, search_timestamp TEXT)";

    private static DBSqlDataUtil instance = null;

    private SQLiteDatabase database;

    private DBSqlDataUtil(Context context) {
        // The application context is used, so the singleton does not hold on to the first caller's
        // activity.
        database = new SearchDbHelper(context.getApplicationContext()).getWritableDatabase();
    }

    /**
     * Synchronized so that two threads cannot both build and open the database on first use.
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

    private static class SearchDbHelper extends SQLiteOpenHelper {

        SearchDbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS home_table_search_history" + HISTORY_COLUMNS);
            db.execSQL("CREATE TABLE IF NOT EXISTS " + DBUtil.TABLE_NAME + HISTORY_COLUMNS);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS home_table_search_history");
            db.execSQL("DROP TABLE IF EXISTS " + DBUtil.TABLE_NAME);
            onCreate(db);
        }
    }
}
