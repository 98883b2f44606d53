/*
 * The static start puts the url under the "URL" extra and launches this screen directly from the
 * given context; a null url is passed as a null extra.
 */
package com.bratetix.commonapp.widget.activity.videopreview;

import android.content.Context;
import android.content.Intent;

import com.bratetix.commonbase.activity.base.ExtrasActivity;

/**
 * Plays a video from its url.
 */
public class VideoPreviewActivity extends ExtrasActivity {

    public static void start(Context context, String videoUrl) {
        Intent intent = new Intent(context, VideoPreviewActivity.class);
        intent.putExtra("URL", videoUrl);
        context.startActivity(intent);
    }
}
