// Stand-in for the EaseMob chat SDK (com.easemob, 2.x API): a small local replacement.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Groups shared by the accounts of this device. The app's own server makes and changes groups
 * (serverSaveGroup, serverDestroyGroup); a group id it never made gets a record on first use: the
 * account that first fetches or sends to it owns it. An account joins a group by fetching it or
 * sending to it. Members hear of group changes through the group change listeners while logged in.
 */
public class EMGroupManager {
    private static final EMGroupManager INSTANCE = new EMGroupManager();

    private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();
    private final List<GroupChangeListener> listeners = new CopyOnWriteArrayList<GroupChangeListener>();

    private EMGroupManager() {
    }

    public static EMGroupManager getInstance() {
        return INSTANCE;
    }

    private static String loggedInUser() throws EaseMobException {
        String me = EMChatManager.getInstance().currentUserOrNull();
        if (me == null) {
            throw new EaseMobException("not logged in");
        }
        return me;
    }

    boolean isKnownGroup(String groupId) {
        synchronized (EMChatManager.LOCK) {
            return groups.containsKey(groupId);
        }
    }

    /** The group, made if new and joined by account unless account was blocked from it; null if blocked. */
    private EMGroup join(String groupId, String account) {
        EMGroup group = groups.get(groupId);
        if (group == null) {
            group = new EMGroup(groupId, account);
            groups.put(groupId, group);
        }
        if (group.blockedUsers.contains(account)) {
            return null;
        }
        if (!group.members.contains(account)) {
            group.members.add(account);
        }
        return group;
    }

    /** The other members a group message from sender goes to; null when sender may not send there. */
    List<String> receiversOf(String groupId, String sender) {
        synchronized (EMChatManager.LOCK) {
            EMGroup group = join(groupId, sender);
            if (group == null) {
                return null;
            }
            List<String> receivers = new ArrayList<String>(group.members);
            receivers.remove(sender);
            return receivers;
        }
    }

    /** Fetches the group, which the logged-in account thereby belongs to. */
    public EMGroup getGroupFromServer(String groupId) throws EaseMobException {
        String me = loggedInUser();
        synchronized (EMChatManager.LOCK) {
            EMGroup group = join(groupId, me);
            if (group == null) {
                throw new EaseMobException("blocked from group " + groupId);
            }
            return group;
        }
    }

    public void createOrUpdateLocalGroup(EMGroup group) {
        synchronized (EMChatManager.LOCK) {
            groups.put(group.getGroupId(), group);
        }
    }

    /** The group as known on this device, or null. */
    public EMGroup getGroup(String groupId) {
        synchronized (EMChatManager.LOCK) {
            return groups.get(groupId);
        }
    }

    /** The public groups, in the order they were made. */
    public List<EMGroupInfo> getAllPublicGroupsFromServer() throws EaseMobException {
        synchronized (EMChatManager.LOCK) {
            List<EMGroupInfo> list = new ArrayList<EMGroupInfo>();
            for (EMGroup group : groups.values()) {
                if (group.isPublic) {
                    list.add(new EMGroupInfo(group.getGroupId(), group.getGroupName()));
                }
            }
            return list;
        }
    }

    /** The users kept out of the group by blockUser. */
    public List<String> getBlockedUsers(String groupId) throws EaseMobException {
        loggedInUser();
        synchronized (EMChatManager.LOCK) {
            EMGroup group = groups.get(groupId);
            if (group == null) {
                throw new EaseMobException("no group " + groupId);
            }
            return new ArrayList<String>(group.blockedUsers);
        }
    }

    public void exitFromGroup(String groupId) throws EaseMobException {
        String me = loggedInUser();
        synchronized (EMChatManager.LOCK) {
            EMGroup group = groups.get(groupId);
            if (group != null) {
                group.members.remove(me);
            }
        }
    }

