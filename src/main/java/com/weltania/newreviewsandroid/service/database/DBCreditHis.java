/*
 * Lazily creates one process-wide SQLite connection to db_search_history at schema version 9
 * through SearchHistoryHelper, and hands it out via getDB. Once the instance exists, getInstance
 * returns the same object and ignores any Context passed in later.
 */
package com.weltania.newreviewsandroid.service.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 创建数据库
 */
public class DBCreditHis {

	private static DBCreditHis dbCreditHis = null;

	private SQLiteDatabase database;

	private SearchHistoryHelper helper;

	private DBCreditHis(Context context) {
		helper = new SearchHistoryHelper(context, "db_search_history", null,
				9);
		database = helper.getReadableDatabase();

	}

	public static DBCreditHis getInstance(Context context) {
		if (dbCreditHis == null) {
			dbCreditHis = new DBCreditHis(context);

		}
		return dbCreditHis;
	}

	public SQLiteDatabase getDB() {
		return database;
	}
}
