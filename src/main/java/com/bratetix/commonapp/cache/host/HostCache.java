/*
 * Deserializes the saved host set on every call; there is no in-memory copy, so each call gives a
 * fresh object.
 */
package com.bratetix.commonapp.cache.host;

import android.content.Context;

import com.google.gson.Gson;

/**
 * The server hosts last handed to the app, kept in its preferences.
 */
public class HostCache {

    private static final String PREFS = "host_cache";
    private static final String KEY = "hosts";

    public String img_host;
    public String websocket_host;
    public String websocket_1v1;
    public String websocket_yuyin;
    public String rtc_url;
    public String websocket_secret;
    public String im_host;
    public String list_host;
    public String room_share_address;
    public String api_host;

    /** The saved hosts, or null when none were saved. */
    public static HostCache getCache(Context context) {
        // A null context gives null, the same as when nothing was saved, so callers need only one
        // null check.
        if (context == null) {
            return null;
        }
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
        return json == null ? null : new Gson().fromJson(json, HostCache.class);
    }
}
