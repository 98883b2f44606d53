/*
 * Holds the signed-in user as one process-wide object, loaded lazily from JSON in preferences;
 * saving writes the whole object back. getInstance and saveCache share the class lock. The
 * getCache and saveCache instance methods act on that shared object, not on the receiver.
 */
package com.bratetix.commonapp.cache.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.bratetix.commonbase.application.abs.AbsApp;
import com.google.gson.Gson;

/**
 * The signed-in user, kept in the app's preferences.
 */
public class UserCache {

    private static final String PREFS = "user_cache";
    private static final String KEY = "user";
    private static UserCache instance;

    public String userid;
    public String usernumber;
    public String token;
    public String nickname;
    public String balance;
    public String balance2;
    public String otoprice;
    public String otovoiceprice;
    public String push_video_add;
    public String live_banner;
    public String cacheKaiboTitle;
    public boolean isLocationOn;
    public boolean isgift_ani_on = true;
    public boolean isPushOn = true;
    public String totalpoint;
    public String fans_num;
    /** When the user last changed the avatar; part of the avatar's url. */
    public String update_avatar_time;
    public String guizhu;
    /** Until when the vip lasts. */
    public String vip_util;
    public String viplevel;
    /** "1" for a master (名家), whose comments on a video are reviews. */
    public String mingjia;

    /**
     * Null-safe: a missing mingjia gives false.
     */
    public boolean isMingJia() {
        return "1".equals(mingjia);
    }

    public static synchronized UserCache getInstance() {
        if (instance == null) {
            // If the app object is not there yet, load returns a blank user, and that blank stays
            // cached until saveCache replaces it.
            instance = load();
        }
        return instance;
    }

    /** The cached user; a blank one before anybody signed in. */
    public UserCache getCache() {
        return getInstance();
    }

    /**
     * The new object is live at once; with no app object it is kept only in memory.
     */
    public void saveCache(UserCache cache) {
        synchronized (UserCache.class) {
            instance = cache;
        }
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(KEY, new Gson().toJson(cache)).apply();
        }
    }

    private static UserCache load() {
        SharedPreferences prefs = prefs();
        String json = prefs == null ? null : prefs.getString(KEY, null);
        UserCache cache = json == null ? null : new Gson().fromJson(json, UserCache.class);
        return cache == null ? new UserCache() : cache;
    }

    private static SharedPreferences prefs() {
        AbsApp app = AbsApp.getApp();
        return app == null ? null : app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The user's id in the RTC channels (the numeric user id, 0 when it is not a number). */
    public int getAgoraUid() {
        // E.g. "12345" gives 12345; null, letters or a value past int range such as "3000000000"
        // give 0.
        try {
            return Integer.parseInt(userid);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
