// Stand-in for the KSY media player (com.ksyun.media.player, not served): plays nothing; it records
// the data source and whether it was prepared, started, paused, stopped or released. As the SDK does
// once the stream is buffered, prepareAsync() with a data source reports prepared (720 x 1280) on the
// main thread; info and errors reach its listeners when a test calls reportInfo/reportError.
package com.ksyun.media.player;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

public class KSYMediaPlayer implements IMediaPlayer {

    public enum KSYDecodeMode {
        KSY_DECODE_MODE_SOFTWARE, KSY_DECODE_MODE_HARDWARE
    }

    public String dataSource;
    public boolean preparing;
    public boolean prepared;
    public boolean started;
    public boolean paused;
    public boolean stopped;
    public boolean released;
    public boolean inBackground;
    public KSYDecodeMode decodeMode = KSYDecodeMode.KSY_DECODE_MODE_SOFTWARE;
    public int scalingMode;
    private int videoWidth;
    private int videoHeight;
    private IMediaPlayer reportAs = this;
    private OnPreparedListener preparedListener;
    private OnInfoListener infoListener;
    private OnErrorListener errorListener;
    private OnVideoSizeChangedListener sizeListener;

    void reportAs(IMediaPlayer player) {
        reportAs = player;
    }

    public void setDataSource(String path) throws IOException {
        if (dataSource != null) {
            throw new IllegalStateException("reset the player before a new data source");
        }
        dataSource = path;
    }

    public void setDecodeMode(KSYDecodeMode mode) {
        decodeMode = mode;
    }

    public void setVideoScalingMode(int mode) {
        scalingMode = mode;
    }

    /**
     * Both timeouts are ignored here; the SDK applies them when opening and reading the stream.
     */
    public void setTimeout(int prepareTimeout, int readTimeout) {
    }

    public void prepareAsync() {
        preparing = true;
        if (dataSource != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (preparing) {
                    // A fixed size in this stub; the SDK reports the stream's own frame size.
                    reportPrepared(720, 1280);
                }
            });
        }
    }

    public void start() {
        started = true;
        paused = false;
    }

    public void pause() {
        paused = true;
    }

    public void stop() {
        started = false;
        stopped = true;
    }

    public void reset() {
        dataSource = null;
        preparing = false;
        prepared = false;
        started = false;
        paused = false;
    }

    public void release() {
        reset();
        released = true;
    }

    public void runInBackground(boolean mute) {
        inBackground = true;
    }

    public void runInForeground() {
        inBackground = false;
    }

    public boolean isPlaying() {
        return started && !paused;
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        sizeListener = listener;
    }

    /** The stream opened with this frame size. */
    private void reportPrepared(int width, int height) {
        preparing = false;
        prepared = true;
        videoWidth = width;
        videoHeight = height;
        if (sizeListener != null) {
            sizeListener.onVideoSizeChanged(reportAs, width, height, 1, 1);
        }
        if (preparedListener != null) {
            preparedListener.onPrepared(reportAs);
        }
    }

    /** A test's call: the player reports info (buffering start/end and the like). */
    public boolean reportInfo(int what, int extra) {
        return infoListener != null && infoListener.onInfo(reportAs, what, extra);
    }

    /** A test's call: the player reports an error. */
    public boolean reportError(int what, int extra) {
        return errorListener != null && errorListener.onError(reportAs, what, extra);
    }
}
