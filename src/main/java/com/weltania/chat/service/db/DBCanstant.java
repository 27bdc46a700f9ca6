/*
 * Constants naming the phone-contacts database, its table, columns and version; DBUtil builds its
 * SQL and reads cursor columns from the table and column names.
 */
package com.weltania.chat.service.db;

public class DBCanstant {

    public static final int VERSION = 7;


    public static final String DB_NAME = "db_phone";


    public static final String TABLE_PHONE_NAME = "table_phone";

    public static final String FRIEDNID = "friendid";//好友id

    public static final String NAME = "name";//好友昵称

    public static final String PHONENUMBER = "phonenumber";//手机号

    public static final String STATUS = "status";//是否为好友


}
