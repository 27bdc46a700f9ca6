/*
 * Per-user SQLite helper for chat data, kept as one shared instance. The file name comes from the
 * current HX id when the instance is created, and onCreate builds the user, invitation, group and
 * member tables. An upgrade drops and recreates all four and logs the user out. closeDB clears the
 * instance, so the next getInstance opens the file for the HX id current then.
 */
package com.weltania.chat.service.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.easemob.EMCallBack;
import com.weltania.applib.controller.HXSDKHelper;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.newreviewsandroid.WeltaniaChat;

public class DbOpenHelper extends SQLiteOpenHelper {

	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on existing files, which wipes all
	 * four tables.
	 */
	private static final int DATABASE_VERSION = 16;
	
	private static DbOpenHelper instance;

    private static final String USERNAME_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS uers (nick TEXT, company TEXT, jobposition TEXT, products TEXT, area TEXT, avatar TEXT, remark TEXT, authentication TEXT, username TEXT PRIMARY KEY);";
    private static final String INIVTE_MESSAGE_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS new_friends_msgs (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, groupid TEXT, groupname TEXT, reason TEXT, status INTEGER, " +
			"isInviteFromMe INTEGER, time TEXT, nickname TEXT, avatar TEXT,company TEXT,overdue TEXT,job TEXT); ";

    private static final String GROUP_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS groups (group_id TEXT PRIMARY KEY, group_name TEXT, huanxin_group_id TEXT, group_name_in_group TEXT, group_name_create_time TEXT, group_current_count INTEGER," +
            "group_describe TEXT, group_max_count TEXT, group_owner TEXT," +
            "group_is_public BOOLEAN, group_is_notify TEXT, group_allow_invite BOOLEAN, group_member_sonly BOOLEAN" +
            ");";

    /**
     * Member rows are keyed by member and group together, so one member can appear once per group.
     */
    private static final String MEMBER_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS member (member_nick TEXT, member_area TEXT, member_avatar TEXT, member_company TEXT, member_industry TEXT, member_job_position TEXT, member_labels TEXT," +
            " member_id TEXT , member_name_in_group TEXT, member_name_remark TEXT, member_in_group TEXT NOT NULL, PRIMARY KEY (member_id,member_in_group));";

	    
	private DbOpenHelper(Context context) {
		super(context, getUserDatabaseName(), null, DATABASE_VERSION);
		mContext = context;
	}
    private Context mContext;
	public static DbOpenHelper getInstance(Context context) {
		if (instance == null) {
			// Holding the application context keeps the cached instance from retaining an
			// activity.
			instance = new DbOpenHelper(context.getApplicationContext());
		}
		return instance;
	}

    private static String getUserDatabaseName() {
        Log.e("tag","HXSDKHelper.getInstance().getHXId() = "+HXSDKHelper.getInstance().getHXId());
        // An HX id of "u1" gives the file "u1_demo.db", and the name stays fixed for as long as
        // the instance exists.
        return HXSDKHelper.getInstance().getHXId() + "_demo.db";
    }

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(USERNAME_TABLE_CREATE);
		db.execSQL(INIVTE_MESSAGE_TABLE_CREATE);
		db.execSQL(GROUP_TABLE_CREATE);
		db.execSQL(MEMBER_TABLE_CREATE);

	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			Log.e("tag","执行到删表~~");
			db.execSQL("DROP TABLE IF EXISTS uers");
		} catch (Exception e) {
			Log.e("DbOpenHelper", e.getMessage(), e);
		}
        try {
            db.execSQL("DROP TABLE IF EXISTS new_friends_msgs");
        } catch (Exception e) {
            Log.e("DbOpenHelper", e.getMessage(), e);
        }
        try {
            db.execSQL("DROP TABLE IF EXISTS groups");
        } catch (Exception e) {
            Log.e("DbOpenHelper", e.getMessage(), e);
        }
        try {
            db.execSQL("DROP TABLE IF EXISTS member");
        } catch (Exception e) {
            Log.e("DbOpenHelper", e.getMessage(), e);
        }
		onCreate(db);
        // After the schema is recreated the user is logged out, and stored user info is deleted
        // only once logout succeeds; errors and progress are ignored.
        WeltaniaChat.getInstance().logout(new EMCallBack() {

            @Override
            public void onSuccess() {

                try {


                    UserInfoSharePreferences.deleteUserInfo(mContext);


                } catch (Exception e) {
                    Log.e("DbOpenHelper", e.getMessage(), e);
                }

            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {

            }
        });

	}

	public void closeDB() {
		if (instance != null) {
			try {
				// getWritableDatabase returns the database, opening it first if needed, so the
				// close always has a handle.
				SQLiteDatabase db = instance.getWritableDatabase();
				db.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Cleared even if closing failed, so the next getInstance builds a fresh helper.
			instance = null;
		}
	}
}
