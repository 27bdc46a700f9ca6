/*
 * Reads and writes chat groups and their members in the groups and member tables of the per-user
 * database. Groups are stored with replace keyed on group_id, flags as integers and the notify
 * flag as the text "true" or "false"; getGroups reverses these conversions. Members are rows keyed
 * by member id plus owning group id, so deleting a group first removes its member rows. Lookups by
 * id scan the full group list and accept either the local or the Huanxin group id, and the name
 * helpers join up to ten nicknames.
 */
package com.weltania.chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.weltania.chat.domain.Group;
import com.weltania.chat.domain.User;
import com.weltania.chat.service.model.FriendInfoModel;
import com.weltania.chat.service.model.GroupInfo;

import java.util.ArrayList;
import java.util.List;

public class GroupDao {

    /**
     * Table and column names here must match the CREATE statements in DbOpenHelper; changing one
     * without the schema breaks every query that uses it.
     */
    public static final String GROUP_TABLE_NAME = "groups";
    public static final String MEMBER_TABLE_NAME = "member";

    public static final String COLUMN_NAME_GROUP_ID = "group_id";
    public static final String COLUMN_NAME_HUANXIN_GROUP_ID="huanxin_group_id";
    public static final String COLUMN_NAME_MAX_COUNT="group_max_count";
    public static final String COLUMN_NAME_GROUP_NAME = "group_name";
    public static final String COLUMN_NAME_DESCRIBE="group_describe";
    public static final String COLUMN_NAME_OWNER="group_owner";
    public static final String COLUMN_NAME_CURRENT_COUNT="group_current_count";
    public static final String COLUMN_NAME＿ISPUBLIC = "group_is_public";
    public static final String COLUMN_NAME_IS_NOTIFY = "group_is_notify";
    public static final String COLUMN_NAME_ALLOWINVITE = "group_allow_invite";
    public static final String COLUMN_NAME_MEMBERSONLY = "group_member_sonly";

    public static final String COLUMN_NAME_MEMBER_ID="member_id";
    public static final String COLUMN_NAME_MEMBER_KEY_ID="member_key_id";
    public static final String COLUMN_NAME_MEMBER_COMPANY="member_company";
    public static final String COLUMN_NAME_MEMBER_AREA="member_area";
    public static final String COLUMN_NAME_MEMBER_INDUSTRY="member_industry";
    public static final String COLUMN_NAME_MEMBER_JOB_POSITION="member_job_position";
    public static final String COLUMN_NAME_MEMBER_LABELS="member_labels";
    public static final String COLUMN_NAME_MEMBER_AVATAR="member_avatar";
    public static final String COLUMN_NAME_MEMBER_NICK="member_nick";
    public static final String COLUMN_NAME_MEMBER_IN_GROUP="member_in_group";

    /**
     * Shared helper, so every GroupDao works on the same database connection.
     */
    private DbOpenHelper dbHelper;

    public GroupDao(Context context) {
        dbHelper = DbOpenHelper.getInstance(context);
    }



    /**
     * 将所有的群和群成员清空
     * */
    public void deleteMembersAndGroups(){
        // Works group by group, removing member rows before each group row; nothing happens when
        // no groups are stored.
        List<Group> groupslist=getGroups();
        if(groupslist!=null&&!groupslist.isEmpty()){
            String tempGroupIds[]=new String[groupslist.size()];
            for(int i=0;i<groupslist.size();i++){
                Group group=groupslist.get(i);
                deleteMemberByGroupId(group.getGroup_id());
                tempGroupIds[i]=group.getGroup_id();
                deleteGroup(group.getGroup_id());
            }
        }

    }



