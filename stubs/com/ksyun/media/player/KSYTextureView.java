// Stand-in for the KSY player's texture view (com.ksyun.media.player, not served): a plain view that
// hands every player call to its KSYMediaPlayer stand-in (getMediaPlayer()), which records them.
package com.ksyun.media.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import java.io.IOException;

public class KSYTextureView extends TextureView implements IMediaPlayer {

    private final KSYMediaPlayer player = new KSYMediaPlayer();

    public KSYTextureView(Context context) {
        this(context, null);
    }

    public KSYTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        player.reportAs(this);
    }

    public KSYMediaPlayer getMediaPlayer() {
        return player;
    }

    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    public void setDecodeMode(KSYMediaPlayer.KSYDecodeMode mode) {
        player.setDecodeMode(mode);
    }

    public void setVideoScalingMode(int mode) {
        player.setVideoScalingMode(mode);
    }

    public void setTimeout(int prepareTimeout, int readTimeout) {
        player.setTimeout(prepareTimeout, readTimeout);
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
    }

    public void reset() {
        player.reset();
    }

    public void release() {
        player.release();
    }

    public void runInBackground(boolean mute) {
        player.runInBackground(mute);
    }

    public void runInForeground() {
        player.runInForeground();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        player.setOnPreparedListener(listener);
    }

    public void setOnInfoListener(OnInfoListener listener) {
        player.setOnInfoListener(listener);
    }

    public void setOnErrorListener(OnErrorListener listener) {
        player.setOnErrorListener(listener);
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        player.setOnVideoSizeChangedListener(listener);
    }
}
