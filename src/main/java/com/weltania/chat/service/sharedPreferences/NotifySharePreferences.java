/*
 * Keeps up to five notification records as Gson JSON in five fixed slot keys of a fixed-name
 * private file, and dismisses the shown notification of a record it evicts or replaces. saveData
 * is the entry point. An ordinary record goes to the first free slot, or replaces the record with
 * the smallest time once all five are taken. A record with the add-friend push type replaces the
 * first slot already holding an add-friend record. remove deletes the first slot whose JSON equals
 * the record's JSON, and removeAll clears the file. One editor is passed through the helpers and
 * committed by saveData at the end.
 */
package com.weltania.chat.service.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.weltania.chat.service.model.NotificationModel;
import com.weltania.chat.service.util.NotifiationUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class NotifySharePreferences {

    /**
     * Slot order 1 to 5 decides both where a new record goes and which add-friend record is found
     * first.
     */
    private static final String NOTIFY_ITEM1 = "notify_item1";
    private static final String NOTIFY_ITEM2 = "notify_item2";
    private static final String NOTIFY_ITEM3 = "notify_item3";
    private static final String NOTIFY_ITEM4= "notify_item4";
    private static final String NOTIFY_ITEM5 ="notify_item5";
    private static final String NOTIFY_NAME = "notify_name";
    /**
     * Push-type code, compared as a string with getJxpustype(), that selects the add-friend path.
     */
    private static final String NOTIFY_ADD_FRIEND = "7";

    public static void saveData(Context mContext, NotificationModel notificationModel) {
        String[] slotKeys = new String[]{NOTIFY_ITEM1,NOTIFY_ITEM2,NOTIFY_ITEM3,NOTIFY_ITEM4,NOTIFY_ITEM5};
        NotificationModel notifyModel1 = null;
        NotificationModel notifyModel2 = null;
        NotificationModel notifyModel3 = null;
        NotificationModel notifyModel4 = null;
        NotificationModel notifyModel5 = null;
        // A null record returns before the file is opened, so nothing is written or committed.
        if (notificationModel == null) {
            return;
        }
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(NOTIFY_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The helpers decide from this snapshot. Changes staged in the editor are not seen until
        // it is committed.
        Map<String,?> map = sharedPreferences.getAll();

        if (!NOTIFY_ADD_FRIEND.equals(notificationModel.getJxpustype())) {

            saveOneData(mContext,map,notificationModel,editor);

        } else {
            // A slot is parsed only if it holds a non-empty value, so a missing slot leaves its
            // model null.
            if  (map != null && map.get(NOTIFY_ITEM1)!=null && !map.get(NOTIFY_ITEM1).equals("")){
                notifyModel1 =  new Gson().fromJson(map.get(NOTIFY_ITEM1).toString(),NotificationModel.class);
            }

            if  (map != null && map.get(NOTIFY_ITEM2)!=null && !map.get(NOTIFY_ITEM2).equals("")){
                notifyModel2 =  new Gson().fromJson(map.get(NOTIFY_ITEM2).toString(),NotificationModel.class);
            }

            if  (map != null && map.get(NOTIFY_ITEM3)!=null && !map.get(NOTIFY_ITEM3).equals("")){
                notifyModel3 =  new Gson().fromJson(map.get(NOTIFY_ITEM3).toString(),NotificationModel.class);
            }

            if  (map != null && map.get(NOTIFY_ITEM4)!=null && !map.get(NOTIFY_ITEM4).equals("")){
                notifyModel4 =  new Gson().fromJson(map.get(NOTIFY_ITEM4).toString(),NotificationModel.class);
            }
            if  (map != null && map.get(NOTIFY_ITEM5)!=null && !map.get(NOTIFY_ITEM5).equals("")){
                notifyModel5 =  new Gson().fromJson(map.get(NOTIFY_ITEM5).toString(),NotificationModel.class);
            }

            // Only the first slot, checked from 1 to 5, that holds an add-friend record is
            // replaced. With none, the record is stored like any other.
            if (map.containsKey(NOTIFY_ITEM1) && notifyModel1!= null && NOTIFY_ADD_FRIEND.equals(notifyModel1.getJxpustype())) {
                Log.e("tag","containsKey1");
                removeFriendSave(mContext, map, slotKeys[0], notificationModel, editor);

            }  else if (map.containsKey(NOTIFY_ITEM2) && notifyModel2!= null && NOTIFY_ADD_FRIEND.equals(notifyModel2.getJxpustype())) {
                Log.e("tag","containsKey2");
                removeFriendSave(mContext, map, slotKeys[1], notificationModel, editor);

            } else if (map.containsKey(NOTIFY_ITEM3) && notifyModel3!= null && NOTIFY_ADD_FRIEND.equals(notifyModel3.getJxpustype())) {
                Log.e("tag","containsKey3");
                removeFriendSave(mContext, map, slotKeys[2], notificationModel, editor);


            }  else if (map.containsKey(NOTIFY_ITEM4) && notifyModel4!= null && NOTIFY_ADD_FRIEND.equals(notifyModel4.getJxpustype())) {
                Log.e("tag","containsKey4");
                removeFriendSave(mContext, map, slotKeys[3], notificationModel, editor);

            } else if (map.containsKey(NOTIFY_ITEM5) && notifyModel5!= null && NOTIFY_ADD_FRIEND.equals(notifyModel5.getJxpustype())) {
                Log.e("tag","containsKey5");
                removeFriendSave(mContext, map, slotKeys[4], notificationModel, editor);

            }else {

                Log.e("tag","containsKey6");
                saveOneData(mContext,map,notificationModel,editor);
            }
        }
        // One commit applies everything the chosen helper staged.
        editor.commit();
    }

    /**
     * Parses all five slots and returns the key of the one with the smallest time. Every slot must
     * hold a record, since each value is dereferenced. Times are map keys, so slots sharing a time
     * keep only the later slot. For times 5, 3, 3, 9, 7 in slots 1 to 5, the minimum 3 maps to
     * slot 3.
     */
    public static String getSmallData(Map<String, ?> map){
        NotificationModel notifyModel1 =  new Gson().fromJson(map.get(NOTIFY_ITEM1).toString(),NotificationModel.class);
        NotificationModel notifyModel2 =  new Gson().fromJson(map.get(NOTIFY_ITEM2).toString(),NotificationModel.class);
        NotificationModel notifyModel3 =  new Gson().fromJson(map.get(NOTIFY_ITEM3).toString(),NotificationModel.class);
        NotificationModel notifyModel4 =  new Gson().fromJson(map.get(NOTIFY_ITEM4).toString(),NotificationModel.class);
        NotificationModel notifyModel5 =  new Gson().fromJson(map.get(NOTIFY_ITEM5).toString(),NotificationModel.class);

        Map<Double,String> hashMap = new HashMap<>();
        hashMap.put(notifyModel1.getTime(),NOTIFY_ITEM1);
        hashMap.put(notifyModel2.getTime(),NOTIFY_ITEM2);
        hashMap.put(notifyModel3.getTime(),NOTIFY_ITEM3);
        hashMap.put(notifyModel4.getTime(),NOTIFY_ITEM4);
        hashMap.put(notifyModel5.getTime(),NOTIFY_ITEM5);
        double oldestTime = Collections.min(hashMap.keySet());
        return hashMap.get(oldestTime);
    }


    /**
     * Matching compares the stored text with the record re-serialized by Gson, so the two must
     * produce exactly the same string. Only the first matching slot is removed. With no match, an
     * empty edit is committed.
     */
    public static void remove(Context mContext,NotificationModel notificationModel) {

        SharedPreferences sharedPreferences = mContext.getSharedPreferences(NOTIFY_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Map<String,?> map = sharedPreferences.getAll();

        if (map.get(NOTIFY_ITEM1)!=null &&  map.get(NOTIFY_ITEM1).toString().equals(new Gson().toJson(notificationModel))) {
            Log.e("tag","remove1");
            editor.remove(NOTIFY_ITEM1);

        }  else if (map.get(NOTIFY_ITEM2)!=null && map.get(NOTIFY_ITEM2).toString().equals(new Gson().toJson(notificationModel))) {
            Log.e("tag","remove2");
            editor.remove(NOTIFY_ITEM2);

        } else if (map.get(NOTIFY_ITEM3)!=null && map.get(NOTIFY_ITEM3).toString().equals(new Gson().toJson(notificationModel))) {
            Log.e("tag","remove3");
            editor.remove(NOTIFY_ITEM3);

        }  else if (map.get(NOTIFY_ITEM4)!=null &&  map.get(NOTIFY_ITEM4).toString().equals(new Gson().toJson(notificationModel))) {
            Log.e("tag","remove4");
            editor.remove(NOTIFY_ITEM4);

        } else if (map.get(NOTIFY_ITEM5)!=null &&  map.get(NOTIFY_ITEM5).toString().equals(new Gson().toJson(notificationModel))) {
            Log.e("tag","remove5");
            editor.remove(NOTIFY_ITEM5);
        }
        editor.commit();
    }

    public static void removeAll(Context mContext){
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(NOTIFY_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();

    }

    /**
     * Dismisses the shown notification of the add-friend record in the given slot, then puts the
     * new record in that slot. The removal is committed at once, while the new JSON is only staged
     * and lands when saveData commits. A slot without an add-friend record is left alone.
     */
    public static void removeFriendSave(Context mContext,Map<String,?> map,String notifyItem, NotificationModel notificationModel,SharedPreferences.Editor editor) {
        Log.e("tag","notifyType="+notifyItem);
        Log.e("tag","map.get(notifyType).toString()="+map.get(notifyItem).toString());
        NotificationModel storedModel =  new Gson().fromJson(map.get(notifyItem).toString(),NotificationModel.class);
        if (storedModel.getJxpustype().equals(NOTIFY_ADD_FRIEND)) {
            editor.remove(notifyItem);
            editor.commit();
            NotifiationUtil.dimiss(mContext,storedModel.getNotifyId());

            editor.putString(notifyItem,new Gson().toJson(notificationModel));
        }
    }

   /**
    * Checks slots 1 to 5 against the snapshot and fills the first one missing. For example, with
    * slots 1 and 2 taken, the record goes to slot 3. With all five taken, the slot with the
    * smallest time is evicted.
    */
   public static void saveOneData(Context mContext,Map<String,?> map,NotificationModel notificationModel,SharedPreferences.Editor editor) {
       SharedPreferences sharedPreferences = mContext.getSharedPreferences(NOTIFY_NAME, Context.MODE_PRIVATE);
       if (!map.containsKey(NOTIFY_ITEM1)) {
           editor.putString(NOTIFY_ITEM1,new Gson().toJson(notificationModel));
       }  else if (!map.containsKey(NOTIFY_ITEM2)) {
           editor.putString(NOTIFY_ITEM2,new Gson().toJson(notificationModel));
       }  else if (!map.containsKey(NOTIFY_ITEM3)) {
           editor.putString(NOTIFY_ITEM3, new Gson().toJson(notificationModel));
       }  else if (!map.containsKey(NOTIFY_ITEM4)) {
           editor.putString(NOTIFY_ITEM4,new Gson().toJson(notificationModel));
       }  else if (!map.containsKey(NOTIFY_ITEM5)) {
           editor.putString(NOTIFY_ITEM5,new Gson().toJson(notificationModel));

       } else {//如果5条消息都存了,则把最小的time删除并存入最新的消息
           String status = getSmallData(map);
           // The evicted value is reread from the file, and its notification is dismissed unless
           // that value is empty.
           if (!sharedPreferences.getString(status ,"").equals("")) {
               NotificationModel deleteModel = new Gson().fromJson(sharedPreferences.getString(status ,""), NotificationModel.class);
               NotifiationUtil.dimiss(mContext, deleteModel.getNotifyId());
           }
           editor.remove(status);
           // Staging remove and then put on the same key leaves the new JSON stored after commit.
           editor.putString(status, new Gson().toJson(notificationModel));
       }
   }
}
