/*
 * Web images are fetched and decoded on a two-thread pool, then set on the main thread. The view's
 * tag holds the latest url asked for, so a late reply for an older url is dropped once a reused
 * view has moved on. Local files decode on the calling thread. Drawables and clears reset the tag,
 * so no pending web load matches it any more.
 */
package com.bratetix.commonapp.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.util.StringUtil;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads images into views: the url asked for stays in the view's tag, and the picture shows when
 * it has been fetched and decoded.
 */
public class ImageLoader {

    private static final OkHttpClient client = new OkHttpClient();
    private static final ExecutorService executor = Executors.newFixedThreadPool(2);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void loadWebImage(Object context, ImageView view, String url) {
        loadWithPlaceholder(context, view, url, 0);
    }

    public static void loadWithPlaceholder(Object context, ImageView view, String url, int placeholder) {
        if (view == null) {
            return;
        }
        // The tag is set before any early return, so even an empty or non-http url cancels an
        // earlier pending load on this view.
        view.setTag(url);
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        // Only strings that start with "http" are fetched, which includes https. Any other value
        // leaves the placeholder, or the previous image if the placeholder is 0.
        if (StringUtil.isEmptyOrNull(url) || !url.startsWith("http")) {
            return;
        }
        executor.execute(() -> {
            Bitmap bitmap = null;
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    byte[] bytes = response.body().bytes();
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                }
            } catch (IOException | RuntimeException e) {
                bitmap = null;
            }
            final Bitmap loaded = bitmap;
            if (loaded != null) {
                mainHandler.post(() -> {
                    // For example, a row asks for A and then B. A's late result finds tag B and is
                    // dropped.
                    if (url.equals(view.getTag())) {
                        view.setImageBitmap(loaded);
                    }
                });
            }
        });
    }

    public static void loadLocalImage(Object context, ImageView view, String path) {
        if (view == null) {
            return;
        }
        view.setTag(path);
        // Decodes at full size on the caller's thread; a missing or unreadable file leaves the
        // current image unchanged.
        Bitmap bitmap = StringUtil.isEmptyOrNull(path) ? null : BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }

    public static void loadDrawable(Object context, ImageView view, int resId) {
        if (view == null) {
            return;
        }
        view.setTag(null);
        view.setImageResource(resId);
    }

    public static void clearImage(ImageView view) {
        if (view == null) {
            return;
        }
        view.setTag(null);
        view.setImageDrawable(null);
    }
}
