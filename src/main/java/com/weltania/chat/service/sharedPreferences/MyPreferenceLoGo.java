/*
 * Saves the user's login name, nickname, avatar and login type in a private file named from the
 * package name plus a fixed suffix. Each getter reads one value back on its own, defaulting to an
 * empty string, or -1 for the type.
 */
package com.weltania.chat.service.sharedPreferences;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

/**
 * 保存自己的名字和登录方式了
  */
public class MyPreferenceLoGo {
    private static final String TYPE_STATE = "howMath";
    private static final String LOGIN_NAME = "logiName";
    private static final String NICK_NAME = "nickName";
    private static final String AVATAR = "avatar";

    private static MyPreferenceLoGo preference = null;
    private Context context;
    private String packagename;
    private SharedPreferences sharedPreferences;

    public MyPreferenceLoGo(Context context){
        this.context = context;
        packagename = this.context.getPackageName()+"preferences";
        sharedPreferences = this.context.getSharedPreferences(packagename,Context.MODE_PRIVATE );
    }

    public String getloginName(){
        String lgoinName =sharedPreferences.getString(LOGIN_NAME,"");
        return lgoinName;
    }

    public String getNickName(){
        return sharedPreferences.getString(NICK_NAME,"");
    }

    public String getAvatar(){
        return sharedPreferences.getString(AVATAR,"");
    }

    public int getLoginType(){
        // -1 means no login type has been stored yet.
        return sharedPreferences.getInt(TYPE_STATE,-1);
    }


    /**
     * An empty name or nickname, or a null avatar, leaves that stored value as it was. The type is
     * written on every call, and all changes go in one synchronous commit.
     */
    public void setloginName(String loginame, int type, String nickname,String avatar){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (!TextUtils.isEmpty(loginame)) {
            editor.putString(LOGIN_NAME, loginame);
        }
        if (!TextUtils.isEmpty(nickname)) {
            // Nicknames of 11 characters or more keep only their first 11. A 15-character nickname
            // keeps characters 0 to 10, and a 10-character one is stored whole.
            if (nickname.length() >= 11) {
                editor.putString(NICK_NAME, nickname.substring(0,11));
            } else {
                editor.putString(NICK_NAME, nickname);
            }
        }
        if (avatar != null) {
            editor.putString(AVATAR, avatar);
        }
        editor.putInt(TYPE_STATE,type);
        editor.commit();
        Log.d("TAG", "存储完成============");
    }


    public static MyPreferenceLoGo getInstance(Activity context){
        return null;
    }

}
