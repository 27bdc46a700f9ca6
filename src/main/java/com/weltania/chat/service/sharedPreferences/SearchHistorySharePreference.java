/*
 * Keeps search history per user. Each entry is stored as Gson JSON under its keyword, in a private
 * file named from the current user id plus a fixed suffix, so keywords are unique and each user
 * has a separate file. saveItem caps the file at 20 entries. Before adding a new keyword it drops
 * the oldest, using getSortList to order entries newest first by timestamp.
 */
package com.weltania.chat.service.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltania.chat.service.model.SearchHistoryItemModel;
import com.weltania.newreviewsandroid.WeltaniaChat;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 历史：保存搜索记录
 */
public class SearchHistorySharePreference {

    private static final String SEARCH_HISTORY = "search_history";
    /**
     * The eviction in saveItem reads index 19, which is this cap minus one.
     */
    private static final int MAX_HISTORY = 20;
    /**保存一份搜索历史*/
    public static void saveItem(SearchHistoryItemModel searchHistoryItemModel, Context context) {
        Map<String, String> map = getAll(context); //获取已存在的数据
        // The timestamp is reset only for a repeat keyword. A new keyword keeps whatever timestamp
        // the caller set.
        if (!TextUtils.isEmpty(map.get(searchHistoryItemModel.getKeywords()))) {//已存在

            // 更新时间，重新排到最前
             searchHistoryItemModel.setTimestamp(System.currentTimeMillis());
        }
        // When 20 entries are stored and the keyword is new, the oldest one is removed before
        // saving, so the file does not grow past the limit.
        if (map.size() == MAX_HISTORY && !map.containsKey(searchHistoryItemModel.getKeywords())) { //加了这一条之后 会超过最大存储量 需要找到最久没有搜索的 替换
            List<SearchHistoryItemModel> list = getSortList(context); //按时间 逆序排序
            // With exactly 20 entries sorted newest first, index 19 is the entry with the smallest
            // timestamp.
            if (list.get(19) != null){
                SearchHistorySharePreference.removeItem(list.get(19).getKeywords(), context);
            }
        }
        // A repeat keyword overwrites its own entry, so the count does not grow.
        doSaveItem(searchHistoryItemModel, context);

    }

    public static List<SearchHistoryItemModel> getSortList(Context context){
        List<SearchHistoryItemModel> historyItemModelList = new ArrayList<>();
        Map<String, String> map = getAll(context);
        // Each value is one serialized entry, so it is parsed as a single model.
        Type listType = new TypeToken<SearchHistoryItemModel>(){}.getType();
        for(Map.Entry<String,String> entry:map.entrySet()){
            String json = entry.getValue();
            SearchHistoryItemModel searchHistoryItemModel = new Gson().fromJson(json, listType);

            historyItemModelList.add(searchHistoryItemModel);
        }
        //按时间 逆序排序
        Collections.sort(historyItemModelList, new Comparator<SearchHistoryItemModel>(){
            @Override
            public int compare(SearchHistoryItemModel s1,
                               SearchHistoryItemModel s2) {
                // The larger timestamp sorts first. For 300, 100, 200 the order becomes 300, 200,
                // 100, and equal timestamps compare as 0.
                return s1.getTimestamp() > s2.getTimestamp() ? -1 : (s1
                        .getTimestamp() < s2.getTimestamp() ? 1 : 0);

            }

        });
        return historyItemModelList;
    }


    private static void doSaveItem(SearchHistoryItemModel searchHistoryItemModel, Context context) {
        Gson gson = new Gson();
        String json = gson.toJson(searchHistoryItemModel);
        // The file name includes the current user id, so history saved under one user is not seen
        // by another.
        SharedPreferences lastTimePreferences = context.getSharedPreferences(WeltaniaChat.getuserid() + SEARCH_HISTORY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = lastTimePreferences.edit();
        editor.putString(searchHistoryItemModel.getKeywords(), json);
        editor.commit();
    }

    public static Map<String, String> getAll(Context context) {
        SharedPreferences lastTimePreferences = context.getSharedPreferences(WeltaniaChat.getuserid() + SEARCH_HISTORY, Context.MODE_PRIVATE);

        return (Map<String, String>) lastTimePreferences.getAll();
    }

    public static void removeItem(String key, Context context) {
        // 如果存在则先删除
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences lastTimePreferences = context.getSharedPreferences(WeltaniaChat.getuserid() + SEARCH_HISTORY, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = lastTimePreferences.edit();
            editor.remove(key);
            editor.commit();
        }
    }

    public static void removeAll(Context context) {
        Map<String, String> map = getAll(context); //获取已存在的数据
        // Entries are removed one key at a time, each with its own commit, rather than by clearing
        // the file at once.
        for(Map.Entry<String,String> entry:map.entrySet()){
            String mapkey = entry.getKey();
            SearchHistorySharePreference.removeItem(mapkey, context);
        }

    }

}
