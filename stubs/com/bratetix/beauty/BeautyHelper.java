// Stand-in for the maker's beauty (camera face filter) wrapper: with beauty on it sets a plain
// stand-in filter on the streamer, with beauty off it clears it; it records what it was asked.
package com.bratetix.beauty;

import android.app.Activity;
import android.content.Context;

import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import com.ksyun.media.streamer.kit.KSYStreamerJava;

public class BeautyHelper {

    private final KSYStreamerJava streamer;
    private final BeautyConfig config = new BeautyConfig();
    public Activity activity;
    public int savedCount;
    public int updateCount;

    public BeautyHelper(KSYStreamerJava streamer) {
        this.streamer = streamer;
    }

    /** Applies the room's beauty settings to the streamer. */
    public void initRoomBeauty(Context context) {
        updateFaceunitParams();
    }

    public void initActivity(Activity activity) {
        this.activity = activity;
    }

    public BeautyConfig getBeautyConfig() {
        return config;
    }

    /** Sets the stand-in filter on the streamer while beauty is on. */
    public void updateFaceunitParams() {
        updateCount++;
        if (streamer != null) {
            streamer.getImgTexFilterMgt().setFilter(config.beautyOn ? new ImgFilterBase() : null);
        }
    }

    public void saveRoomBeautyConfig(Context context) {
        savedCount++;
    }

    public boolean mirror;
    public boolean resumed;
    public int cameraToggles;

    public boolean isBeautyOn() {
        return config.beautyOn;
    }

    public void turnOnBeauty() {
        config.beautyOn = true;
        updateFaceunitParams();
    }

    public void turnOffBeauty() {
        config.beautyOn = false;
        updateFaceunitParams();
    }

    public boolean isMirror() {
        return mirror;
    }

    public void turnOnMirror() {
        mirror = true;
    }

    public void turnOffMirror() {
        mirror = false;
    }

    public void onCameraToggle() {
        cameraToggles++;
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestory() {
    }
}
