/*
 * Saves a UserInfoModel as one JSON string under a single key in the "userInfo" preferences file,
 * reads it back with Gson, and can wipe the file. Mode 0 is Context.MODE_PRIVATE.
 */
package com.weltania.chat.service.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.weltania.chat.service.model.UserInfoModel;

public class UserInfoSharePreferences {


    private static final String PRODUCT_SHAREDPREFERENCES = "userInfo";
    private static final String USER_INFO = "userInfo";

    /**
     * 保存用户信息
     *
     * @param loginModel
     * @param context
     */
    public static void saveUserInfo(UserInfoModel loginModel, Context context) {

        Gson gson = new Gson();
        // Gson serializes the whole model, so fields added to it are saved without any change
        // here.
        String userInfo = gson.toJson(loginModel);
        Log.d("TAG", "userInfo:" + userInfo);

        SharedPreferences userInfoPreferences = context.getSharedPreferences(PRODUCT_SHAREDPREFERENCES, 0);
        SharedPreferences.Editor editor = userInfoPreferences.edit();
        editor.putString(USER_INFO, userInfo);
        editor.commit();
    }

    /**
     * 获取用户信息
     *
     * @param context
     * @return
     */
    public static UserInfoModel getUserInfo(Context context) {

        SharedPreferences hackCarPreferences = context.getSharedPreferences(PRODUCT_SHAREDPREFERENCES, 0);
        // With the empty default, Gson returns null when nothing was saved, so callers get null in
        // that case. JSON that Gson cannot parse instead yields an empty new UserInfoModel.
        String userInfo = hackCarPreferences.getString(USER_INFO, "");

        UserInfoModel userInfoModel = null;
        try {
            Gson gson = new Gson();
            userInfoModel = gson.fromJson(userInfo, UserInfoModel.class);
        } catch (Exception e) {
            userInfoModel = new UserInfoModel();
        }

        return userInfoModel;
    }


    /**
     * 删除用户信息
     *
     * @param context
     */
    public static void deleteUserInfo(Context context) {

        SharedPreferences userInfoPreferences = context.getSharedPreferences(PRODUCT_SHAREDPREFERENCES, 0);
        // clear removes every key in this file, not just USER_INFO, and commit writes
        // synchronously.
        if (!userInfoPreferences.getAll().isEmpty()) {
            SharedPreferences.Editor editor = userInfoPreferences.edit();
            editor.clear();
            editor.commit();
        }
    }

}
