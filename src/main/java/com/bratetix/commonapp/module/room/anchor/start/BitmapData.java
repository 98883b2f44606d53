package com.bratetix.commonapp.module.room.anchor.start;

import android.graphics.Bitmap;

/**
 * The start-show background, loaded off the main thread and posted on EventBus.
 */
public class BitmapData {

    /**
     * Set by the loader to a decoded, non-null bitmap before posting.
     */
    public Bitmap bitmap;
}
