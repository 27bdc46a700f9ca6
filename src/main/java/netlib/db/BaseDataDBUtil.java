/*
 * Binds the base database utility to a version-2 cache database file by creating its open helper
 * once, in the constructor.
 */
package netlib.db;

import android.content.Context;

import netlib.constant.DataSqlDBConstant;

/** 数据缓存数据库基类
 */
public class BaseDataDBUtil extends BaseDBUtil implements DataSqlDBConstant {

	protected Context context;

	public BaseDataDBUtil(Context context) {
		initDataInConStructors(context);
	}

	/**
	 * initDataInConStructors: 初始化数据
	 * 
	 */
	@Override
	protected void initDataInConStructors(Context context) {
		autogenDBOpenHelper = new DataSQLiteOpenHelper(context, "taxchina_cache_data.db", 2);
	}

}
