/*
 * Open helper for a database whose name, cursor factory and version come from the caller. It
 * creates the credit history table with the same four text columns as the other search histories.
 * On any version change it drops and recreates the table, discarding the stored rows.
 */
package com.weltania.newreviewsandroid.service.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the credit search history table (used by HistoryDBUtil through DBCreditHis).
 */
public class SearchHistoryHelper extends SQLiteOpenHelper {

    private static final String CREDIT_HISTORY_TABLE = "table_credit_history";

    public SearchHistoryHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + CREDIT_HISTORY_TABLE + " (search_key TEXT, "
                + "search_scope_id TEXT, search_scope_name TEXT, search_timestamp TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + CREDIT_HISTORY_TABLE);
        onCreate(db);
    }
}
