/*
 * Turns a dictionary-query JSON response into ChooseData rows stored in the local "choose.db"
 * database and returns a status code. It reads only the first "datalist" entry and saves one row
 * per "rlist" item under that entry's type. For industry queries whose parent id is not "0", it
 * first adds an extra "不限" row for that parent. It returns 0 on success, and 9 on an empty list, a
 * JSON error or a database error; any other nonzero result passes through with nothing saved.
 */
package com.weltania.chat.utils;

import android.content.Context;
import android.util.Log;

import com.weltania.chat.data.ChooseData;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json解析，将方法解析出来存入表中
 */
public class JsonDataDBParser {

    /**
     * isFirstParentID must not be null, and the shown code calls this only on the caller's thread,
     * blocking on database writes.
     */
    public static int parseQueryDicData(Context context, String json, String isFirstParentID , boolean isIndustry) {

        // Replaces every occurrence of the text "null" with "[]", so null JSON values parse as
        // empty arrays.
        String newStr = json.replaceAll("null", "[]");

        int recode;
        try {
            JSONObject obj = new JSONObject(newStr);
            recode = obj.getInt("result");
            // Read only for presence: a response without "msg" throws and yields 9.
            obj.getString("msg");

            if (recode == 0) {
                JSONArray providerArr = obj.getJSONArray("datalist");
                JSONObject jsonProvider = providerArr.getJSONObject(0);
                String name = jsonProvider.getString("type");
                JSONArray cityArr = jsonProvider.getJSONArray("rlist");

                int size = cityArr.length();
                if (size > 0) {
                    DbUtils db = DbUtils.create(context, "choose.db");
                    ArrayList<ChooseData> chooseDatas = new ArrayList<ChooseData>();

                    for (int j = 0; j < size; j++) {
                        JSONObject cityobj = cityArr.getJSONObject(j);
                        // Only before the first item: the "不限" row takes the level of that first
                        // item and gets no child id.
                        if (!isFirstParentID.equals("0") && j == 0 && isIndustry) {
                            Log.d("TAG" , "不限parent" + isFirstParentID + "当前级别第" + j + "条，不限");
                            ChooseData city = new ChooseData();
                            city.setName("不限");
                            city.setPrarentId(isFirstParentID);
                            city.setType(name);
                            city.setLevel(cityobj.getString("level"));
                            city.setHaschild("0");
                            db.save(city);
                        }

                        ChooseData city = new ChooseData();
                        city.setType(name);
                        city.setChildId(cityobj.getString("id"));
                        city.setName(cityobj.getString("name"));
                        city.setLevel(cityobj.getString("level"));
                        city.setPrarentId(cityobj.getString("parentid"));
                        city.setHaschild(cityobj.getString("haschild"));
                        Log.d("TAG", "choose:" + city.toString());
                        db.save(city);
                    }
                    Log.d("TAG" , "数据添加完成");

                } else {
                    WeltaniaUtils.showSimpleDialog(context , "暂无数据！");
                    // An empty list is reported to the user and mapped to the same failure code as
                    // a parse error.
                    recode = 9;
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
            recode = 9;
        } catch (DbException e) {
            e.printStackTrace();
            Log.d("TAG" , "数据库读取异常");
            recode = 9;
        }

        return recode;
    }
}
