/*
 * Keeps a local SQLite copy of chat groups and their members in two tables, groups and member,
 * where each member row points to its group through member_in_group holding the group_id. Writes
 * go through replace, either one group or member at a time or in bulk from GroupInfo lists inside
 * one transaction, and reads rebuild Group and User objects from cursor rows. getGroup looks up
 * stored groups by either of their two ids and falls back to the in-memory group map of
 * WeltaniaChat; getMembersName builds a short member-name string on top of it. Most database
 * errors are caught and swallowed, so callers see -1, an empty or partial list, or no change
 * rather than an exception.
 */
package com.weltania.chat.service.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.weltania.chat.domain.Group;
import com.weltania.chat.domain.User;
import com.weltania.chat.service.model.GroupInfo;
import com.weltania.chat.service.model.GroupMemberInfoModel;
import com.weltania.chat.ui.util.ChageModelUtil;
import com.weltania.newreviewsandroid.WeltaniaChat;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地群组操作dao
 */
public class GroupDao {
	/**
	 * Column names of the group table; updateGroup takes ContentValues keyed by these same names,
	 * so callers should build their keys from these constants.
	 */
	public static final String GROUP_TABLE_NAME = "groups";
	public static final String COLUMN_NAME_GROUP_ID = "group_id";
	public static final String COLUMN_NAME_GROUP_NAME = "group_name";
	public static final String COLUMN_NAME_CREATE_TIME = "group_name_create_time";
	public static final String COLUMN_NAME_ALLOWINVITE = "group_allow_invite";
	public static final String COLUMN_NAME_CURRENT_COUNT = "group_current_count";
	public static final String COLUMN_NAME_MAX_COUNT = "group_max_count";
	public static final String COLUMN_NAME_DESCRIBE = "group_describe";
	public static final String COLUMN_NAME_OWNER = "group_owner";
	public static final String COLUMN_NAME＿ISPUBLIC = "group_is_public";
	public static final String COLUMN_NAME_MEMBERSONLY = "group_member_sonly";
	public static final String COLUMN_NAME_IS_NOTIFY = "group_is_notify";
	public static final String COLUMN_NAME_NAME_IN_GROUP = "group_name_in_group";
	public static final String COLUMN_NAME_HUANXIN_GROUP_ID = "huanxin_group_id";

	
	/**
	 * Obtained once in the constructor and used by every method to get the database for each call.
	 */
	private DbOpenHelper dbHelper;
	
	public GroupDao(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}
	
