/*
 * Loads the saved server configuration JSON once and hands out that one shared object; nothing
 * here writes it back.
 */
package com.bratetix.commonapp.cache.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The app's configuration from the server, kept in the app's preferences.
 */
public class ConfigCache {

    private static final String PREFS = "config_cache";
    private static final String KEY = "config";
    private static ConfigCache instance;

    /** The gift sent from a post, and its preset counts, comma separated ("1,10,66,99"). */
    public String photo_gift_id;
    public String photo_gift_num;

    /**
     * The context is used only on the first call. A missing key, or JSON that parses to null,
     * gives an object with null fields. Later calls return the same instance without rereading.
     */
    public static synchronized ConfigCache getCache(Context context) {
        if (instance == null) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String json = prefs.getString(KEY, null);
            instance = json == null ? null : new Gson().fromJson(json, ConfigCache.class);
            if (instance == null) {
                instance = new ConfigCache();
            }
        }
        return instance;
    }
}
