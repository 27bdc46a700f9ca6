/*
 * Keeps the home page search history in the fixed table home_table_search_history, reached through
 * DBSqlDataUtil's connection rather than DBCreditHis. insertItem reads all rows, deletes earlier
 * rows for the same key and drops that entry from the in-memory list. It then trims the oldest row
 * only if the list still holds the cap, and finally inserts the item. getAll and getSortList read
 * and order rows the same way as in HistoryDBUtil.
 */
package com.weltania.newreviewsandroid.service.database;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.weltania.newreviewsandroid.service.net.data.SearchHistoryItemModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 首页搜索历史记录表的基本操作
 */
public class HomeSearchDBUtil {

    private static final int MAX_HISTORY_COUNT = 15;

    public static final String SEARCH_HISTORY_ITEM_INSERT = "insert into home_table_search_history(search_key,search_scope_id,search_scope_name,search_timestamp) values(?,?,?,?)";

    public static final String SEARCH_HISTORY_DELETE = "delete from home_table_search_history";

    /**
     * 插入一条历史记录
     * @param mContext
     * @param item
     */
    public static void insertItem(Context mContext, SearchHistoryItemModel item) {
        // Removes every row with the key in one statement.
        String DELETE_ITEM = "delete from home_table_search_history where search_key=?";
        List<SearchHistoryItemModel> list = getAll(mContext);
        if (list.size() > 0) {
            exit:
            for (SearchHistoryItemModel historyItemModel : list) {
                if (historyItemModel.getSearchkey().equals(item.getSearchkey())) {
                    try {
                        DBSqlDataUtil.getInstance(mContext).getDB().execSQL(DELETE_ITEM, new Object[]{item.getSearchkey()});
                        // Dropping the entry keeps the size check below in step with the table: 15
                        // rows with a repeated key become 14, so no row is trimmed and the insert
                        // brings the table back to 15.
                        list.remove(historyItemModel);
                    } catch (Exception e) {
                    }
                    // Leaving the loop right after list.remove means the for-each iterator is
                    // never advanced over the changed list. If the delete throws, the entry stays
                    // in the list.
                    break exit;
                }
            }
            // Reached with 15 only when the key was new or its delete failed. getSortList rereads
            // the table, and index 14 of the newest-first list is its oldest row; for example,
            // timestamps 1 to 15 put 1 there.
            if (list.size() == MAX_HISTORY_COUNT) {//如果等于指定数据则直接删除最后一条
                List<SearchHistoryItemModel> sortlist = new ArrayList<>();
                sortlist.addAll(getSortList(mContext));
                if (sortlist.get(14) != null) {
                    // Matches by timestamp text, so all rows sharing that timestamp go; this call
                    // is outside any try.
                    String DELETE_FIRST_ITEM = "delete from home_table_search_history where search_timestamp='" + sortlist.get(14).getTimestamp() + "'";
                    DBSqlDataUtil.getInstance(mContext).getDB().execSQL(DELETE_FIRST_ITEM);
                }
            }
        }
        try {
            // The timestamp is stored as decimal text, and getAll parses it back.
            DBSqlDataUtil.getInstance(mContext).getDB().execSQL(SEARCH_HISTORY_ITEM_INSERT, new String[]{item.getSearchkey(), item.getScope(), item.getScopename(), String.valueOf(item.getTimestamp())});
        } catch (Exception e) {
        }
    }
    /**
     * 删除全部历史记录
     */
    public static void deleteAll(Context mContext) {
        try {

            // Checking first makes clearing a missing table a no-op.
            if (IsTableExist(mContext, "home_table_search_history")) {
                DBSqlDataUtil.getInstance(mContext).getDB().execSQL(SEARCH_HISTORY_DELETE);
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
            // Counts table entries in sqlite_master for the trimmed name; any error gives false.
            String sql = "select count(*) as c from Sqlite_master  where type ='table' and name ='" + tabName.trim() + "' ";
            cursor = DBSqlDataUtil.getInstance(mContext).getDB().rawQuery(sql, null);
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
    public static List<SearchHistoryItemModel> getAll(Context mContext) {
        String HISTORY_SELECT = "select * from home_table_search_history";
        List<SearchHistoryItemModel> historyList = new ArrayList<>();
        // Runs outside the try, so query errors reach the caller; errors while reading rows return
        // what was read so far.
        Cursor cursor = DBSqlDataUtil.getInstance(mContext).getDB().rawQuery(HISTORY_SELECT, new String[0]);
        try {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                SearchHistoryItemModel item = new SearchHistoryItemModel();

                item.setSearchkey(cursor.getString(cursor.getColumnIndex("search_key")));
                item.setScope(cursor.getString(cursor.getColumnIndex("search_scope_id")));
                item.setScopename(cursor.getString(cursor.getColumnIndex("search_scope_name")));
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
    public static List<SearchHistoryItemModel> getSortList(Context mContext) {
        List<SearchHistoryItemModel> sortlist = new ArrayList<>();
        sortlist.addAll(getAll(mContext));
        Comparator<SearchHistoryItemModel> comp = new Comparator<SearchHistoryItemModel>() {
            public int compare(SearchHistoryItemModel p1, SearchHistoryItemModel p2) {
                // Newest first; equal timestamps keep table order because Collections.sort is
                // stable.
                return (p1.getTimestamp() > p2.getTimestamp()) ? -1 : ((p1.getTimestamp() < p2.getTimestamp()) ? 1 : 0);
            }
        };
        Collections.sort(sortlist, comp);
        return sortlist;
    }


}
