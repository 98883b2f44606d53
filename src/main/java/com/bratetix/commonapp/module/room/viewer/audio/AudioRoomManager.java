/*
 * Keeps one shared instance holding a playing flag and a paused flag. Pause and resume only toggle
 * the paused flag, and isPlaying reads the playing flag without looking at paused.
 */
package com.bratetix.commonapp.module.room.viewer.audio;

/**
 * The audio room that plays while no live room runs.
 */
public class AudioRoomManager {

    private static AudioRoomManager instance;

    boolean playing;
    boolean paused;

    /**
     * Synchronized so that two threads making the first call together cannot each build their own
     * instance. Every later call returns the same object.
     */
    public static synchronized AudioRoomManager getInstance() {
        if (instance == null) {
            instance = new AudioRoomManager();
        }
        return instance;
    }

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
