/*
 * Stores contacts in the SQLite table named by TABLE_NAME and keeps WeltaniaChat's in-memory
 * contact map in step with single-contact changes. saveContactList clears the table and rewrites
 * it in one transaction. getContactList reads every row back into User objects keyed by username
 * and gives each one an index header letter. deleteContact and saveContact change one row and then
 * the in-memory map, and searchByKey runs a substring match on nick or company. Every method goes
 * through dbHelper, which only the constructors set.
 */
package com.weltania.chat.service.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.easemob.util.HanziToPinyin;
import com.weltania.chat.domain.User;
import com.weltania.newreviewsandroid.WeltaniaChat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯录好友
 * 
 */
public class UserDao {

    /**
     * Table and column names used by every query here; each column constant is used both when
     * writing ContentValues and when reading cursors, so a change must match the table's schema.
     */
    public static final String TABLE_NAME = "uers";
    public static final String COLUMN_NAME_NICK = "nick";
    public static final String COLUMN_NAME_REMARK="remark";
    public static final String COLUMN_NAME_IS_STRANGER = "is_stranger";
    public static final String COLUMN_NAME_ID = "username";
    public static final String COLUMN_COMPANY = "company";
    public static final String COLUMN_POSITION= "jobposition";
    public static final String COLUMN_PRODUCT= "products";
    public static final String COLUMN_AREA= "area";
    public static final String COLUMN_AVATAR= "avatar";
    public static final String COLUMN_AUTHENTICATION= "authentication";
    
    /**
     * Takes the helper from DbOpenHelper.getInstance; each method later asks it for a readable or
     * writable database.
     */
    public UserDao(Context context) {
        dbHelper = DbOpenHelper.getInstance(context);
    }

    /**
     * firstClose 为 true 时先关闭已有的数据库帮助类再重新获取
     */
    public UserDao(Context context, boolean firstClose) {
        // When firstClose is true, the helper's close runs before the helper is fetched again; any
        // exception from either step is discarded.
        try {
            if (firstClose) {
                DbOpenHelper.getInstance(context).close();
            }
            dbHelper = DbOpenHelper.getInstance(context);
        } catch (Exception e) {}
    }
    
    private DbOpenHelper dbHelper;

