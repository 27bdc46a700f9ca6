package netlib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import netlib.constant.DataSqlDBConstant;

/**
 * Base of the data cache utilities. A subclass opens autogenDBOpenHelper in
 * initDataInConStructors; the reads and writes of saved replies are here.
 */
public abstract class BaseDBUtil {

    protected DataSQLiteOpenHelper autogenDBOpenHelper;

    protected abstract void initDataInConStructors(Context context);

    /**
     * The reply saved for the request, or null.
     */
    public String getCacheData(String reqKey) {
        SQLiteDatabase db = autogenDBOpenHelper.getReadableDatabase();
        Cursor cursor = db.query(DataSqlDBConstant.TABLE_DATA_CACHE,
                new String[]{DataSqlDBConstant.COLUMN_DATA},
                DataSqlDBConstant.COLUMN_REQ_KEY + " = ?", new String[]{reqKey}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Saves the reply for the request, replacing an older one.
     */
    public void saveCacheData(String reqKey, String data) {
        ContentValues values = new ContentValues();
        values.put(DataSqlDBConstant.COLUMN_REQ_KEY, reqKey);
        values.put(DataSqlDBConstant.COLUMN_DATA, data);
        values.put(DataSqlDBConstant.COLUMN_SAVE_TIME, System.currentTimeMillis());
        autogenDBOpenHelper.getWritableDatabase().replace(DataSqlDBConstant.TABLE_DATA_CACHE, null, values);
    }
}
