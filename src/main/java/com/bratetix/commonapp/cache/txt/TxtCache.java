/*
 * Loads the server-configured texts once and shares that object; its field initializers are the
 * fallbacks.
 */
package com.bratetix.commonapp.cache.txt;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Texts and numbers the server configures for the app, kept in the app's preferences.
 */
public class TxtCache {

    private static final String PREFS = "txt_cache";
    private static final String KEY = "txt";
    private static TxtCache instance;

    /** How many users the radar screen says hi to. */
    public int say_hi_num;
    /** The name of the app's balance unit. */
    public String balance_name = "";
    /** The name of the anchor's points. */
    public String point_name = "Points";
    /** The name of a user's number. */
    public String usernumber_name = "ID";
    /** The title a new show starts with. */
    public String default_kaibo_title;

    /** The cached texts; defaults before any were saved. */
    public static synchronized TxtCache getCache(Context context) {
        // Only the first call reads preferences. Gson keeps the initializers for keys absent from
        // the JSON, so an entry without point_name still shows "Points".
        if (instance == null) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String json = prefs.getString(KEY, null);
            instance = json == null ? null : new Gson().fromJson(json, TxtCache.class);
            if (instance == null) {
                instance = new TxtCache();
            }
        }
        return instance;
    }
}
