/*
 * Keeps one string under a single key in a private preferences file named from the app package
 * name plus a fixed suffix. The constructor opens that file. The setter writes the string with a
 * synchronous commit, the getter reads it back, and clear wipes every key in the file.
 */
package com.weltania.chat.service.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存提示登录的帐号信息
 */
public class HitCallSharedPreferencesName {

    private  static final String HITTYPE_CALL="hittype";
    private  static final String HITCALL_NAME="hitname";

    private SharedPreferences sharedPreferencef;
    private Context context;
    private String hitname;


    public HitCallSharedPreferencesName(Context context){
        this.context = context;
        hitname = this.context.getPackageName()+"hitpreferences";
        sharedPreferencef = this.context.getSharedPreferences(hitname,Context.MODE_PRIVATE );
    }

    /**
     * 读取
     */
    public String  gethitName(){
        // An empty string comes back when nothing was stored or after clear.
        String hitname =sharedPreferencef.getString(HITCALL_NAME,"");
        return hitname;
    }


    /**
     * 存储登录信息
     * @param name
     */
    public void setloginName( String name){
        SharedPreferences.Editor editor = sharedPreferencef.edit();
        editor.putString(HITCALL_NAME,name);
        editor.commit();
    }

    /**
     * 清除登录数据
     */
    public void clear(){
        SharedPreferences.Editor editor = sharedPreferencef.edit();
        editor.clear();
        editor.commit();
    }

}
