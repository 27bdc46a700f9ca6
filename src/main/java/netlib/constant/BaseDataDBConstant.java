package netlib.constant;

/** 数据缓存框架数据库常量 
 */
public interface BaseDataDBConstant {
	/**
	 * 数据库文件名称
	 */
	public static final String DATABASE_NAME = "taxchina_cache_data.db";
	/**
	 * 数据库版本
	 */
	public static final int DB_VERSION = 2;

}
