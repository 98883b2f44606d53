// Stand-in for the KSY live streamer (camera, encoder, RTMP push): it records what it is told; as the SDK does
// once its push is connected, startStream() with a url set reports onInfo(0, 0, 0) on the main thread; other
// info and errors reach its listeners only when a test fires them.
package com.ksyun.media.streamer.kit;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;

import java.util.List;

public class KSYStreamerJava {

    public static final int CAMERA_FACING_BACK = 0;
    public static final int CAMERA_FACING_FRONT = 1;

    public interface OnInfoListener {
        void onInfo(int what, int msg1, int msg2);
    }

    public interface OnErrorListener {
        void onError(int what, int msg1, int msg2);
    }

    /** The image filter slot. */
    public static class ImgTexFilterMgt {
        public ImgFilterBase filter;

        public void setFilter(ImgFilterBase filter) {
            this.filter = filter;
        }
    }

    /** An audio filter slot. */
    public static class AudioFilterMgt {
        public List filters;

        public void setFilter(List filters) {
            this.filters = filters;
        }
    }

    public GLSurfaceView displayPreview;
    public String url;
    public int previewWidth;
    public int previewHeight;
    public int targetWidth;
    public int targetHeight;
    public float previewFps;
    public float targetFps;
    public int videoKBitrateMax;
    public int videoKBitrateInit;
    public int videoKBitrateMin;
    public int audioSampleRate;
    public int audioKBitrate;
    public int encodeMethod;
    public int rotateDegrees;
    public float iFrameInterval;
    public int cameraFacing = CAMERA_FACING_FRONT;
    public boolean torchOn;
    public boolean frontCameraMirror;
    public boolean repeatLastFrame;
    public boolean audioOnly;
    public boolean previewing;
    public boolean streaming;
    public boolean paused;
    public int startCount;
    public int stopCount;
    public boolean released;
    private final ImgTexFilterMgt imgTexFilterMgt = new ImgTexFilterMgt();
    private final AudioFilterMgt audioFilterMgt = new AudioFilterMgt();
    private final AudioFilterMgt bgmAudioFilterMgt = new AudioFilterMgt();
    private OnInfoListener onInfoListener;
    private OnErrorListener onErrorListener;

    public void setDisplayPreview(GLSurfaceView view) {
        displayPreview = view;
    }

    public void setPreviewResolution(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    public void setTargetResolution(int width, int height) {
        targetWidth = width;
        targetHeight = height;
    }

    public void setPreviewFps(float fps) {
        previewFps = fps;
    }

    public void setTargetFps(float fps) {
        targetFps = fps;
    }

    public void setVideoKBitrate(int max, int init, int min) {
        videoKBitrateMax = max;
        videoKBitrateInit = init;
        videoKBitrateMin = min;
    }

    public void setAudioSampleRate(int rate) {
        audioSampleRate = rate;
    }

    public void setAudioKBitrate(int kbitrate) {
        audioKBitrate = kbitrate;
    }

    public void setEncodeMethod(int method) {
        encodeMethod = method;
    }

    public void setRotateDegrees(int degrees) {
        rotateDegrees = degrees;
    }

    public void setIFrameInterval(float interval) {
        iFrameInterval = interval;
    }

    public void setCameraFacing(int facing) {
        cameraFacing = facing;
    }

    public boolean isFrontCamera() {
        return cameraFacing == CAMERA_FACING_FRONT;
    }

    public void switchCamera() {
        cameraFacing = isFrontCamera() ? CAMERA_FACING_BACK : CAMERA_FACING_FRONT;
    }

    public boolean toggleTorch(boolean on) {
        torchOn = on;
        // Always true here, with no camera; the SDK reports whether the torch could be switched.
        return true;
    }

    public void setFrontCameraMirror(boolean mirror) {
        frontCameraMirror = mirror;
    }

    public void setEnableRepeatLastFrame(boolean enable) {
        repeatLastFrame = enable;
    }

    public void setAudioOnly(boolean audioOnly) {
        this.audioOnly = audioOnly;
    }

    public ImgTexFilterMgt getImgTexFilterMgt() {
        return imgTexFilterMgt;
    }

    public AudioFilterMgt getAudioFilterMgt() {
        return audioFilterMgt;
    }

    public AudioFilterMgt getBGMAudioFilterMgt() {
        return bgmAudioFilterMgt;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public OnInfoListener getOnInfoListener() {
        return onInfoListener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public OnErrorListener getOnErrorListener() {
        return onErrorListener;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void startCameraPreview() {
        // No camera opens in this stub; the SDK starts the camera and draws its preview into the
        // display view.
        previewing = true;
    }

    public void stopCameraPreview() {
        previewing = false;
    }

    public boolean startStream() {
        // Nothing is encoded or sent here; only the flag and the count change.
        streaming = true;
        startCount++;
        if (url != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (streaming && onInfoListener != null) {
                    onInfoListener.onInfo(0, 0, 0);
                }
            });
        }
        return true;
    }

    public boolean stopStream() {
        streaming = false;
        stopCount++;
        return true;
    }

    public void onPause() {
        // Only a flag here; the SDK pauses its camera and preview rendering.
        paused = true;
    }

    public void onResume() {
        paused = false;
    }

    public void release() {
        // Only flags change in this stub; the SDK also frees the camera, encoder and pusher.
        previewing = false;
        streaming = false;
        released = true;
    }
}
