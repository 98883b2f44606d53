package com.bratetix.commonapp.module.room.controller;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The room connection: one running instance while the user is in a live room.
 */
public class RoomService extends Service {

    private static RoomService instance;

    boolean playing;
    boolean paused;

    public static RoomService getInstance() {
        return instance;
    }

    public static boolean isRunning() {
        return instance != null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** A room's stream plays (paused or not). */
    public boolean isPlaying() {
        return playing;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }
}
