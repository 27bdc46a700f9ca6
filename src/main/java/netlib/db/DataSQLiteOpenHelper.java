package netlib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import netlib.constant.DataSqlDBConstant;

/**
 * Opens the data cache database and creates its table.
 */
public class DataSQLiteOpenHelper extends SQLiteOpenHelper implements DataSqlDBConstant {

    public DataSQLiteOpenHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_DATA_CACHE + " ("
                + COLUMN_REQ_KEY + " TEXT PRIMARY KEY, "
                + COLUMN_DATA + " TEXT, "
                + COLUMN_SAVE_TIME + " INTEGER)");
    }

    /**
     * The cache only holds copies of server replies, so an older table is dropped and made anew.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DATA_CACHE);
        onCreate(db);
    }
}
