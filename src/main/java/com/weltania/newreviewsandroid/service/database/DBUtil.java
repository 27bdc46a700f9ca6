/*
 * Stores the review search history in table_search_history of the shared database. insertItem
 * removes earlier rows with the same key, trims the oldest rows so that at most 15 remain with the
 * new one, then inserts it. getSortList reads every row ordered by numeric timestamp, newest
 * first. Each call gets the database handle from DBSqlDataUtil.
 */
package com.weltania.newreviewsandroid.service.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.weltania.newreviewsandroid.service.net.data.SearchHistoryItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * History of the review search (SearchCommentActivity): at most 15 keys, newest first.
 */
public class DBUtil {

    public static final String TABLE_NAME = "table_search_history";

    private static final int MAX_HISTORY_COUNT = 15;

    /**
     * Saves a search. An earlier search for the same key is replaced, and the oldest ones are
     * dropped so that 15 remain.
     */
    public static void insertItem(Context mContext, SearchHistoryItemModel item) {
        SQLiteDatabase db = DBSqlDataUtil.getInstance(mContext).getDB();
        // Removing the key first keeps one row per key, and the trim below then counts the list
        // without it.
        db.delete(TABLE_NAME, "search_key = ?", new String[]{String.valueOf(item.getSearchkey())});
        List<SearchHistoryItemModel> sortlist = getSortList(mContext);
        // Keeps the 14 newest rows to make room for the new one: with 15 saved, i starts at 14 and
        // deletes the oldest; with fewer than 15 the loop does nothing.
        for (int i = MAX_HISTORY_COUNT - 1; i < sortlist.size(); i++) {
            db.delete(TABLE_NAME, "search_key = ?", new String[]{sortlist.get(i).getSearchkey()});
        }
        ContentValues values = new ContentValues();
        values.put("search_key", item.getSearchkey());
        values.put("search_scope_id", item.getScope());
        values.put("search_scope_name", item.getScopename());
        // Stored as text; getSortList casts it back to an integer to sort, because text order
        // would put "9" above "10".
        values.put("search_timestamp", String.valueOf(item.getTimestamp()));
        db.insert(TABLE_NAME, null, values);
    }

    public static void deleteAll(Context mContext) {
        DBSqlDataUtil.getInstance(mContext).getDB().delete(TABLE_NAME, null, null);
    }

    /**
     * All saved searches, newest first.
     */
    public static List<SearchHistoryItemModel> getSortList(Context mContext) {
        List<SearchHistoryItemModel> list = new ArrayList<SearchHistoryItemModel>();
        Cursor cursor = DBSqlDataUtil.getInstance(mContext).getDB().query(TABLE_NAME, null, null, null,
                null, null, "CAST(search_timestamp AS INTEGER) DESC");
        try {
            while (cursor.moveToNext()) {
                SearchHistoryItemModel item = new SearchHistoryItemModel();
                item.setSearchkey(cursor.getString(cursor.getColumnIndex("search_key")));
                item.setScope(cursor.getString(cursor.getColumnIndex("search_scope_id")));
                item.setScopename(cursor.getString(cursor.getColumnIndex("search_scope_name")));
                String timestamp = cursor.getString(cursor.getColumnIndex("search_timestamp"));
                // An empty or null timestamp leaves the item's default; a non-numeric one makes
                // Long.parseLong throw NumberFormatException.
                if (!TextUtils.isEmpty(timestamp)) {
                    item.setTimestamp(Long.parseLong(timestamp));
                }
                list.add(item);
            }
        } finally {
            // Closed in finally, so a failed parse does not leak the cursor.
            cursor.close();
        }
        return list;
    }
}
