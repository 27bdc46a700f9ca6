/*
 * Backs the helper's caches with the local database and fixes settings the SDK reads from the
 * model. Contacts come straight from UserDao. Groups come from GroupDao and are converted into
 * GroupInfo objects that carry their member lists. Each call creates its own DAO on the stored
 * context.
 */
package com.weltania.newreviewsandroid;

import android.content.Context;
import android.util.Log;

import com.weltania.applib.model.DefaultHXSDKModel;
import com.weltania.chat.domain.Group;
import com.weltania.chat.domain.User;
import com.weltania.chat.service.db.DbOpenHelper;
import com.weltania.chat.service.db.GroupDao;
import com.weltania.chat.service.db.UserDao;
import com.weltania.chat.service.model.AffiliationsModel;
import com.weltania.chat.service.model.GroupInfo;
import com.weltania.chat.service.model.GroupMemberInfoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Demo model，继承自DefaultHXSDKModel
 * 
 */
public class DemoHXSDKModel extends DefaultHXSDKModel {

    public DemoHXSDKModel(Context ctx) {
        super(ctx);
    }

    @Override
    public boolean getUseHXRoster() {
        // Returns true in every case.
        return true;
    }

    @Override
    public boolean isDebugMode(){
        // Returns true whatever the build type.
        return true;
    }

    public boolean saveContactList(List<User> contactList){
        UserDao dao = new UserDao(context);
        dao.saveContactList(contactList);
        // Always returns true, whatever the DAO does.
        return true;
    }

    public Map<String, User> getContactList() {
        UserDao dao = new UserDao(context);
        Map<String,User> map = dao.getContactList();
        return map;
    }

    /**
     * Keyed by huanxin_group_id. changeModel queries members once per group, so 3 groups cost 1
     * group query plus 3 member queries.
     */
    public Map<String, GroupInfo> getGroupList() {
        GroupDao groupDao = new GroupDao(context);
        List<Group> userList = groupDao.getGroups();
        Map<String,GroupInfo> usermap = new HashMap<>();
        for(Group user : userList){
            Log.e("tag","获取讨论组数据------1");
            usermap.put(user.getHuanxin_group_id(),changeModel(user));
        }
        Log.e("tag","获取讨论组数据------2"+usermap);
        return usermap;
    }
    public void closeDB() {
        // Closes the shared DbOpenHelper instance; the helper calls this on a successful logout.
        DbOpenHelper.getInstance(context).closeDB();
    }

    @Override
    public String getAppProcessName() {
        // A fixed string, equal to APPLICATION_ID in BuildConfig.
        return "com.weltania.chat";
    }

    /**
     * Copies the group's fields into a GroupInfo and fetches its members by group_id rather than
     * huanxin_group_id. Each user maps across with username as userid, avatar as photo and
     * position as jobpositon.
     */
    private GroupInfo changeModel(Group userModel){
        GroupDao groupDao = new GroupDao(context);
        List<GroupMemberInfoModel> members = new ArrayList<>();
        List<String> members_huanxin = new ArrayList<>();
        GroupInfo groupInfo = new GroupInfo();
        groupInfo.setAllowinvites(userModel.isGroup_allowinvites());
        groupInfo.setDescription(userModel.getGroup_describe());
        groupInfo.setGroupid(userModel.getGroup_id());
        groupInfo.setIspublic(userModel.isGroup_is_public());
        groupInfo.setMaxusers(userModel.getGroup_max_count());
        groupInfo.setMembersonly(userModel.isGroup_membersonly());
        groupInfo.setGroupname(userModel.getGroup_name());
        groupInfo.setOwner(userModel.getGroup_owner());
        groupInfo.setHuanxingroupid(userModel.getHuanxin_group_id());
        groupInfo.setAffiliationscount(userModel.getAffiliationscount());
        groupInfo.setIsnotify(userModel.isGroup_is_notify());
        List<User> userList = groupDao.getGroupMembers(userModel.getGroup_id());
        User user;
        for(int i = 0; i < userList.size(); i++){
            user = userList.get(i);
            GroupMemberInfoModel FriendInfoModel = new GroupMemberInfoModel();
            FriendInfoModel.setUserid(user.getUsername());
            FriendInfoModel.setArea(user.getArea());
            FriendInfoModel.setPhoto(user.getAvatar());
            FriendInfoModel.setCompany(user.getCompany());
            FriendInfoModel.setNickname(user.getNick());
            FriendInfoModel.setJobpositon(user.getPosition());
            FriendInfoModel.setRemark(user.getRemark());
            members.add(FriendInfoModel);
        }
        AffiliationsModel affiliationsModel = new AffiliationsModel();
        affiliationsModel.setMembers(members);
        groupInfo.setAffiliations(affiliationsModel);
        return groupInfo;
    }
    
}
