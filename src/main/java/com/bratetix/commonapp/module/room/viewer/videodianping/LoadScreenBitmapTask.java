/*
 * Copies the cover into a new bitmap the size of the cover view, stores it on the activity, and
 * posts an empty event so that subscribers come and read it.
 */
package com.bratetix.commonapp.module.room.viewer.videodianping;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.bratetix.commonapp.module.room.extra.ScreenBgBitmapData;

import org.greenrobot.eventbus.EventBus;

/** Draws the video's cover into the screen background bitmap, then says it is ready. */
class LoadScreenBitmapTask implements Runnable {

    private final VideoRoomDianPingActivity activity;

    LoadScreenBitmapTask(VideoRoomDianPingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Clamped to at least 1 because createBitmap throws on a zero size, which a view reports
        // before layout; a 0 by 0 view gives a 1 by 1 bitmap.
        int width = Math.max(activity.coverView.getWidth(), 1);
        int height = Math.max(activity.coverView.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Drawable cover = activity.coverView.getDrawable();
        if (cover != null) {
            cover.setBounds(0, 0, width, height);
            cover.draw(new Canvas(bitmap));
        }
        activity.screenBitmap = bitmap;
        EventBus.getDefault().post(new ScreenBgBitmapData());
    }
}
