/*
 * Stores contacts in a SQLite table reached through DbOpenHelper and reads them back as User
 * objects keyed by username. saveContactList clears the table and writes the whole list.
 * saveContact and deleteContact change one row at a time. getContactList rebuilds each User and
 * gives it a one-character index header taken from its nick or username. Every method checks
 * db.isOpen() and does nothing to the table when the database is not open.
 */
package com.weltania.chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.easemob.util.HanziToPinyin;
import com.weltania.chat.domain.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserDao {


	private DbOpenHelper dbHelper;
	
	public UserDao(Context context){
		dbHelper = DbOpenHelper.getInstance(context);

	}
	/**
	 * When closeDb is true, the helper from DbOpenHelper.getInstance is closed before it is
	 * fetched again and kept, so this object starts from a closed connection.
	 */
	public UserDao(Context context, boolean closeDb) {
		if (closeDb) {
			DbOpenHelper.getInstance(context).close();
		}
		dbHelper = DbOpenHelper.getInstance(context);
	}
	/**
	* 表名
	*/
	public static final String TABLE_NAME = "uers";

	/**
	* id
	*/
	public static final String COLUMN_NAME_ID = "username";
	/**
	* 昵称
	*/
	public static final String COLUMN_NAME_NICK = "nick";
	/**
	* 头像
	*/
	public static final String COLUMN_AVATAR = "avatar";
	/**
	* 是否是陌生人
	*/
	public static final String COLUMN_NAME_IS_STRANGER = "is_stranger";
	
	/**
	 * 公司名称
	 */
	public static final String COLUMN_COMPANY = "company";
	/**
	 * 职位
	 */
	public static final String COLUMN_POSITION = "jobposition";
	/**
	 * 产品
	 */
	public static final String COLUMN_PRODUCT = "products";
	/**
	 * 地区
	 */
	public static final String COLUMN_AREA = "area";
	
	
   /**
	* 保存好友list公司。。。等等；
	*
	* @param contactList
	*/
	public void saveContactList(List<User> contactList) {
		Log.e("tag", "保存好友list contactList.size() = " + contactList.size());
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Log.e("tag", "saveContactList()    db.isOpen() = " + db.isOpen());
		if (db.isOpen()) {
			// All rows are deleted first, so afterwards the table holds only the users in
			// contactList; an empty list leaves the table empty.
			db.delete(TABLE_NAME, null, null);
			for (User user : contactList) {
				Log.e("tag", "存储好友");
				ContentValues values = new ContentValues();
				values.put(COLUMN_NAME_ID, user.getUsername());
				values.put(COLUMN_COMPANY, user.getCompany());
				values.put(COLUMN_POSITION, user.getPosition());
				values.put(COLUMN_PRODUCT, user.getProduct());
				values.put(COLUMN_AREA, user.getArea());
				values.put(COLUMN_AVATAR, user.getAvatar());
				// The nick is put only when non-null, so a null nick leaves that column without a
				// value in the written row.
				if (user.getNick() != null)
					values.put(COLUMN_NAME_NICK, user.getNick());

				// replace is SQLite's INSERT OR REPLACE, so a row that clashes on a unique key is
				// swapped out instead of failing.
				db.replace(TABLE_NAME, null, values);
			}
		}
	}
	
	/**
	 * Returns username to User for every stored row; the map is empty when the database is not
	 * open or the table has no rows.
	 */
	public Map<String, User> getContactList() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Map<String, User> users = new HashMap<String, User>();
		Log.e("tag", "getContactList()    db.isOpen() = " + db.isOpen());
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);
			try {
			while (cursor.moveToNext()) {
				String username = cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_ID));
				String nick = cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_NICK));
				String company = cursor.getString(cursor
						.getColumnIndex(COLUMN_COMPANY));
				String position = cursor.getString(cursor
						.getColumnIndex(COLUMN_POSITION));
				String product = cursor.getString(cursor
						.getColumnIndex(COLUMN_PRODUCT));
				String area = cursor.getString(cursor
						.getColumnIndex(COLUMN_AREA));
				String avatar=cursor.getString(cursor.getColumnIndex(COLUMN_AVATAR));
				User user = new User();
				user.setUsername(username);
				user.setNick(nick);
				user.setCompany(company);
				user.setPosition(position);
				user.setProduct(product);
				user.setArea(area);
				user.setAvatar(avatar);
				// The header source is the nick when it has non-blank text, otherwise the
				// username; for example, a nick of "  " falls back to the username.
				String headerName = null;
				if (!TextUtils.isEmpty(user.getNick())&&!TextUtils.isEmpty(user.getNick().trim())) {
					headerName = user.getNick();
				} else {
					headerName = user.getUsername();
				}
				headerName = headerName == null ? null : headerName.trim();
				if (username != null) {
					// These four reserved usernames always get an empty header, whatever their
					// nick.
					if (username.equals("item_new_friends")
							|| username.equals("item_groups")
							|| username.equals("phone_contact_list")
							|| username.equals("label_auto_group")) {
						user.setHeader("");
					} else if (Character.isDigit(headerName.charAt(0))) {
						user.setHeader("#");
					} else {
						try {
							// The first character is converted with HanziToPinyin, and the first
							// letter of its target is upper-cased; for example, a target starting
							// with "z" gives the header "Z".
							user.setHeader(HanziToPinyin.getInstance()
									.get(headerName.substring(0, 1)).get(0).target.substring(0, 1)
									.toUpperCase());
							char header = user.getHeader().toLowerCase()
									.charAt(0);
							if (header < 'a' || header > 'z') {
								user.setHeader("#");
							}
						} catch (Exception e) {
							user.setHeader("#");
						}
					}

					// Rows with a null username are skipped; a repeated username overwrites the
					// earlier map entry.
					users.put(username, user);
				}
			}
			} finally {
				// The cursor is closed in finally, so it is released even if building a User
				// throws.
				cursor.close();
			}
		}
		return users;
	}
	/**
	 * 删除好友脚左家公司相关
	 * @param username
	 */
	public void deleteContact(String username) {
		Log.e("tag", "删除一个联系人 deleteContact username = "+username);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Log.e("tag", "deleteContact(" + username + ")    db.isOpen() = " + db.isOpen());
		if (db.isOpen()) {
			// The username is bound as a parameter; if it matches no row, nothing is deleted.
			db.delete(TABLE_NAME, COLUMN_NAME_ID + " = ?", new String[] { username });
		}
	}

	/**
	 * 保存好友脚左家公司相关
	 * @param user
	 */
	public void saveContact(User user) {
		Log.e("tag", "保存一个联系人saveContact user.toString() = "+user.toString());
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME_ID, user.getUsername());
		 values.put(COLUMN_COMPANY, user.getCompany());
		
		 values.put(COLUMN_POSITION, user.getPosition());
		
		 values.put(COLUMN_PRODUCT, user.getProduct());
		
		 values.put(COLUMN_AREA,user.getArea());
		 
		 values.put(COLUMN_AVATAR, user.getAvatar());
		if (user.getNick() != null){
			Log.e("tag", "保存一个联系人1 ");
			values.put(COLUMN_NAME_NICK, user.getNick());
			
		}
		// The values are built before the open check, but the row is written only when the
		// database is open.
		if (db.isOpen()) {
			Log.e("tag", "保存一个联系人2 ");
			db.replace(TABLE_NAME, null, values);
		}
	}
}
