/*
 * Picks one of four background drawables for an avatar from a list position or a numeric user id,
 * and looks each one up by name through ResourceUtil.
 */
package com.weltania.chat.ui.util;

import android.content.Context;

import netlib.util.ResourceUtil;

public class AvatarUtil {


    private static AvatarUtil avatarUtil;
    private ResourceUtil resourceUtil;

    /**
     * The context from the first call builds the only instance; contexts passed on later calls are
     * ignored.
     */
    public static AvatarUtil getInstanse(Context mContext) {
        if (avatarUtil == null)
            avatarUtil = new AvatarUtil(mContext);
        return avatarUtil;
    }

    private AvatarUtil(Context mContext) {
        resourceUtil = ResourceUtil.getInstance(mContext);
    }

    /**
     * The position modulo 4 picks the suffix, so position 6 gives "avatar_bg2".
     */
    public int backAvatarId(int position) {
        int mod = position % 4;
        return resourceUtil.getDrawableId("avatar_bg" + mod);
    }

    /**
     * The id must parse as an int, or parseInt throws NumberFormatException; "1234" gives 1234 % 4
     * = 2 and so "avatar_bg2".
     */
    public int backAvatarId(String mUserId) {
        int mod = Integer.parseInt(mUserId) % 4;
        return resourceUtil.getDrawableId("avatar_bg" + mod);
    }


    /**
     * Same index rule as backAvatarId(String), but the name comes from the "avatar_obg" set.
     */
    public int backAvatarYuan(String mUserId) {
        int mod = Integer.parseInt(mUserId) % 4;
        return resourceUtil.getDrawableId("avatar_obg" + mod);
    }

}
