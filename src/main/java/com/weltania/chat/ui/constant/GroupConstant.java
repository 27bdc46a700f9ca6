/*
 * Holds group-related constants: string keys or type tags, and integer codes. The codes 1 to 7 are
 * consecutive, while START_SYNC, REFRESH_GROUP and ReFRESH_CHAT are 16, 32 and 48, so the two
 * ranges never overlap.
 */
package com.weltania.chat.ui.constant;

public class GroupConstant {
    public final static String SYNC_MODE = "SyncMode";
    //传单独group Id
    public final static String SINGLE_GROUP = "SingleGroup";
    public final static String GROUPINFO_CHANGED = "GroupInfoChanged";

    //同步单个群
    public final static int SYNC_ONE_GROUP = 1;
    //同步所有群
    public final static int SYNC_ALL_GROUPS = 2;

    public final static int DELETE_GROUP = 3;

    public final static int FIRST_LOGIN = 4;

    public final static int DELETE_MEMBER = 5;

    public final static int ADD_MEMBER = 6;

    public final static int GROUP_PROMPT = 7;

    //开始同步
    public final static int START_SYNC = 16;

    public final static int REFRESH_GROUP = 32;

    /**
     * 48 equals 16 plus 32, which is also START_SYNC and REFRESH_GROUP combined bitwise; changing
     * either of those breaks that relation.
     */
    public final static int ReFRESH_CHAT = 48;

    public final static String GROUPID = "GroupID";

    public final static String MEMBERID = "MemberID";

    public final static String TYPE_CREATE_GROUP = "create_group_type";
    public final static String CHAT_INTENT = "chat_intent";
    public final static String TYEP_GROUP = "group_type";
    public final static String TYPE_NULL = "";
    public final static String TYPE_OPEN_ACTIVITY = "open_activity_type";
}
