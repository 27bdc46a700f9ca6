/*
 * Stores a VersionNumModel as a JSON string in the "version_num" preferences file, reads it back
 * and clears it. Reading never returns null: when nothing usable is stored, it returns a fixed
 * default model.
 */
package com.weltania.chat.service.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.weltania.chat.service.model.VersionNumModel;
import com.weltania.chat.utils.WeltaniaUtils;

public class VersionNumSharePreferences {
    private static final String VERSION_SHAREDPREFERENCES = "version_num";
    private static final String VERSION_INFO = "version_info";

    /**
     * 保存版本信息
     *
     * @param verModel
     * @param context
     */
    public static void saveVerInfo(VersionNumModel verModel, Context context) {

        Gson gson = new Gson();
        // This is the same Gson round trip as UserInfoSharePreferences, but it uses its own file
        // and key.
        String userInfo = gson.toJson(verModel);
        Log.d("TAG", "userInfo:" + userInfo);

        SharedPreferences verInfoPreferences = context.getSharedPreferences(VERSION_SHAREDPREFERENCES, 0);
        SharedPreferences.Editor editor = verInfoPreferences.edit();
        editor.putString(VERSION_INFO, userInfo);
        editor.commit();
    }

    /**
     * 获取版本信息
     *
     * @param context
     * @return
     */
    public static VersionNumModel getVerInfo(Context context) {

        SharedPreferences verInfoPreferences = context.getSharedPreferences(VERSION_SHAREDPREFERENCES, 0);
        String verInfo = verInfoPreferences.getString(VERSION_INFO, "");

        VersionNumModel userInfoModel = null;
        try {
            Gson gson = new Gson();
            userInfoModel = gson.fromJson(verInfo, VersionNumModel.class);
            // An empty stored value parses to null, so the method falls through to the default
            // without showing a dialog.
            if(userInfoModel != null)
                return userInfoModel;
        } catch (Exception e) {
            // Only a parse exception shows the dialog. The method still returns the default below,
            // so callers get an object either way.
            WeltaniaUtils.showSimpleDialog(context,"服务器维护中");
        }

        //SharedPrefer里没有可用的版本信息时返回一个默认对象
        userInfoModel = new VersionNumModel(0,"1.0.1","",1);
        return userInfoModel;
    }


    /**
     * 删除版本信息
     *
     * @param context
     */
    public static void deleteVerInfo(Context context) {

        SharedPreferences verInfoPreferences = context.getSharedPreferences(VERSION_SHAREDPREFERENCES, 0);
        if (!verInfoPreferences.getAll().isEmpty()) {
            SharedPreferences.Editor editor = verInfoPreferences.edit();
            // clear() returns the same editor, so a single synchronous commit applies it.
            editor.clear().commit();
        }
    }
}