    /**
     * 保存一个Group
     * */
    public long saveGroup(Group group) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_GROUP_ID, group.getGroup_id());
        values.put(COLUMN_NAME_HUANXIN_GROUP_ID, group.getHuanxin_group_id());
        values.put(COLUMN_NAME_GROUP_NAME, group.getGroup_name());
        values.put(COLUMN_NAME_DESCRIBE, group.getGroup_describe());
        values.put(COLUMN_NAME_MAX_COUNT, group.getGroup_max_count());
        // Boolean flags are bound as 1 or 0, which getGroups turns back into booleans with != 0.
        values.put(COLUMN_NAME＿ISPUBLIC, group.isGroup_is_public());
        values.put(COLUMN_NAME_ALLOWINVITE, group.isGroup_allowinvites());
        values.put(COLUMN_NAME_MEMBERSONLY, group.isGroup_membersonly());
        values.put(COLUMN_NAME_CURRENT_COUNT, (group.getAffiliationscount()));
        values.put(COLUMN_NAME_OWNER, group.getGroup_owner());
        // The notify flag is stored as text, and getGroups treats only the exact string "true" as
        // set.
        values.put(COLUMN_NAME_IS_NOTIFY, group.isGroup_is_notify() ? "true" : "false");
        // replace deletes any row with the same group_id and inserts the new one, so every column
        // is rewritten; it returns the new row id, or -1 on failure.
        long temp=db.replace(GROUP_TABLE_NAME, null, values);
        Log.d("devlog", "groupid = " + group.getGroup_id());
        Log.d("devlog","save group return " + temp);
        return temp;
    }

    /**
     * 删除群
     * */
    public void deleteGroup(String groupid) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Member rows go first so no members stay linked to a group row that no longer exists.
        deleteMemberByGroupId(groupid);
        if (db.isOpen()) {
            db.delete(GROUP_TABLE_NAME, COLUMN_NAME_GROUP_ID + " = ?", new String[] { groupid });
        }

    }
    /**
     * 删除群的所有成员
     * */
    public void deleteMemberByGroupId(String groupid){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String deleteSQL="delete from "+GroupDao.MEMBER_TABLE_NAME+" where "+GroupDao.COLUMN_NAME_MEMBER_IN_GROUP+"=?";
        db.execSQL(deleteSQL, new Object[]{groupid});
    }
    /**
     * Unlike deleteGroup, this removes only group rows and leaves their member rows in place;
     * nothing happens if the database is not open.
     */
    public void deleteGroups(String groupids[]) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            for (String groupid : groupids) {
                db.delete(GROUP_TABLE_NAME, COLUMN_NAME_GROUP_ID + " = ?", new String[] { groupid });
            }
        }
    }

    /**
     * 更新群
     * */
    public void updateGroup(String groupid,ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            // Keys in values must be column names of the groups table; when no row has this
            // group_id nothing changes and no row is created.
            db.update(GROUP_TABLE_NAME, values, COLUMN_NAME_GROUP_ID + " = ?", new String[]{groupid});
        }
    }

    /**
     * 将群成员保存
     * */
    public long saveMember(User user,String group_id){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_MEMBER_ID,user.getUsername());
        values.put(COLUMN_NAME_MEMBER_NICK, user.getNick());
        values.put(COLUMN_NAME_MEMBER_AVATAR, user.getAvatar());
        values.put(COLUMN_NAME_MEMBER_AREA, user.getArea());
        values.put(COLUMN_NAME_MEMBER_JOB_POSITION, user.getPosition());
        values.put(COLUMN_NAME_MEMBER_COMPANY, user.getCompany());
        // member_in_group is NOT NULL, so a null group_id makes replace fail and return -1.
        values.put(COLUMN_NAME_MEMBER_IN_GROUP,group_id);
        // Keyed on member id plus group id, so saving the same user to the same group again
        // overwrites that row; industry and labels are not written and come back NULL after a
        // replace.
        long affi_succ=db.replace(GroupDao.MEMBER_TABLE_NAME, null, values);
        Log.d("devlog","save member return " + affi_succ);
        return affi_succ;
    }

    /**
     * 将群和群成员批量保存
     * */
    public void svaeGroupMember(List<GroupInfo> groupinfolist){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // One transaction covers all groups and members: if anything in the loop throws, the
        // exception is logged and endTransaction rolls everything back, so a failure in the third
        // group also discards the first two.
        db.beginTransaction();
        try{
            for (int i=0;i<groupinfolist.size();i++) {
                GroupInfo groupInfo=groupinfolist.get(i);

                ContentValues values = new ContentValues();
                values.put(COLUMN_NAME_GROUP_ID, groupInfo.getGroupid());
                values.put(COLUMN_NAME_HUANXIN_GROUP_ID,groupInfo.getHuanxingroupid());
                values.put(COLUMN_NAME_GROUP_NAME, groupInfo.getGroupname());
                values.put(COLUMN_NAME_DESCRIBE, groupInfo.getDescription());
                values.put(COLUMN_NAME_MAX_COUNT, groupInfo.getMaxusers());

                values.put(COLUMN_NAME＿ISPUBLIC, groupInfo.isIspublic());
                values.put(COLUMN_NAME_ALLOWINVITE, groupInfo.isAllowinvites());
                values.put(COLUMN_NAME_MEMBERSONLY, groupInfo.isMembersonly());
                values.put(COLUMN_NAME_CURRENT_COUNT, (groupInfo.getAffiliationscount()));
                values.put(COLUMN_NAME_OWNER, groupInfo.getOwner());
                values.put(COLUMN_NAME_IS_NOTIFY, groupInfo.isIsnotify() ? "true" : "false");

                // Same conversions as saveGroup, so rows written here read back the same way
                // through getGroups.
                db.replace(GROUP_TABLE_NAME, null, values);

                // Members come from the group's affiliations and are stored under the local group
                // id, which is what getGroupMembers queries by.
                for(int j=0;j<groupInfo.getAffiliations().getMembers().size();j++){
                    FriendInfoModel friendInfoModel=groupInfo.getAffiliations().getMembers().get(j);

                    ContentValues memberValues = new ContentValues();
                    memberValues.put(COLUMN_NAME_MEMBER_ID,friendInfoModel.getUserid());
                    memberValues.put(COLUMN_NAME_MEMBER_NICK, friendInfoModel.getNickname());
                    memberValues.put(COLUMN_NAME_MEMBER_AVATAR, friendInfoModel.getPhoto());
                    memberValues.put(COLUMN_NAME_MEMBER_AREA, friendInfoModel.getArea());
                    memberValues.put(COLUMN_NAME_MEMBER_JOB_POSITION, friendInfoModel.getJobposition());
                    memberValues.put(COLUMN_NAME_MEMBER_COMPANY, friendInfoModel.getCompany());
                    memberValues.put(COLUMN_NAME_MEMBER_IN_GROUP, groupInfo.getGroupid());

                    db.replace(GroupDao.MEMBER_TABLE_NAME, null, memberValues);
                }

            }
            //设置事务标志为成功，当结束事务时就会提交事务
            db.setTransactionSuccessful();
        }catch(Exception e){
            Log.e("tag", "事务出问题了" + e);
        }finally{
            db.endTransaction();//结束事务
        }


    }

    /**
     * 删除一个群成员
     * */
    public void deleteMember(String userid,String groupid){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String deleteSQL="delete from "+GroupDao.MEMBER_TABLE_NAME+" where "
                +GroupDao.COLUMN_NAME_MEMBER_ID+"=?  and "
                +GroupDao.COLUMN_NAME_MEMBER_IN_GROUP+"=?";
        // Removes only the row for this user in this group; the user's rows in other groups
        // remain.
        db.execSQL(deleteSQL, new Object[]{userid, groupid});
    }




    /**
     * 得到指定群的全部成员，并设置为User对象
     * */
    public List<User> getGroupMembers(String group_id){
        List<User> list = new ArrayList<User>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String[] ss=new String[]{"_id",
                "member_id",
                "member_nick",
                "member_avatar",
                "member_area",
                "member_job_position",
                "member_company",
                "member_in_group"};

        // Reads every column of rows whose member_in_group equals group_id; an unknown id gives an
        // empty list.
        Cursor cursor = db.query(MEMBER_TABLE_NAME, null, "member_in_group=?", new String[]{group_id}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                User user = new User();
                // Only id, nick, avatar, area, job position and company are copied into User;
                // industry and labels are not read.
                user.setUsername(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_MEMBER_ID)));
                user.setArea(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_MEMBER_AREA)));
                user.setAvatar(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_MEMBER_AVATAR)));
                user.setCompany(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_MEMBER_COMPANY)));
                user.setNick(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_MEMBER_NICK)));
                user.setPosition(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_MEMBER_JOB_POSITION)));
                list.add(user);
            }
        } finally {
            // Closed in finally so the cursor is released even if a column lookup throws.
            cursor.close();
        }

        return list;
    }

    /**
     * 取得所有的群
     * */
    public List<Group> getGroups() {
        List<Group> list = new ArrayList<Group>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // If the database is not open, an empty list is returned.
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from " + GROUP_TABLE_NAME, null);
            try {
                while (cursor.moveToNext()) {
                    Group group = new Group();
                    group.setGroup_id(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GROUP_ID)));
                    group.setHuanxin_group_id(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_HUANXIN_GROUP_ID)));
                    group.setGroup_describe(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_DESCRIBE)));
                    group.setGroup_max_count(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_MAX_COUNT)));

                    group.setAffiliationscount((cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_CURRENT_COUNT))));

                    group.setGroup_name(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GROUP_NAME)));
                    group.setGroup_owner(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_OWNER)));

                    group.setGroup_is_public(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME＿ISPUBLIC)) != 0);
                    group.setGroup_allowinvites(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_ALLOWINVITE)) != 0);
                    group.setGroup_membersonly(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_MEMBERSONLY)) != 0);

                    // Null or any text other than "true" reads as not notified.
                    group.setGroup_is_notify(("true".equals(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_IS_NOTIFY)))) ? true : false);
                    list.add(group);

                }
            } finally {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * 根据groupid得到Group对象
     * */
    public Group getGroup(String groupid){
        // Loads every group and searches in memory, so the cost grows with the number of stored
        // groups.
        List<Group> list=getGroups();
        Group group=null;

        for(Group group1:list){
            // Either id may be passed: the first group whose Huanxin id or local id equals groupid
            // wins, and null is returned when none matches.
            if(group1.getHuanxin_group_id().equals(groupid)||group1.getGroup_id().equals(groupid)){
                group=group1;
                break;
            }
        }


        return group;
    }

    /**
     * 根据群组id得到群成员的名字（最多10个）
     * */
    public String getMembersName(String groupid){
        String retname="";
        Group group=getGroup(groupid);
        if(group != null){
            // Members are always fetched by the local group id, even when groupid was the Huanxin
            // id.
            List<User> users=getGroupMembers(group.getGroup_id());
            // Only the first ten nicknames are used; with ten or more members the loop takes
            // indexes 0 to 9.
            if(users.size()<10){
                for(User member:users){
                    retname+=member.getNick()+"、";
                }
            }else{
                for (int i=0;i<10;i++){
                    retname+=users.get(i).getNick()+"、";
                }
            }
            if(retname!=null&& !retname.equals("")){
                // Drops the trailing separator: members A and B give "A、B、", then "A、B". An
                // unknown group or one with no members returns "".
                if(retname.lastIndexOf("、")==(retname.length()-1)){
                    retname=retname.substring(0,retname.length()-1);
                }
            }
        }

        return retname;
    }

    /**
     * 根据FriendInfoModel取出姓名
     * */
    public String getMembersName(List<FriendInfoModel> users){
        String retname="";
        // Same ten-name limit and joining as the overload above, but over the given list without
        // touching the database; an empty list gives "".
        if(users.size()<10){
            for(FriendInfoModel member:users){
                retname+=member.getNickname()+"、";
            }
        }else{
            for (int i=0;i<10;i++){
                retname+=users.get(i).getNickname()+"、";
            }
        }
        if(retname!=null&& !retname.equals("")){
            if(retname.lastIndexOf("、")==(retname.length()-1)){
                retname=retname.substring(0,retname.length()-1);
            }
        }
        return retname;
    }


}
