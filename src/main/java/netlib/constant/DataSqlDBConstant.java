package netlib.constant;

/**
 * Table of the data cache database: one saved reply per request.
 */
public interface DataSqlDBConstant {

    String TABLE_DATA_CACHE = "data_cache";
    /** The request: address and form fields. */
    String COLUMN_REQ_KEY = "req_key";
    /** The reply text. */
    String COLUMN_DATA = "data";
    /** When the reply was saved, in milliseconds. */
    String COLUMN_SAVE_TIME = "save_time";
}