    /** Removes username from the group and keeps them out; they hear onUserRemoved. */
    public void blockUser(final String groupId, String username) throws EaseMobException {
        loggedInUser();
        final String groupName;
        synchronized (EMChatManager.LOCK) {
            EMGroup group = groups.get(groupId);
            if (group == null) {
                throw new EaseMobException("no group " + groupId);
            }
            group.members.remove(username);
            if (!group.blockedUsers.contains(username)) {
                group.blockedUsers.add(username);
            }
            groupName = group.getGroupName();
        }
        EMChatManager.getInstance().post(username, new EMChatManager.Pending() {
            @Override
            boolean deliver(boolean live) {
                if (listeners.isEmpty()) {
                    return false;
                }
                for (GroupChangeListener listener : listeners) {
                    listener.onUserRemoved(groupId, groupName);
                }
                return true;
            }
        });
    }

    /** Lets applicant into the group; they hear onApplicationAccept from the logged-in account. */
    public void acceptApplication(String applicant, final String groupId) throws EaseMobException {
        final String me = loggedInUser();
        final String groupName;
        synchronized (EMChatManager.LOCK) {
            EMGroup group = groups.get(groupId);
            if (group == null) {
                group = join(groupId, me);
            }
            group.blockedUsers.remove(applicant);
            if (!group.members.contains(applicant)) {
                group.members.add(applicant);
            }
            groupName = group.getGroupName();
        }
        EMChatManager.getInstance().post(applicant, new EMChatManager.Pending() {
            @Override
            boolean deliver(boolean live) {
                if (listeners.isEmpty()) {
                    return false;
                }
                for (GroupChangeListener listener : listeners) {
                    listener.onApplicationAccept(groupId, groupName, me);
                }
                return true;
            }
        });
    }

    // ---- the chat service's own side ----
    // The app's server makes and changes chat groups through the chat service's server interface,
    // not through this SDK; the app's server stand-in calls these two in its place.

    /**
     * Makes group groupId or sets its name, owner, members and visibility; members taken out hear
     * onUserRemoved.
     */
    public void serverSaveGroup(final String groupId, final String groupName, String owner, List<String> members,
                                boolean isPublic) {
        List<String> removed = new ArrayList<String>();
        synchronized (EMChatManager.LOCK) {
            EMGroup group = groups.get(groupId);
            if (group == null) {
                group = new EMGroup(groupId, owner);
                groups.put(groupId, group);
            }
            group.groupName = groupName;
            group.owner = owner;
            group.isPublic = isPublic;
            for (String member : group.members) {
                if (!members.contains(member)) {
                    removed.add(member);
                }
            }
            group.members.clear();
            group.members.addAll(members);
        }
        for (String member : removed) {
            EMChatManager.getInstance().post(member, new EMChatManager.Pending() {
                @Override
                boolean deliver(boolean live) {
                    if (listeners.isEmpty()) {
                        return false;
                    }
                    for (GroupChangeListener listener : listeners) {
                        listener.onUserRemoved(groupId, groupName);
                    }
                    return true;
                }
            });
        }
    }

    /** Removes the group; its members hear onGroupDestroy. */
    public void serverDestroyGroup(final String groupId) {
        final EMGroup group;
        synchronized (EMChatManager.LOCK) {
            group = groups.remove(groupId);
        }
        if (group == null) {
            return;
        }
        for (String member : group.getMembers()) {
            EMChatManager.getInstance().post(member, new EMChatManager.Pending() {
                @Override
                boolean deliver(boolean live) {
                    if (listeners.isEmpty()) {
                        return false;
                    }
                    for (GroupChangeListener listener : listeners) {
                        listener.onGroupDestroy(groupId, group.getGroupName());
                    }
                    return true;
                }
            });
        }
    }

    public void addGroupChangeListener(GroupChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        EMChatManager.getInstance().deliverPending();
    }

    public void removeGroupChangeListener(GroupChangeListener listener) {
        listeners.remove(listener);
    }
}
