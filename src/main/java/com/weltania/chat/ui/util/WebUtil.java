/*
 * Parses callback strings from web pages and stores a new points or coupon value in the saved user
 * info.
 */
package com.weltania.chat.ui.util;

import android.content.Context;

import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;

public class WebUtil {
    private static String integraType ="weltania://type=consumptionIntegration";
    private static String couponType ="weltania://type=consumptionCoupon";


    public static void dealh5Data(Context mContext,String data){
        if(data != null){
            String str[] = data.split("&&");
            if(data.startsWith(integraType)) {
                if(str.length>=3) {
                    String strs[] = str[1].split("=");
                    if(strs.length>=2) {
                        String integral = strs[1];
                        UserInfoModel userInfo = UserInfoSharePreferences.getUserInfo(mContext);
                        if(userInfo!=null) {
                            userInfo.setIntegral(integral);
                        }
                        UserInfoSharePreferences.saveUserInfo(userInfo,mContext);
                    }

                }

            } else if(data.startsWith(couponType)){
                if(str.length>=3) {
                    String strs[] = str[1].split("=");
                    if(strs.length>=2) {
                        String coupon = strs[1];
                        UserInfoModel userInfo = UserInfoSharePreferences.getUserInfo(mContext);
                        if(userInfo!=null) {
                            userInfo.setCoupon(coupon);
                        }
                        UserInfoSharePreferences.saveUserInfo(userInfo,mContext);
                    }

                }
            }
        }
    }
}
