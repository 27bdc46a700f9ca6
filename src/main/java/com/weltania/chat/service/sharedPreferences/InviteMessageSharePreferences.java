/*
 * Persists invite messages as Gson JSON in one private file named from the package name plus a
 * fixed suffix. The file holds two kinds of entry side by side: a whole list serialized under a
 * single fixed key, and single messages each stored under that message's user id. Every method
 * opens the file itself, so all are static and share no in-memory state. Writes commit
 * synchronously.
 */
package com.weltania.chat.service.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltania.chat.service.model.InviteMessageModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InviteMessageSharePreferences {
    private static final String INVITE_MESSAGE = "invite_message";
    private static final String MESSAGE = "message";

    /**
     * Replaces the whole stored list. Entries saved one by one under user ids stay untouched.
     */
    public static void saveList(List<InviteMessageModel> inviteMessageModel,Context context){
        Gson gson = new Gson();
        String json = gson.toJson(inviteMessageModel);
        SharedPreferences lastTimePreferences = context.getSharedPreferences(context.getPackageName() + INVITE_MESSAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = lastTimePreferences.edit();
        editor.putString(MESSAGE,json);
        editor.commit();
    }


    public static List<InviteMessageModel> getInviteMessage(Context context){
        SharedPreferences lastTimePreferences = context.getSharedPreferences(context.getPackageName() + INVITE_MESSAGE, Context.MODE_PRIVATE);
        String string = lastTimePreferences.getString(MESSAGE, "");
        List<InviteMessageModel> messageModel=null;
        try {

            Type listType = new TypeToken<ArrayList<InviteMessageModel>>(){}.getType();
            Gson gson = new Gson();
            // A parse exception or an empty result falls back to an empty list. The stored string, empty or not,
            // is passed to Gson as it is.
            messageModel = gson.fromJson(string, listType);
            if (messageModel == null) {
                messageModel = new ArrayList<InviteMessageModel>();
            }

        } catch (Exception e) {
            messageModel = new ArrayList<InviteMessageModel>();

        }
        return messageModel;

    }


    /**
     * A later save for the same user id overwrites the earlier entry, because the user id is the
     * key.
     */
    public static void saveOne(InviteMessageModel inviteMessageModel,Context context){
        Gson gson = new Gson();
        String json = gson.toJson(inviteMessageModel);
        SharedPreferences lastTimePreferences = context.getSharedPreferences(context.getPackageName() + INVITE_MESSAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = lastTimePreferences.edit();
        editor.putString(inviteMessageModel.getUserid(),json);
        editor.commit();

    }

    public static Map<String,String> getAll(Context context){
        SharedPreferences lastTimePreferences = context.getSharedPreferences(context.getPackageName() + INVITE_MESSAGE, Context.MODE_PRIVATE);

        // The returned map holds the list entry under the fixed list key alongside the per-user
        // entries, so callers reading it as per-user data must skip that key.
        return  (Map<String, String>) lastTimePreferences.getAll();

    }

    public static void removeOne(String id,Context context){
        SharedPreferences lastTimePreferences = context.getSharedPreferences(context.getPackageName() + INVITE_MESSAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = lastTimePreferences.edit();
        // Removing an id that is not stored leaves the file unchanged apart from an empty commit.
        editor.remove(id);
        editor.commit();

    }
}
