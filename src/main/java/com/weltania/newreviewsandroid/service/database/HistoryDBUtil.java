/*
 * Keeps short search-history lists in SQLite tables whose names the caller passes, all through the
 * DBCreditHis connection. insert reads the table with getAll, trims the oldest row when a new key
 * meets the cap, deletes earlier rows with the same key, then inserts the item, so a successful
 * insert leaves that key in one row. getSortList orders getAll's rows newest first and chooses the
 * row to trim. Table names are pasted into the SQL text, while row values are bound as parameters.
 */
package com.weltania.newreviewsandroid.service.database;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.weltania.newreviewsandroid.service.net.data.SearchHistoryItemModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 搜索历史记录表的基本操作
 */
public class HistoryDBUtil {

    /**
     * Row cap per history table. insert trims the oldest row when a table holds exactly this many
     * and the key is not already present.
     */
    private static final int MAX_HISTORY_COUNT = 15;

    public static final String SEARCH_HISTORY_ITEM_INSERT = "(search_key,search_scope_id,search_scope_name,search_timestamp) values(?,?,?,?)";

    public static final String SEARCH_HISTORY_DELETE = "delete from table_search_history";

    /**
     * 插入一条历史记录
     * @param mContext
     * @param item
     */
    public static void insert(Context mContext, String tableString, SearchHistoryItemModel item) {
        // Removes every row with the key, not just one, so older duplicates go as well.
        String DELETE_ITEM = "delete from " + tableString + " where search_key=?";
        List<SearchHistoryItemModel> list = getAll(mContext, tableString);
        if (list.size() > 0) {
            // Given timestamps 1 to 15, getSortList puts 15 at index 0 and 1 at index 14, so the
            // row stamped 1 is removed to make room.
            if (list.size() == MAX_HISTORY_COUNT && !containsKey(list, item.getSearchkey())) {//如果等于指定数据则直接删除最后一条
                List<SearchHistoryItemModel> sortlist = new ArrayList<SearchHistoryItemModel>();
                sortlist.addAll(getSortList(mContext, tableString));
                if (sortlist.get(14) != null) {
                    // The match is on the timestamp text, so every row sharing the oldest
                    // timestamp is deleted. This statement sits outside any try, so its errors
                    // reach the caller.
                    String DELETE_FIRST_ITEM = "delete from " + tableString + " where search_timestamp='" + sortlist.get(14).getTimestamp() + "'";
                    DBCreditHis.getInstance(mContext).getDB().execSQL(DELETE_FIRST_ITEM);
                }
            }
            // Runs after the trim. With 15 rows and a repeated key, no trim happens; the old
            // copy is deleted, then one row is inserted, leaving 15.
            for (SearchHistoryItemModel historyItemModel : list) {
                if (historyItemModel.getSearchkey().equals(item.getSearchkey())) {
                    try {
                        Log.e("history",DELETE_ITEM);
                        // One statement clears all copies of the key, which is why the loop breaks
                        // after the first match; errors here are ignored.
                        DBCreditHis.getInstance(mContext).getDB().execSQL(DELETE_ITEM, new Object[]{item.getSearchkey()});
                    } catch (Exception e) {
                    }
                    break;
                }
            }
        }
        try {
            String SEARCH_HISTORY_ITEM_INSERT = "insert into " + tableString + "(search_key,search_scope_id,search_scope_name,search_timestamp) values(?,?,?,?)";
            // Values are bound as strings: the timestamp goes in as its decimal text, which getAll
            // turns back into a long with Long.parseLong.
            DBCreditHis.getInstance(mContext).getDB().execSQL(SEARCH_HISTORY_ITEM_INSERT, new String[]{item.getSearchkey(), item.getScope(), item.getScopename(), String.valueOf(item.getTimestamp())});
        } catch (Exception e) {
        }
    }
    /**
     * 删除全部历史记录
     */
    public static void deleteAll(Context mContext, String tableString) {
        try {
            // The existence check turns a missing table into a silent no-op rather than an error.
            if (IsTableExist(mContext, tableString)) {
                DBCreditHis.getInstance(mContext).getDB().execSQL("delete from " + tableString);
            }
        } catch (Exception e) {
        }
    }
    /**
     * 判断指定表名是否存在
     * @param tabName
     * @return
     */
    public static boolean IsTableExist(Context mContext, String tabName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            // Counts sqlite_master entries of type table with the trimmed name; any error,
            // including a null name, yields false.
            String sql = "select count(*) as c from Sqlite_master  where type ='table' and name ='" + tabName.trim() + "' ";
            cursor = DBCreditHis.getInstance(mContext).getDB().rawQuery(sql, null);
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 获取全部历史记录
     * @param mContext
     * @return
     */
    public static List<SearchHistoryItemModel> getAll(Context mContext, String tableString) {
        String HISTORY_SELECT = "select * from " + tableString;
        List<SearchHistoryItemModel> historyList = new ArrayList<>();
        // The query runs outside the try, so an error such as a missing table reaches the caller,
        // insert included. An error while reading rows stops the loop and returns the rows read so
        // far.
        Cursor cursor = DBCreditHis.getInstance(mContext).getDB().rawQuery(HISTORY_SELECT, new String[0]);
        try {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                SearchHistoryItemModel item = new SearchHistoryItemModel();

                item.setSearchkey(cursor.getString(cursor.getColumnIndex("search_key")));
                item.setScope(cursor.getString(cursor.getColumnIndex("search_scope_id")));
                item.setScopename(cursor.getString(cursor.getColumnIndex("search_scope_name")));
                // An empty or null timestamp leaves the item's timestamp unset instead of failing
                // the parse.
                if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("search_timestamp")))){
                    item.setTimestamp(Long.parseLong(cursor.getString(cursor.getColumnIndex("search_timestamp"))));
                }
                historyList.add(item);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return historyList;
    }

    /**
     * 获取排序列表
     * @param mContext
     * @return
     */
    public static List<SearchHistoryItemModel> getSortList(Context mContext, String tableString) {
        List<SearchHistoryItemModel> sortlist = new ArrayList<SearchHistoryItemModel>();
        sortlist.addAll(getAll(mContext, tableString));
        Comparator<SearchHistoryItemModel> comp = new Comparator<SearchHistoryItemModel>() {
            public int compare(SearchHistoryItemModel p1, SearchHistoryItemModel p2) {
                // Sorts descending by timestamp; ties compare equal, and since Collections.sort is
                // stable they keep their table order.
                return (p1.getTimestamp() > p2.getTimestamp()) ? -1 : ((p1.getTimestamp() < p2.getTimestamp()) ? 1 : 0);
            }
        };
        Collections.sort(sortlist, comp);
        return sortlist;
    }

    /**
     * Exact, case-sensitive match on the key, scanning the whole list.
     */
    private static boolean containsKey(List<SearchHistoryItemModel> list, String key) {
        for (SearchHistoryItemModel historyItemModel : list) {
            if (historyItemModel.getSearchkey().equals(key)) {
                return true;
            }
        }
        return false;
    }


}
