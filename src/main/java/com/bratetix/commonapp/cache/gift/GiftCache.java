/*
 * Reads the gift list JSON once and keeps it in a static field for the process's life.
 */
package com.bratetix.commonapp.cache.gift;

import android.content.Context;
import android.content.SharedPreferences;

import com.bratetix.commonapp.pojo.gift.Gift;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The app's gift list, kept in the app's preferences.
 */
public class GiftCache {

    private static final String PREFS = "gift_cache";
    private static final String KEY = "gifts";
    private static ArrayList<Gift> gifts;

    /**
     * Returns the one shared list, so a change made by one caller is seen by all. With no saved
     * JSON it is an empty list, never null.
     */
    public static synchronized ArrayList<Gift> getGiftCache(Context context) {
        if (gifts == null) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String json = prefs.getString(KEY, null);
            gifts = json == null ? null : new Gson().fromJson(json, new TypeToken<ArrayList<Gift>>() {}.getType());
            if (gifts == null) {
                gifts = new ArrayList<>();
            }
        }
        return gifts;
    }
}
