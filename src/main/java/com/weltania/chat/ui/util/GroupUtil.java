/*
 * Handles command messages from the chat SDK by their integer "type" attribute. Types 1 to 3
 * resync one group, and type 5 updates the stored points and coupons.
 */
package com.weltania.chat.ui.util;

import android.content.Context;
import android.util.Log;

import com.easemob.chat.EMMessage;
import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.event.RefreshIntegral_CouponEvent;

import de.greenrobot.event.EventBus;

public class GroupUtil {
    /**
     * A missing type reads as 0 and, like 4 and any unlisted value, does nothing. For types 1 to 3
     * the group is synced only if the message carries a groupid.
     */
    public static void cmdDetal(EMMessage message, Context mContext) {
        if (message != null) {
            Log.e("tag", "透传消息");
            int touchuan = message.getIntAttribute("type", 0);
            Log.d("dev_user", "cmd msg type = " + touchuan);
            String groupid = null;
            if (touchuan == 1) {
                Log.e("tag", "addedMembers");
                groupid = message.getStringAttribute("groupid", null);
            } else if (touchuan == 2) {
                groupid = message.getStringAttribute("groupid", null);
            } else if (touchuan == 3) {
                groupid = message.getStringAttribute("groupid", null);
            } else if (touchuan == 4)
                ;
            else if (touchuan == 5) {
                // Only positive values overwrite the stored figures, so integral 30 with coupon 0
                // sets the integral to "30" and keeps the old coupon.
                int integral = message.getIntAttribute("integral", 0);
                int coupon = message.getIntAttribute("coupon", 0);
                UserInfoModel info = UserInfoSharePreferences.getUserInfo(mContext);
                if (info != null && integral > 0)
                    info.setIntegral(integral + "");
                if (info != null && coupon > 0)
                    info.setCoupon(coupon + "");
                // The user info is saved before the refresh event is posted, so listeners read the
                // updated values.
                UserInfoSharePreferences.saveUserInfo(info, mContext);
                EventBus.getDefault().post(new RefreshIntegral_CouponEvent());
            }

            if ((touchuan == 1 || touchuan == 2 || touchuan == 3) && groupid != null)
                MainUtil.synchronizationGroupInfo(mContext, groupid);

        }
    }
}
