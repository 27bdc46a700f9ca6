/*
 * Holds daily-sign data in a private file named from the package name plus a fixed suffix: an
 * integer score, a timestamp stored as a string, and two boolean flags. Each setter writes one key
 * and commits synchronously. Each getter reads one key with a default of 0, false or "0".
 */
package com.weltania.chat.service.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @ClassName: IntegralSharedPreference
  */
public class IntegralSharedPreference {
    private SharedPreferences sharedPreferencef;
    private Context context;
    private String preferenceName;
    private String userIntegral="userIntegral";
    private String timestamp = "timestamp";
    private String needPopSign = "needPopSign";
    private String hassigned= "hassigned";
    public IntegralSharedPreference(Context context) {
        this.context = context;
        preferenceName = this.context.getPackageName()+"DailySign";
        sharedPreferencef = this.context.getSharedPreferences(preferenceName,Context.MODE_PRIVATE );
    }

    public void setIntegral(int integral){
        SharedPreferences.Editor editor = sharedPreferencef.edit();
        editor.putInt(userIntegral,integral);
        editor.commit();
    }

    public int getIntegral(){
        int integral = sharedPreferencef.getInt(userIntegral,0);
        return integral;
    }

    /**
     * 快速签到时间毫秒
     * @param timeStamp
     */
    public void setTimestamp (String timeStamp){
        SharedPreferences.Editor editor = sharedPreferencef.edit();
        editor.putString(timestamp,timeStamp);
        editor.commit();
    }
    public long getTimeStamp (){
        String timestamp = sharedPreferencef.getString(IntegralSharedPreference.this.timestamp,"0");
        // The stored string is read as a whole number and multiplied by 1000, so a stored "120"
        // returns 120000 and an absent value returns 0. Text that is not a whole number makes
        // Long.parseLong throw NumberFormatException.
        return Long.parseLong(timestamp)*1000L;
    }

    public void setNeedPopSign (boolean needSign){
        SharedPreferences.Editor editor = sharedPreferencef.edit();
        editor.putBoolean(needPopSign,needSign);
        editor.commit();
    }

    public boolean getNeedSign (){
        boolean needSign = sharedPreferencef.getBoolean(needPopSign,false);
        return needSign;
    }
    /**
     * 每次是否需要记录签到的状态
     */
    public void setHassigned (boolean hassigned){
        SharedPreferences.Editor editor = sharedPreferencef.edit();
        // The key field is qualified because the parameter shadows the field of the same name.
        editor.putBoolean(IntegralSharedPreference.this.hassigned,hassigned);
        editor.commit();
    }

    public boolean getHasSigned (){
        return sharedPreferencef.getBoolean(hassigned, false);
    }

}
