/*
 * Converts server response models into the app's Group, User and InviteMessage objects by copying
 * fields one by one. The list methods build a new ArrayList and convert each element in order, so
 * the output matches the input in size and order. A null list throws on size(). Fields that are
 * not copied keep whatever the target class starts with.
 */
package com.weltania.chat.ui.util;

import android.util.Log;

import com.weltania.chat.domain.Group;
import com.weltania.chat.domain.InviteMessage;
import com.weltania.chat.domain.User;
import com.weltania.chat.service.model.FriendInfoModel;
import com.weltania.chat.service.model.GroupInfo;
import com.weltania.chat.service.model.GroupMemberInfoModel;
import com.weltania.chat.service.model.GroupMemberModel;

import java.util.ArrayList;
import java.util.List;

public class ChageModelUtil {


    /**
     * A straight field copy; groupInfoListToGroup reuses it for each element.
     */
    public static Group groupInfoToGroup(GroupInfo groupinfo) {
        Group group = new Group();
        group.setGroup_allowinvites(groupinfo.isAllowinvites());
        group.setGroup_describe(groupinfo.getDescription());
        group.setGroup_id(groupinfo.getGroupid());
        group.setGroup_is_public(groupinfo.isIspublic());
        group.setGroup_max_count(groupinfo.getMaxusers());
        group.setGroup_membersonly(groupinfo.isMembersonly());
        group.setGroup_name(groupinfo.getGroupname());
        group.setGroup_owner(groupinfo.getOwner());
        group.setHuanxin_group_id(groupinfo.getHuanxingroupid());
        group.setAffiliationscount(groupinfo.getAffiliationscount());
        group.setGroup_is_notify(groupinfo.isIsnotify());
        group.setNameingroup(groupinfo.getNameingroup());
        group.setCreatetime(groupinfo.getCreatetime());
        return group;
    }

    /**
     * Reads GroupMemberInfoModel entries. The user id becomes the username and the photo becomes
     * the avatar, and the remark and in-group name are carried over.
     */
    public static List<User> friendInfoToUser(List<GroupMemberInfoModel> list) {
        List<User> members = new ArrayList<User>();
        for (int i = 0; i < list.size(); i++) {
            User user = new User();
            GroupMemberInfoModel friendInfoModel = list.get(i);
            user.setUsername(friendInfoModel.getUserid());
            user.setArea(friendInfoModel.getArea());
            user.setAvatar(friendInfoModel.getPhoto());
            user.setCompany(friendInfoModel.getCompany());
            user.setNick(friendInfoModel.getNickname());
            user.setPosition(friendInfoModel.getJobpositon());
            user.setRemarks(friendInfoModel.getRemark());

            user.setNameingroup(friendInfoModel.getNameingroup());
            members.add(user);
        }
        return members;
    }

    /**
     * Copies only the id, avatar and nickname; area, company and the other profile fields stay
     * unset.
     */
    public static List<User> groupMemberToUser(List<GroupMemberModel> list) {
        List<User> members = new ArrayList<User>();
        for (int i = 0; i < list.size(); i++) {
            User user = new User();
            GroupMemberModel friendInfoModel = list.get(i);
            user.setUsername(friendInfoModel.getGroupNumberId());
            user.setAvatar(friendInfoModel.getGroupAvatar());
            user.setNick(friendInfoModel.getGroupNickname());
            members.add(user);
        }
        return members;
    }

    /**
     * Keeps the input order, and an empty list gives an empty list.
     */
    public static List<Group> groupInfoListToGroup(List<GroupInfo> list) {
        List<Group> groups = new ArrayList<Group>();
        for (int i = 0; i < list.size(); i++) {
            groups.add(groupInfoToGroup(list.get(i)));
        }
        return groups;
    }

    /**
     * Builds an invite record that is already in the BEAGREED state. Its timestamp is the current
     * time in milliseconds, not any time from the model.
     */
    public static InviteMessage FriendInfoModelToInviteMessage(FriendInfoModel model) {
        InviteMessage msg = new InviteMessage();
        msg.setFrom(model.getUserid());
        Log.d("TAG", "System.currentTimeMillis()}}}}}}}}" + System.currentTimeMillis());
        msg.setTime(System.currentTimeMillis());
        msg.setAvatar(model.getPhoto());
        msg.setNickname(model.getNickname());
        msg.setStatus(InviteMessage.InviteMesageStatus.BEAGREED);

        msg.setCompany(model.getCompany());
        msg.setJob(model.getJobposition());
        return msg;
    }

    /**
     * Unlike friendInfoToUser, this also copies products, and it takes the position from
     * getJobposition.
     */
    public static User FriendInfoModelToUser(FriendInfoModel model) {
        User user = new User();
        user.setUsername(model.getUserid());
        user.setNick(model.getNickname());
        user.setAvatar(model.getPhoto());
        user.setCompany(model.getCompany());
        user.setArea(model.getArea());
        user.setProduct(model.getProducts());
        user.setPosition(model.getJobposition());
        user.setRemarks(model.getRemark());
        return user;

    }
}
