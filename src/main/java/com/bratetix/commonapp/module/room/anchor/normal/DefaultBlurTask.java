/*
 * A Runnable that sets the push screen's bottomBitmap to a small flat-coloured image. It then
 * posts a PkExtraBmData event telling subscribers the image is ready.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bratetix.commonapp.module.room.extra.pk.PkExtraBmData;

import org.greenrobot.eventbus.EventBus;

/** Builds the default blur below the video (a dark plain image here) and tells the room it is ready. */
class DefaultBlurTask implements Runnable {

    final FullScreenPushActivity activity;

    DefaultBlurTask(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 40, 60));
        // The field is assigned before the event is posted, so subscribers that read it on the
        // event see the new bitmap.
        activity.bottomBitmap = bitmap;
        EventBus.getDefault().post(new PkExtraBmData());
    }
}
