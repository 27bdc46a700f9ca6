/*
 * Configures the chat SDK model with fixed settings (roster use and debug mode on, a fixed process
 * name) and bridges it to the local contact and group DAOs. Contacts are saved and read straight
 * through UserDao. getGroupList reads stored groups and converts each one with changeModel into a
 * GroupInfo that carries its member list, keyed by Huanxin group ID. Every method builds a fresh
 * DAO from the shared context, and closeDB closes the helper singleton for that context.
 */
package com.weltania.chat;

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
 * HuanXin SDK help class
 * 
 */
public class DemoHXSDKModel extends DefaultHXSDKModel {

	public DemoHXSDKModel(Context ctx) {
		super(ctx);
	}

	@Override
	public boolean getUseHXRoster() {
		return true;
	}
	
	@Override
	public boolean isDebugMode(){
	    return true;
	}

	/**
	 * Returns true whatever the DAO does; an exception thrown by the DAO propagates instead of
	 * producing false.
	 */
	public boolean saveContactList(List<User> contactlist) {
		UserDao dao = new UserDao(context);
		dao.saveContactList(contactlist);
		return true;
	}

	public Map<String, User> getContactList() {
		UserDao dao = new UserDao(context);
		return dao.getContactList();
	}

	/**
	 * Keys by Huanxin group ID, so if two stored groups share that ID the later one overwrites the
	 * earlier. Each group runs a separate member query inside changeModel, so the cost grows with
	 * the number of groups.
	 */
	public Map<String, GroupInfo> getGroupList() {
		GroupDao groupDao = new GroupDao(context);
		List<Group> groupList = groupDao.getGroups();
		Map<String,GroupInfo> groupMap = new HashMap<String,GroupInfo>();
		for(Group group : groupList){
		    Log.e("tag", "获取讨论组数据------1");
			groupMap.put(group.getHuanxin_group_id(), changeModel(group));
		}
		Log.e("tag", "获取讨论组数据------2"+groupMap);
		return groupMap;
	}

    public void closeDB(){
        DbOpenHelper.getInstance(context).closeDB();
    }

	@Override
	public String getAppProcessName() {
		// Fixed string, not read from the context.
		return "com.weltania.chat";
	}
	
	/**
	 * Copies the stored group's settings into a GroupInfo, then loads the members and wraps them
	 * in an AffiliationsModel.
	 */
	private  GroupInfo changeModel(Group group){
		GroupDao groupDao = new GroupDao(context);
        List<GroupMemberInfoModel> members=new ArrayList<GroupMemberInfoModel>();
        @SuppressWarnings("unused")
		List<AffiliationsModel> affiliationsmodel=new ArrayList<AffiliationsModel>();
        AffiliationsModel affiliationsModel;
        GroupInfo modelgroup=new GroupInfo();
        modelgroup.setAllowinvites(group.isGroup_allowinvites());
        modelgroup.setDescription(group.getGroup_describe());
        modelgroup.setGroupid(group.getGroup_id());
        modelgroup.setIspublic(group.isGroup_is_public());
        modelgroup.setMaxusers(group.getGroup_max_count());
        modelgroup.setMembersonly(group.isGroup_membersonly());
        modelgroup.setGroupname(group.getGroup_name());
        modelgroup.setOwner(group.getGroup_owner());
        modelgroup.setHuanxingroupid(group.getHuanxin_group_id());
        // Affiliation count comes from the stored group value, not from the members loaded below,
        // so the two can differ.
        modelgroup.setAffiliationscount(group.getAffiliationscount());
        modelgroup.setIsnotify(group.isGroup_is_notify());
        //获取群成员
        List<User> userList=groupDao.getGroupMembers(group.getGroup_id());
        for (int i = 0; i < userList.size(); i++) {
            User user=userList.get(i);
            GroupMemberInfoModel friendInfoModel=new GroupMemberInfoModel();
            friendInfoModel.setUserid(user.getUsername());
            friendInfoModel.setArea(user.getArea());
            friendInfoModel.setPhoto(user.getAvatar());
            friendInfoModel.setCompany(user.getCompany());
            friendInfoModel.setNickname(user.getNick());
            friendInfoModel.setJobpositon(user.getPosition());
            friendInfoModel.setRemark(user.getRemark());
            members.add(friendInfoModel);
        }

        affiliationsModel=new AffiliationsModel();
        affiliationsModel.setMembers(members);
        modelgroup.setAffiliations(affiliationsModel);
        return modelgroup;
	}


}