	/**
	 * 删除所有群组及所有群组成员
	 */
	public void deleteMembersAndGroups(){
		// The database is fetched and the transaction opened before getGroups is read, so the list
		// and the deletes below belong to one transaction on this thread.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			// getGroups returns an empty list when nothing is stored or the database is closed, in
			// which case the loop is skipped and the empty transaction still commits.
			List<Group> groupslist=getGroups();
			if (groupslist!=null&&!groupslist.isEmpty()){
				 String[] tempGroupIds = new String[groupslist.size()];
				 for (int i=0;i<groupslist.size();i++) {
					 Group group=groupslist.get(i);
					 // deleteGroup also clears the members by group_id, so every group row and its
					 // member rows go in the same pass.
					 deleteMemberByGroupId(group.getGroup_id());
	                   tempGroupIds[i] = group.getGroup_id();
					   deleteGroup(group.getGroup_id());
				   }
			 }
			// Only reached when no exception was thrown; otherwise endTransaction rolls back every
			// delete made since beginTransaction.
			db.setTransactionSuccessful();
		}catch (Exception e){
			Log.e("tag", "删除群组成员 事务出问题了" + e);
		}finally {
			db.endTransaction();
		}

	}
	
	/** 保存群组  不包括成员*/
	public long saveGroup(Group group) {
		// Writes only the group row; members must be saved separately with saveMember under the
		// same group_id.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME_GROUP_ID, group.getGroup_id());
		values.put(COLUMN_NAME_HUANXIN_GROUP_ID, group.getHuanxin_group_id());
		values.put(COLUMN_NAME_GROUP_NAME,group.getGroup_name());
		values.put(COLUMN_NAME_DESCRIBE, group.getGroup_describe());
		values.put(COLUMN_NAME_MAX_COUNT, group.getGroup_max_count());
		// Boolean flags go in through ContentValues as 1 or 0 and are read back by getGroups with
		// a != 0 test.
		values.put(COLUMN_NAME＿ISPUBLIC, group.isGroup_is_public());
		values.put(COLUMN_NAME_ALLOWINVITE, group.isGroup_allowinvites());
		values.put(COLUMN_NAME_MEMBERSONLY, group.isGroup_membersonly());
		values.put(COLUMN_NAME_CURRENT_COUNT, group.getAffiliationscount());
		values.put(COLUMN_NAME_OWNER, group.getGroup_owner());
		// The notify flag is stored as the text "true" or "false", not as 1 or 0; getGroups
		// compares it with "true", so both sides must keep this form.
		values.put(COLUMN_NAME_IS_NOTIFY, group.isGroup_is_notify() ? "true":"false");
		values.put(COLUMN_NAME_NAME_IN_GROUP, group.getNameingroup());
		values.put(COLUMN_NAME_CREATE_TIME, group.getCreatetime());
		long effect = -1;
		try {
			// replace uses INSERT OR REPLACE and returns the new row id, or -1 on failure; -1 is
			// also what is returned when an exception is caught.
			effect = db.replace(GROUP_TABLE_NAME, null, values);
		} catch (Exception e) {
		}
		return effect;
	}

	/** 删除群组及群组成员 */
	public void deleteGroup(String groupid) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();	
		// Members are removed first, matched on member_in_group against the same id used for the
		// group row.
		deleteMemberByGroupId(groupid);
		if (db.isOpen()) {
			try {
				// Matches group_id only; passing the other id of a group (the one getGroup also
				// accepts) deletes nothing.
				db.delete(GROUP_TABLE_NAME, COLUMN_NAME_GROUP_ID + " = ?",
						new String[] { groupid });
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Deletes every member row whose member_in_group equals groupid; a failure is swallowed and
	 * leaves the rows in place.
	 */
	public void deleteMemberByGroupId(String groupid){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.delete(MEMBER_TABLE_NAME, COLUMN_NAME_MEMBER_IN_GROUP + "=?",
					new String[] { groupid });
		} catch (Exception e) {
		}
	}
	
	/**
	 * 删除多个群组
	 */
	public void deleteGroups(String[] groupids) {
		// Only group rows are removed here; member rows for these ids are not touched.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			try {
				// The loop sits inside one try, so an exception on one id stops it and the later
				// ids are left undeleted.
				for (String groupid : groupids) {
					db.delete(GROUP_TABLE_NAME, COLUMN_NAME_GROUP_ID + " = ?",
							new String[] { groupid });
				}
			} catch (Exception e) {
			}
		}
	}

	/** 更新群组 */
	public void updateGroup(String groupid, ContentValues values) {
		// Applies only the columns present in values to the row whose group_id matches; no
		// matching row or an error leaves the table unchanged without notice.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			try {
				db.update(GROUP_TABLE_NAME, values, COLUMN_NAME_GROUP_ID
						+ " = ?", new String[] { groupid });
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Column names of the member table; each row ties one user to one group through
	 * member_in_group.
	 */
	public static final String MEMBER_TABLE_NAME = "member";
	public static final String COLUMN_NAME_MEMBER_ID = "member_id";
	public static final String COLUMN_NAME_MEMBER_NICK = "member_nick";
	public static final String COLUMN_NAME_MEMBER_AVATAR = "member_avatar";
	public static final String COLUMN_NAME_MEMBER_AREA = "member_area";
	public static final String COLUMN_NAME_MEMBER_JOB_POSITION = "member_job_position";
	public static final String COLUMN_NAME_MEMBER_COMPANY = "member_company";
	public static final String COLUMN_NAME_MEMBER_INDUSTRY = "member_industry";
	public static final String COLUMN_NAME_MEMBER_LABELS = "member_labels";
	public static final String COLUMN_NAME_MEMBER_IN_GROUP = "member_in_group";
	public static final String COLUMN_NAME_MEMBER_NAME_IN_GROUP = "member_name_in_group";
	public static final String COLUMN_NAME_MEMBER_REMARK = "member_name_remark";
	public static final String COLUMN_NAME_MEMBER_KEY_ID = "member_key_id";

	/**
	 * Writes one member row tied to group_id; nick, avatar, area, position and company come from
	 * user, and the return follows the same -1 rule as saveGroup.
	 */
	public long saveMember(User user, String group_id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME_MEMBER_ID, user.getUsername());
		values.put(COLUMN_NAME_MEMBER_NICK, user.getNick());
		values.put(COLUMN_NAME_MEMBER_AVATAR, user.getAvatar());
		values.put(COLUMN_NAME_MEMBER_AREA, user.getArea());
		values.put(COLUMN_NAME_MEMBER_JOB_POSITION, user.getPosition());
		values.put(COLUMN_NAME_MEMBER_COMPANY, user.getCompany());
		// Must be the group's group_id, because getGroupMembers and the delete methods filter this
		// column by group_id.
		values.put(COLUMN_NAME_MEMBER_IN_GROUP, group_id);
		values.put(COLUMN_NAME_MEMBER_NAME_IN_GROUP, user.getNameingroup());
		long affi_succ = -1;

		if (db.isOpen()) {
			try {
				affi_succ = db.replace(MEMBER_TABLE_NAME, null, values);
			} catch (Exception e) {

			}
		}
		return affi_succ;
	}
	
	/**
	 * 更新数据 保存群组带成员的信息
	 */
	public void svaeGroupMember(List<GroupInfo> groupinfolist) {

		// All groups and members in the list are written inside this one transaction, so they
		// commit together.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		if (db.isOpen()) {
			try {
				// Each entry produces one group row followed by one row per member.
				for (int i = 0; i < groupinfolist.size(); i++){
					GroupInfo  groupInfo=groupinfolist.get(i);
					//插入数据
					ContentValues values = new ContentValues();
					values.put(COLUMN_NAME_GROUP_ID, groupInfo.getGroupid());
					values.put(COLUMN_NAME_HUANXIN_GROUP_ID, groupInfo.getHuanxingroupid());

					values.put(COLUMN_NAME_GROUP_NAME, groupInfo.getGroupname());
					values.put(COLUMN_NAME_DESCRIBE, groupInfo.getDescription());
					values.put(COLUMN_NAME_MAX_COUNT, groupInfo.getMaxusers());
					values.put(COLUMN_NAME＿ISPUBLIC, groupInfo.isIspublic());
					values.put(COLUMN_NAME_ALLOWINVITE, groupInfo.isAllowinvites());
					values.put(COLUMN_NAME_MEMBERSONLY, groupInfo.isMembersonly());
					values.put(COLUMN_NAME_CURRENT_COUNT, groupInfo.getAffiliationscount());
					values.put(COLUMN_NAME_OWNER, groupInfo.getOwner());
					values.put(COLUMN_NAME_IS_NOTIFY, groupInfo.isIsnotify() ? "true":"false");
					values.put(COLUMN_NAME_NAME_IN_GROUP, groupInfo.getNameingroup());
					values.put(COLUMN_NAME_CREATE_TIME, groupInfo.getCreatetime());
					try {
						// Exceptions from single rows are swallowed here, so one failing row does
						// not abort the batch; the other rows still commit.
						db.replace(GROUP_TABLE_NAME, null, values);
					} catch (Exception e) {}

					// If getAffiliations or its member list is null, the resulting exception
					// reaches the outer catch, the transaction is not marked successful and
					// nothing from the whole list is kept.
					for (int j = 0; j < groupInfo.getAffiliations().getMembers().size(); j++){
					GroupMemberInfoModel friendInfoModel=groupInfo.getAffiliations().getMembers().get(j);
                        ContentValues member_values = new ContentValues();
						member_values.put(COLUMN_NAME_MEMBER_ID, friendInfoModel.getUserid());
						member_values.put(COLUMN_NAME_MEMBER_NICK, friendInfoModel.getNickname());
						member_values.put(COLUMN_NAME_MEMBER_AVATAR, friendInfoModel.getPhoto());
						member_values.put(COLUMN_NAME_MEMBER_AREA, friendInfoModel.getArea());
						member_values.put(COLUMN_NAME_MEMBER_JOB_POSITION, friendInfoModel.getJobpositon());
						member_values.put(COLUMN_NAME_MEMBER_COMPANY, friendInfoModel.getCompany());
						member_values.put(COLUMN_NAME_MEMBER_NAME_IN_GROUP, friendInfoModel.getNameingroup());
						member_values.put(COLUMN_NAME_MEMBER_REMARK, friendInfoModel.getRemark());
						// Members are linked by the group's groupid, matching the key used by
						// saveMember and getGroupMembers.
						member_values.put(COLUMN_NAME_MEMBER_IN_GROUP, groupInfo.getGroupid());
						try {
							db.replace(MEMBER_TABLE_NAME, null, member_values);
						} catch (Exception e) {}
					}
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				Log.e("tag", "事务出问题了" + e);
			} finally {
				db.endTransaction();
			}

		}
	}

	/** 删除群组成员 */
	public void deleteMember(String userid, String groupid) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		if(db.isOpen()){
			try {
				// Both user id and group id must match, so the same user stays listed in any other
				// group.
				db.delete(MEMBER_TABLE_NAME, COLUMN_NAME_MEMBER_ID + "=?"
						+ "  and " + COLUMN_NAME_MEMBER_IN_GROUP + "=?",
						new String[] { userid, groupid });
			} catch (Exception e) {
			}
		}
	}
	
	/** 获取群组成员 */
	public List<User> getGroupMembers(String group_id) {
		List<User> list = new ArrayList<User>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String[] columns = new String[] {"_id", COLUMN_NAME_MEMBER_ID, COLUMN_NAME_MEMBER_NICK,
				COLUMN_NAME_MEMBER_AVATAR, COLUMN_NAME_MEMBER_AREA, COLUMN_NAME_MEMBER_JOB_POSITION,
				COLUMN_NAME_MEMBER_COMPANY, COLUMN_NAME_MEMBER_IN_GROUP };
		if (db.isOpen()) {
			// A null projection returns every column, which is what lets the name-in-group and
			// remark columns below be looked up.
			Cursor cursor = db.query(MEMBER_TABLE_NAME, null,
					COLUMN_NAME_MEMBER_IN_GROUP + "=?",
					new String[] { group_id }, null, null, null);

			try {					 
				// An exception partway through keeps the users already added, so the result can be
				// a partial list.
				while (cursor.moveToNext()) {
					User user = new User();
					user.setUsername(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_MEMBER_ID)));
					user.setArea(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_MEMBER_AREA)));
					user.setAvatar(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_MEMBER_AVATAR)));
					user.setCompany(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_MEMBER_COMPANY)));
					user.setNick(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_MEMBER_NICK)));
					user.setPosition(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_MEMBER_JOB_POSITION)));
					user.setNameingroup(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_MEMBER_NAME_IN_GROUP)));
					user.setRemarks(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_MEMBER_REMARK)));
					list.add(user);
				}
			} catch (Exception e) {
			} finally {
				// Closing in finally releases the cursor even when reading a row throws.
				cursor.close();
			}

		}
		return list;
	}

	/** 获取群组 */
	public List<Group> getGroups() {
		List<Group> list = new ArrayList<Group>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			Log.e("tag","开始读取的群组");
			// Reads every stored group in whatever order SQLite returns them; a closed database
			// yields an empty list.
			Cursor cursor = db.rawQuery("select * from " + GROUP_TABLE_NAME,null);
			try {
				while (cursor.moveToNext()) {
					Group group = new Group();
					group.setGroup_id(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GROUP_ID)));
					group.setHuanxin_group_id(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_HUANXIN_GROUP_ID)));
					group.setGroup_describe(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_DESCRIBE)));
					// The maximum count is read back as a string, while the current member count
					// is read as an int.
					group.setGroup_max_count(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_MAX_COUNT)));
					group.setAffiliationscount(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_CURRENT_COUNT)));
					group.setGroup_name(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GROUP_NAME)));
					group.setGroup_owner(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_OWNER)));
					// These flags are stored as 1 or 0. Null or 0 gives false.
					group.setGroup_is_public(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME＿ISPUBLIC)) != 0);
					group.setGroup_allowinvites(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_ALLOWINVITE)) != 0);
					group.setGroup_membersonly(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_MEMBERSONLY)) != 0);
					// Any stored value other than the exact text "true", including null, turns
					// notification off.
					group.setGroup_is_notify("true".equals(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_IS_NOTIFY))));
					group.setNameingroup(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NAME_IN_GROUP)));
					// An exception on any row stops the loop and keeps only the groups read before
					// it.
					group.setCreatetime(cursor.getLong(cursor.getColumnIndex(COLUMN_NAME_CREATE_TIME)));
					list.add(group);
				}
			}catch (Exception e){
				Log.e("tag","读取群组异常了" + e);
			}finally {
				cursor.close();
			}
		}else {
			Log.e("tag","getGroups数据库关闭了");
		}

		return list;
	}

	/** 根据群组id获取群组 */
	public Group getGroup(String groupid) {
		// Reads the whole table on every call, so the cost grows with the number of stored groups.
		List<Group> list = getGroups();
		for (Group group : list) {
			// A stored group matches when groupid equals either of its two ids, checked in this
			// order, and the first match in list order is returned.
			if (group.getHuanxin_group_id().equals(groupid)) {
				return group;
			} else if (group.getGroup_id().equals(groupid)) {
				return group;
			}
		}
		Group group = null;
		// Only used when no stored group matched; the in-memory map is keyed by groupid and its
		// entry is converted to a Group, otherwise the result is null.
		if (WeltaniaChat.getInstance() != null && WeltaniaChat.getInstance().getGroupList() != null && WeltaniaChat.getInstance().getGroupList().containsKey(groupid)) {
			group = ChageModelUtil.groupInfoToGroup(WeltaniaChat.getInstance().getGroupList().get(groupid));
		}
		return group;
	}

	/** 拼接群组成员名称（最多10个） */
	public String getMembersName(String groupid) {
		String retname = "";
		// The lookup accepts either group id, but members are then read by the group's group_id.
		Group group = getGroup(groupid);
		if (group == null) {
			return retname;
		} else {
			List<User> users = getGroupMembers(group.getGroup_id());
			// At most ten nicks are joined; a group with 12 members yields only the first ten in
			// query order.
			if (users.size() < 10) {
				for (User member : users) {
					retname += member.getNick() + "、";
				}
			} else {
				for (int i = 0; i < 10; i++) {
					retname += users.get(i).getNick() + "、";
				}
			}
			// No members leaves retname empty, and it is returned as is.
			if (retname == null || retname.equals("")) {
				return retname;
			}
			// Each name adds a trailing separator, so the last one is cut: nicks A, B, C give
			// "A、B、C、" and then "A、B、C".
			if (retname.lastIndexOf("、") == retname.length() - 1) {
				retname = retname.substring(0, retname.length() - 1);
			}
		}
		return retname;
	}

	/** 拼接群组成员名称（最多10个） */
	public String getMembersName(List<GroupMemberInfoModel> users) {
		String retname = "";
		// Same joining and trimming as the other overload, but over the given models in list order
		// and using their show names.
		if (users.size() < 10) {
			for (GroupMemberInfoModel member : users) {
				retname += member.getMemberShowName() + "、";
			}
		} else {
			for (int i = 0; i < 10; i++) {
				retname += users.get(i).getMemberShowName() + "、";
			}
		}
		if (retname == null || retname.equals("")) {
			return retname;
		}
		if (retname.lastIndexOf("、") == retname.length() - 1) {
			retname = retname.substring(0, retname.length() - 1);
		}

		return retname;
	}
	
}
