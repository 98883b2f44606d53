/*
 * Stores per-conversation flags in one preferences file, under keys made of a prefix and the
 * conversation id: muted_, hidden_ and history_. mute and unmute use the context passed in, while
 * hideConversation and clearHistory use the Application given at construction. Every write uses
 * commit, which blocks until the file is saved.
 */
package com.bratetix.commonapp.module.message;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The local state of the chat conversations (a user's id, or "G" and a group's id): whether a
 * conversation is muted or hidden, and its kept history. Kept in the app's preferences.
 */
public class MessageManager {

    public static final String PREFS = "message_manager";

    private final Application app;

    public MessageManager(Application app) {
        this.app = app;
    }

    public void mute(Context context, String conversationId, boolean muted) {
        prefs(context).edit().putBoolean("muted_" + conversationId, muted).commit();
    }

    /**
     * Stores the inverse, so unmute(ctx, id, true) writes muted_id = false, the same as mute(ctx,
     * id, false).
     */
    public void unmute(Context context, String conversationId, boolean unmuted) {
        prefs(context).edit().putBoolean("muted_" + conversationId, !unmuted).commit();
    }

    public void hideConversation(String conversationId) {
        prefs(app).edit().putBoolean("hidden_" + conversationId, true).commit();
    }

    public void clearHistory(String conversationId) {
        // Only removes the history_ key; nothing in this class ever sets it.
        prefs(app).edit().remove("history_" + conversationId).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
