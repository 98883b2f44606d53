// Stand-in for the maker's wrapper of the Agora/KSY streamer: one shared streamer (the KSY
// stand-in), prepared and released; it records the app id it is given.
package com.bratetix.agora;

import android.content.Context;

import com.ksyun.media.streamer.kit.KSYStreamerJava;

public class StreamerManager {

    private static StreamerManager instance;

    public String appId;
    public boolean prepared;
    private KSYStreamerJava streamer;

    public static synchronized StreamerManager getInstance(Context context) {
        if (instance == null) {
            instance = new StreamerManager();
        }
        return instance;
    }

    public void prepare() {
        if (streamer == null) {
            streamer = new KSYStreamerJava();
        }
        prepared = true;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public KSYStreamerJava getStreamer() {
        return streamer;
    }

    public boolean isPreviewing() {
        return streamer != null && streamer.previewing;
    }

    /** Releases the streamer; the next getInstance gives a new manager. */
    public void release() {
        if (streamer != null) {
            streamer.release();
        }
        prepared = false;
        synchronized (StreamerManager.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
