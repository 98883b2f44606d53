/*
 * A Runnable that sets the push screen's blurBitmap to a small flat-coloured image. It then posts
 * a MarryExtraBmData event telling subscribers the image is ready.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bratetix.commonapp.module.room.extra.likeyy.MarryExtraBmData;

import org.greenrobot.eventbus.EventBus;

/** Builds the cached blur (a dark plain image here) and tells the room it is ready. */
class BlurBitmapAltTask implements Runnable {

    final FullScreenPushActivity activity;

    BlurBitmapAltTask(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 40, 60));
        // The field is set before the post, so a subscriber reading it when the event arrives
        // finds the new bitmap.
        activity.blurBitmap = bitmap;
        EventBus.getDefault().post(new MarryExtraBmData());
    }
}