    /**
     * 保存好友list
     * 
     * @param contactList
     */
    public void saveContactList(List<User> contactList) {
    	// The size is read before anything else, so a null list throws here before the database is
    	// touched, while an empty list still clears the table.
    	Log.e("tag", "保存好友list contactList.size() = "+contactList.size());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Log.e("tag", "saveContactList()    db.isOpen() = "+db.isOpen());
        // The delete and all inserts share one transaction: if any step throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back, so the old rows stay;
        // the failure is only logged, not rethrown.
        db.beginTransaction();
        try {
        	if(db.isOpen()){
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
        			values.put(COLUMN_NAME_REMARK, user.getRemark());
        			values.put(COLUMN_AUTHENTICATION, user.getAuthentication());
        			// A null nick is left out of the values, so the new row's nick column gets the
        			// table default.
        			if(user.getNick() != null)
        				values.put(COLUMN_NAME_NICK, user.getNick());
        			
        			db.replace(TABLE_NAME, null, values);
        		}
        	}
            db.setTransactionSuccessful();
        } catch(Exception e ){
        	Log.e("tag", "存储通讯录好友 事务失败"+e);
        } finally {
            db.endTransaction();
        }

    }
    
    /**
     * 获取好友list
     * 
     * @return
     */
    public Map<String, User> getContactList() {
        // Builds a new map on each call; if the database is not open, the map is returned empty.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Map<String, User> users = new HashMap<String, User>();
        
        Log.e("tag", "getContactList()    db.isOpen() = "+db.isOpen());
        if(db.isOpen()){
        	
        	Log.e("tag", "开始读取通讯录好友");
        	Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);
        	try {
        		while (cursor.moveToNext()) {
        			String username = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ID));
        			String nick = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NICK));
        			String company = cursor.getString(cursor.getColumnIndex(COLUMN_COMPANY));
        			String position = cursor.getString(cursor.getColumnIndex(COLUMN_POSITION));
        			String product = cursor.getString(cursor.getColumnIndex(COLUMN_PRODUCT));
        			String area = cursor.getString(cursor.getColumnIndex(COLUMN_AREA));
        			String avatar = cursor.getString(cursor.getColumnIndex(COLUMN_AVATAR));
        			String remark = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REMARK));
        			String authentication = cursor.getString(cursor.getColumnIndex(COLUMN_AUTHENTICATION));

        			User user = new User();
        			user.setUsername(username);
        			user.setNick(nick);
        			user.setCompany(company);
        			user.setPosition(position);
        			user.setProduct(product);
        			user.setArea(area);
        			user.setAvatar(avatar);
        			user.setRemarks(remark);
        			user.setAuthentication(authentication);
        			
        			// Picks the text whose first letter files the contact: a remark with visible
        			// text, else a nick with visible text, else the username; for example, remark
        			// "  " with nick "alice" gives "alice".
        			String headerName = null;
        			if (!TextUtils.isEmpty(user.getRemark()) && !TextUtils.isEmpty(user.getRemark().trim())) {
        				headerName = user.getRemark();
        			} else if (!TextUtils.isEmpty(user.getNick()) && !TextUtils.isEmpty(user.getNick().trim())) {
        				headerName = user.getNick();
        			} else {
        				headerName = user.getUsername();
        			}
        			// Rows with a null username are skipped and never reach the map.
        			if(username != null){
        				// These four usernames get an empty header instead of a letter.
        				if (username.equals("item_new_friends") || username.equals("item_groups") 
        						|| username.equals("phone_contact_list")
        						|| username.equals("label_auto_group")) {
        					user.setHeader("");
        				} else if (Character.isDigit(headerName.charAt(0))) {
        					user.setHeader("#");
        				} else {
        					try {
        						headerName = headerName.trim();
        						// Converts the first character of the trimmed name with
        						// HanziToPinyin and keeps the first letter of the first token's
        						// target, upper-cased; nick "alice" gives "A".
        						user.setHeader(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1)
        								.toUpperCase());
        						char header = user.getHeader().toLowerCase().charAt(0);
        						// Anything outside a to z after lower-casing falls back to "#",
        						// and so does any exception from the conversion, such as an empty
        						// token list.
        						if (header < 'a' || header > 'z') {
        							user.setHeader("#");
        						}
        					} catch (Exception e) {
        						user.setHeader("#");
        					}
        				}
        				// Keyed by username, so a later row with the same username replaces an
        				// earlier one.
        				users.put(username, user);
        			}
        		}
        	}catch(Exception e){
        		// An exception anywhere in the loop ends the read, so the map holds only the rows
        		// read before it; the cursor is still closed.
        		Log.e("tag", "读取通讯录好友异常了"+e);
        	}finally{
        		cursor.close();
        	}
        }else{
        	Log.e("tag", "数据库没有打开 读取数据失败");
        }
        return users;
    }

    /**
     * 删除一个联系人 
     * 
     * @param username
     */
    public void deleteContact(String username){
    	Log.e("tag", "删除一个联系人 deleteContact username = "+username);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Log.e("tag", "deleteContact("+username+")    db.isOpen() = "+db.isOpen());
        if(db.isOpen()){
        	try{
        		db.delete(TABLE_NAME, COLUMN_NAME_ID + " = ?", new String[]{username});
        	}catch(Exception e){
        		Log.e("tag", "删除好友异常");
        	}
        }
        // The in-memory contact map is updated even when the database was not open or the delete
        // failed.
        WeltaniaChat.getInstance().getContactList().remove(username);
    }
    
    /**
     * 保存一个联系人 
     * 
     * @param user
     */
    public void saveContact(User user){
    	Log.e("tag", "保存一个联系人saveContact user.toString() = " +user.toString());
    	try{
    		// Writes the same columns as saveContactList and also leaves out a null nick.
    		SQLiteDatabase db = dbHelper.getWritableDatabase();
    		ContentValues values = new ContentValues();
    		values.put(COLUMN_NAME_ID, user.getUsername());
    		values.put(COLUMN_COMPANY, user.getCompany());
    		values.put(COLUMN_POSITION, user.getPosition());
    		values.put(COLUMN_PRODUCT, user.getProduct());
    		values.put(COLUMN_AREA, user.getArea());
    		values.put(COLUMN_AVATAR, user.getAvatar());
    		values.put(COLUMN_NAME_REMARK, user.getRemark());
    		values.put(COLUMN_AUTHENTICATION, user.getAuthentication());
    		
    		if(user.getNick() != null){
    			Log.e("tag", "保存一个联系人1 ");
    			values.put(COLUMN_NAME_NICK, user.getNick());
    		}
    		if(db.isOpen()){
    			Log.e("tag", "保存一个联系人2 ");
    			// Inserts or replaces the row without a transaction; any exception, including one
    			// from opening the database, is dropped.
    			db.replace(TABLE_NAME, null, values);
    		}
    	}catch(Exception e){}
    	// Runs even when the write failed, so the in-memory map can hold a contact that the table
    	// lacks.
    	WeltaniaChat.getInstance().getContactList().put(user.getUsername(),user);
    }
    
    
    
    public List<User> searchByKey(Context context, String key)
    {
    	List<User> result = new ArrayList<User>();
		// Matches the key anywhere in nick or company; SQLite's LIKE ignores case only for ASCII
		// letters.
		String PHONE_SELECT = "select * from " + TABLE_NAME + " where " + COLUMN_NAME_NICK + " LIKE ? OR " + COLUMN_COMPANY + " LIKE ?";
		// The key is passed as a bound argument, but any % or _ in it still acts as a wildcard,
		// and a null key becomes the text "null".
		String pattern = "%" + key + "%";
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(PHONE_SELECT, new String[]{pattern, pattern});
		try {
			// Only username, nick, company, avatar and position are filled; other User fields stay
			// unset, and an exception while reading leaves the list with the rows read so far.
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				User user = new User();
				user.setUsername(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ID)));
				user.setNick(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NICK)));
				user.setCompany(cursor.getString(cursor.getColumnIndex(COLUMN_COMPANY)));
				user.setAvatar(cursor.getString(cursor.getColumnIndex(COLUMN_AVATAR)));
				user.setPosition(cursor.getString(cursor.getColumnIndex(COLUMN_POSITION)));
				result.add(user);
			}
        } catch (Exception e) {
        	
        }finally {
			if (cursor != null) {
				if (!cursor.isClosed())
					cursor.close();
			}
		}
        return result;
    }
    
    

}
