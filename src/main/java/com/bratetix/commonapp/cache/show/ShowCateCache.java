/*
 * Saves the tag list as one JSON string; PREFS and KEY are public, so other code can read the same
 * entry.
 */
package com.bratetix.commonapp.cache.show;

import android.content.Context;

import com.bratetix.commonapp.pojo.tag.TagItem;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * The show categories (hot tags) last loaded, kept in the app's preferences.
 */
public class ShowCateCache {

    public static final String PREFS = "show_cate_cache";
    public static final String KEY = "cates";

    /**
     * A null list is written as the JSON text null.
     */
    public static void saveCateCache(Context context, ArrayList<TagItem> tags) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY, new Gson().toJson(tags)).apply();
    }
}
