/*
 * Meant to run off the main thread: it reads the cover URL from the user cache, downloads and
 * decodes it, then stores and posts the bitmap.
 */
package com.bratetix.commonapp.module.room.anchor.start;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.cache.user.UserCache;

import org.greenrobot.eventbus.EventBus;

import java.io.InputStream;
import java.net.URL;

import lib.util.StringUtil;

/**
 * Loads the anchor's cover as the screen's background and posts it; nothing is posted when there
 * is no cover or it can't be read.
 */
class BackgroundLoadTask implements Runnable {

    final StartShowActivity activity;

    BackgroundLoadTask(StartShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String banner = UserCache.getInstance().getCache().live_banner;
        if (StringUtil.isEmptyOrNull(banner)) {
            return;
        }
        Bitmap bitmap;
        // try-with-resources closes the stream; any exception from the network or decoding ends
        // the task quietly.
        try (InputStream in = new URL(ApiUrls.getImageUrl(banner)).openStream()) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return;
        }
        // A null decode or an interrupt during the load ends without posting, so a cancelled load
        // does not reach the screen.
        if (bitmap == null || Thread.currentThread().isInterrupted()) {
            return;
        }
        BitmapData data = new BitmapData();
        data.bitmap = bitmap;
        // Stored on the activity before posting, so the screen can read the latest background even
        // outside the event.
        activity.bitmapData = data;
        EventBus.getDefault().post(data);
    }
}
