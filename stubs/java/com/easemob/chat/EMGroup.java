// Stand-in for the EaseMob chat SDK (com.easemob, 2.x API): a small local replacement.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/** A chat group: id, name, owner and members. */
public class EMGroup {
    private final String groupId;
    String groupName;
    String owner;
    boolean isPublic;
    final List<String> members = new ArrayList<String>();
    final List<String> blockedUsers = new ArrayList<String>();

    EMGroup(String groupId, String owner) {
        this.groupId = groupId;
        this.groupName = groupId;
        this.owner = owner;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getOwner() {
        return owner;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public List<String> getMembers() {
        synchronized (EMChatManager.LOCK) {
            return new ArrayList<String>(members);
        }
    }
}
