/*
 * Creates and manages a per-user SQLite database holding four tables: contacts (uers), invitation
 * messages, groups and group members. One shared helper is built from the application context, and
 * its file name comes from the chat SDK's current user id at construction. A version change drops
 * and recreates every table, then logs the user out and deletes saved user info. closeDB closes
 * the database and discards the shared helper so the next getInstance opens a fresh one.
 */
package com.weltania.chat.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.easemob.EMCallBack;
import com.weltania.applib.controller.HXSDKHelper;
import com.weltania.chat.WeltaniaChat;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;

public class DbOpenHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes existing installs run onUpgrade, which wipes all four tables.
     */
    private static final int DATABASE_VERSION = 10;

    /**
     * Shared instance; getInstance creates it lazily without synchronisation, and closeDB resets
     * it to null.
     */
    private static DbOpenHelper instance;

    private static final String USERNAME_TABLE_CREATE =
            "CREATE TABLE IF NOT EXISTS uers (nick TEXT, company TEXT, jobposition TEXT, products TEXT, area TEXT, avatar TEXT, username TEXT PRIMARY KEY);";

    private static final String INIVTE_MESSAGE_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS new_friends_msgs (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, groupid TEXT, groupname TEXT, reason TEXT, status INTEGER, isInviteFromMe INTEGER, time TEXT, nickname TEXT, avatar TEXT,company TEXT,job TEXT); ";


    private static final String GROUP_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS groups (group_id TEXT PRIMARY KEY, group_name TEXT, huanxin_group_id TEXT, group_current_count INTEGER,"
            + "group_describe TEXT, group_max_count TEXT, group_owner TEXT,"+"group_is_public BOOLEAN, group_is_notify TEXT, group_allow_invite BOOLEAN, group_member_sonly BOOLEAN);";

    /**
     * Members are keyed by user id plus group, so a user can appear once in each group, and
     * member_in_group may not be null.
     */
    private static final String MEMBER_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS member (member_nick TEXT, member_area TEXT, member_avatar TEXT, member_company TEXT, member_industry TEXT, member_job_position TEXT, member_labels TEXT, member_id TEXT , member_in_group TEXT NOT NULL, " +
            "PRIMARY KEY (member_id,member_in_group));";


    private Context mContext;

    private DbOpenHelper(Context context) {
        super(context, getUserDatabaseName(), null, DATABASE_VERSION);
        mContext = context;
    }

    public static DbOpenHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the helper does not hold on to an Activity.
            instance = new DbOpenHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 用户登录id生成的db名
     */
    private static String getUserDatabaseName() {
        Log.e("tag","HXSDKHelper.getInstance().getHXId() = " +HXSDKHelper.getInstance().getHXId());
        // The file name is the current user id plus "_demo.db", fixed when the helper is built; a
        // later login only reaches a different file after closeDB.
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
        // Each drop has its own try so a failure on one table does not stop the others from being
        // dropped before onCreate rebuilds them.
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
        // Recreates all four tables empty before the logout below runs.
        onCreate(db);


        // 调用logout方法退出账号
        WeltaniaChat.getInstance().logout(new EMCallBack() {
            @Override
            public void onSuccess() {
                try {
                    // Saved user info is deleted only after a successful logout; errors and
                    // progress are ignored.
                    UserInfoSharePreferences.deleteUserInfo(mContext);
                } catch (Exception e) {
                    Log.e("DbOpenHelper", e.getMessage(), e);
                }
            }

            @Override
            public void onProgress(int i, String s) {

            }

            @Override
            public void onError(int i, String s) {

            }
        });


    }

    public void closeDB() {
        if (instance != null) {
            try {
                SQLiteDatabase db = instance.getWritableDatabase();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clearing the instance means the next getInstance builds a new helper using the user
            // id current at that time.
            instance = null;
        }
    }
}
