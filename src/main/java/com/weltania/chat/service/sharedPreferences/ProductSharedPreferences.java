/*
 * Stores a list of LableModel items as one Gson JSON string under a fixed key in a fixed-name
 * private file and reads it back as a list. Each saveList call replaces the whole list.
 */
package com.weltania.chat.service.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltania.chat.service.model.LableModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ProductSharedPreferences {
    private static final String PRODUCT_SHAREDPREFERENCES = "product";
    private static final String PRODUCT_KEY = "product";

    public static void saveList(List<LableModel> productModels,Context context){
        Gson gson = new Gson();
        String json = gson.toJson(productModels);
        SharedPreferences lastTimePreferences = context.getSharedPreferences(PRODUCT_SHAREDPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = lastTimePreferences.edit();
        editor.putString(PRODUCT_KEY,json);
        editor.commit();
    }


    public static List<LableModel> getProductModels(Context context){
        SharedPreferences lastTimePreferences = context.getSharedPreferences(PRODUCT_SHAREDPREFERENCES, Context.MODE_PRIVATE);
        String string = lastTimePreferences.getString(PRODUCT_KEY, "");
        List<LableModel> productModels=null;
        try {

            Type listType = new TypeToken<ArrayList<LableModel>>(){}.getType();
            Gson gson = new Gson();
            // Gson gives null for the empty default, so with nothing saved this method returns
            // null. Only a parse exception yields an empty list.
            productModels = gson.fromJson(string, listType);

        } catch (Exception e) {
            productModels = new ArrayList<LableModel>();

        }
        return productModels;

    }
}
