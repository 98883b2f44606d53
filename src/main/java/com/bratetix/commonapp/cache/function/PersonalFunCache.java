/*
 * Serializes the whole object, list included, as JSON under one key.
 */
package com.bratetix.commonapp.cache.function;

import android.content.Context;
import android.content.SharedPreferences;

import com.bratetix.commonapp.pojo.personalfunction.FunctionItem;
import com.google.gson.Gson;

import java.util.List;

/**
 * The personal page's function list, kept in the app's preferences; saving null drops it.
 */
public class PersonalFunCache {

    private static final String PREFS = "personal_fun_cache";
    private static final String KEY = "functions";

    public List<FunctionItem> list;

    public static void saveCache(Context context, PersonalFunCache cache) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        if (cache == null) {
            editor.remove(KEY);
        } else {
            editor.putString(KEY, new Gson().toJson(cache));
        }
        // commit writes synchronously on the calling thread, so the change is on disk when
        // saveCache returns.
        editor.commit();
    }
}
