/*
 * Stores and searches phone contacts in the DBCanstant table, through the database from
 * DBSqlDataUtil. insertAllData writes a list in one transaction, deleteAll empties the table if it
 * exists, and selectData returns contacts whose name or number starts with a key. Most methods
 * catch and drop exceptions, so failures appear as missing rows or false or empty results.
 */
package com.weltania.chat.service.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.weltania.chat.service.model.PhoneContactInfoModel;

import java.util.ArrayList;
import java.util.List;

public class DBUtil {

    /**
     * Parameter order is name, phonenumber, status, friendid, and the array in inserOneData must
     * follow it.
     */
    public static final String PHONE_INSERT = "insert into " + DBCanstant
            .TABLE_PHONE_NAME + "(name,phonenumber,status,friendid) " +
            "values(?,?,?,?)";

    public static final String PHONE_DELETE = "delete from " + DBCanstant
            .TABLE_PHONE_NAME;

    public static final String PHONE_UPDATE = "";



    /**
     * Any exception, such as one from a null model, is swallowed, so a failed row is skipped
     * silently and the caller keeps going.
     */
    public static void inserOneData(PhoneContactInfoModel pcim, Context
                                    mContext) {
        try {
            DBSqlDataUtil.getInstance(mContext).getDB().execSQL(PHONE_INSERT,
                    new String[]{pcim.getName(), pcim
                            .getPhonenumber(), pcim.getStatus(), pcim.getFriendid()});
        } catch (Exception e) {
        }
    }

    public static void deleteAll(Context
                                 mContext) {
        try {
            // Checking first keeps the delete from running against a table that was never created.
            if(IsTableExist(mContext,DBCanstant.TABLE_PHONE_NAME)) {
                DBSqlDataUtil.getInstance(mContext).getDB().execSQL(PHONE_DELETE);
            }
        } catch (Exception e) {
        }
    }

    public static void insertAllData(List<PhoneContactInfoModel> datas, Context
            mContext) {
        SQLiteDatabase db = DBSqlDataUtil.getInstance(mContext).getDB();
        // Wrapping the inserts in one transaction lets SQLite commit them together instead of
        // committing once per row.
        db.beginTransaction();
        try {
            Log.e("tag","数据库开始存储");
            long startTime = System.currentTimeMillis();
            for (int i = 0; i < datas.size(); i++) {
                inserOneData(datas.get(i), mContext);
            }
            long endTime = System.currentTimeMillis();
            Log.e("tag","数据库存储完毕耗时---"+(endTime - startTime));
            // Reached only if the loop finishes; endTransaction in the finally block commits when
            // this was called and rolls back otherwise.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("tag","存储异常"+e);
        } finally {
            Log.e("tag","存储成功");
            db.endTransaction();
        }
    }

    public static List<PhoneContactInfoModel> selectData(Context mContext,String searchKey) {
        String PHONE_SELECT = "select * from " + DBCanstant
                .TABLE_PHONE_NAME+" where "+"name LIKE ? OR "+"phonenumber LIKE ?";
        List<PhoneContactInfoModel> datas = new ArrayList<PhoneContactInfoModel>();
        Cursor cursor = null;
        SQLiteDatabase db = DBSqlDataUtil.getInstance(mContext).getDB();
        // Each key becomes a prefix pattern: key "138" gives "138%", matching names or numbers
        // that start with 138, and a null key turns into "null%". The query runs outside the try,
        // so its errors reach the caller.
        cursor = db.rawQuery(PHONE_SELECT, new String[]{searchKey + "%", searchKey + "%"});
        try {
            // 遍历
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                PhoneContactInfoModel pcim = new PhoneContactInfoModel();
                pcim.setName(cursor.getString(cursor.getColumnIndex(DBCanstant.NAME)));
                pcim.setPhonenumber(cursor.getString(cursor.getColumnIndex(DBCanstant.PHONENUMBER)));
                pcim.setFriendid(cursor.getString(cursor.getColumnIndex(DBCanstant.FRIEDNID)));
                pcim.setStatus(cursor.getString(cursor.getColumnIndex(DBCanstant.STATUS)));
                datas.add(pcim);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return datas;
    }

   public static boolean IsTableExist(Context mContext,String tableName){
        boolean isExist = false;
        Cursor cursor = null;
        try {
            String sql = "select count(*) as c from Sqlite_master  where type ='table' and name =? ";
            // sqlite_master holds one row per schema object, so a count above zero means the table
            // exists; a null tableName throws on trim, which is caught and yields false.
            cursor = DBSqlDataUtil.getInstance(mContext).getDB().rawQuery(sql, new String[]{tableName.trim()});
            if(cursor.moveToNext()){
                int count = cursor.getInt(0);
                if(count>0){
                    isExist = true;
                }
            }
        } catch (Exception e) {
        }finally {
            if (cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }

        return isExist;

    }
}
