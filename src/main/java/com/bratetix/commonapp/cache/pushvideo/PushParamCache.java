/*
 * Loads the saved encoder settings once and shares that object; the field initializers are the
 * defaults.
 */
package com.bratetix.commonapp.cache.pushvideo;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The anchor's push (encoder) settings, kept in the app's preferences.
 */
public class PushParamCache {

    private static final String PREFS = "push_param_cache";
    private static final String KEY = "push_param";
    private static PushParamCache instance;

    /** Pushed video width in pixels. */
    public int push_video_w = 540;
    public int push_video_fps = 15;
    /** Max, initial and min video bitrate in kbps. */
    public int push_video_KBitrate_m = 800;
    public int push_video_KBitrate_h = 600;
    public int push_video_KBitrate_l = 200;
    /** Seconds between key frames. */
    public int push_video_IFrame = 3;

    /**
     * Gson builds the object through its no-argument constructor, so keys missing from the saved
     * JSON keep the defaults. With nothing saved all fields are defaults, e.g. 540 pixels wide at
     * 15 fps, starting at 600 kbps.
     */
    public static synchronized PushParamCache getCache(Context context) {
        if (instance == null) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String json = prefs.getString(KEY, null);
            instance = json == null ? null : new Gson().fromJson(json, PushParamCache.class);
            if (instance == null) {
                instance = new PushParamCache();
            }
        }
        return instance;
    }
}
