// Stand-in for the maker's Agora RTC wrapper around the KSY Agora streamer: it records the channel, regions and mixing it is told and calls its listener only when a test asks; release leaves the channel and releases the streamer.
package com.bratetix.agora;

import android.app.Activity;
import android.content.Context;

import com.ksyun.media.diversity.agorastreamer.agora.AgoraListener;
import com.ksyun.media.diversity.agorastreamer.agora.kit.KSYAgoraStreamer;

public class AgoraController {

    /** The RTC engine of the controller. */
    public static class Rtc {
        public int resumes;

        public void onResume() {
            resumes++;
        }
    }

    private static AgoraController instance;

    public boolean muted;
    public boolean muteState;
    public String appId;
    public String channel;
    public int uid;
    public boolean joined;
    public String otherRoomNumber;
    public float[] localRegion;
    public float[] remoteRegion;
    public boolean mixEnabled;
    public int mixMode;
    public int videoMode;
    public boolean showLocalVideo;
    public boolean showRemoteVideo;
    public int backgroundRes;
    public float volume;
    private final Rtc rtc = new Rtc();
    private KSYAgoraStreamer streamer;
    private AgoraListener agoraListener;

    public static synchronized AgoraController getInstance(Context context) {
        if (instance == null) {
            instance = new AgoraController();
        }
        return instance;
    }

    /** Forgets the settings of an earlier session. */
    public void reset() {
        streamer = null;
        agoraListener = null;
        joined = false;
        channel = null;
        muted = false;
        muteState = false;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public KSYAgoraStreamer getStreamer() {
        if (streamer == null) {
            streamer = new KSYAgoraStreamer();
        }
        return streamer;
    }

    public boolean isStreamerReady() {
        return streamer != null;
    }

    public Rtc getRtc() {
        return rtc;
    }

    /** The mute button of the other PK anchor: flips the remote audio. */
    public void prepare() {
        muted = !muted;
        muteState = muted;
    }

    public void setAgoraListener(AgoraListener listener) {
        agoraListener = listener;
    }

    public AgoraListener getAgoraListener() {
        return agoraListener;
    }

    public void joinChannel(Activity activity, String channel, int uid) {
        this.channel = channel;
        this.uid = uid;
        joined = true;
    }

    public void leaveChannel() {
        joined = false;
    }

    public void setOtherRoomNumber(String roomNumber) {
        otherRoomNumber = roomNumber;
    }

    public void setLocalRegion(float x, float y, float w, float h, int z) {
        localRegion = new float[]{x, y, w, h};
    }

    public void setLocalVideoRegion(float x, float y, float w, float h, int z) {
        setLocalRegion(x, y, w, h, z);
    }

    public void setRemoteRegion(float x, float y, float w, float h, int z) {
        remoteRegion = new float[]{x, y, w, h};
    }

    public void setRemoteVideoRegion(float x, float y, float w, float h, int z) {
        setRemoteRegion(x, y, w, h, z);
    }

    public void setMixEnabled(boolean mixEnabled) {
        this.mixEnabled = mixEnabled;
    }

    public void setMixMode(int mixMode) {
        this.mixMode = mixMode;
    }

    public void setVideoMode(int videoMode) {
        this.videoMode = videoMode;
    }

    public void setShowLocalVideo(boolean show) {
        showLocalVideo = show;
    }

    public void setShowRemoteVideo(boolean show) {
        showRemoteVideo = show;
    }

    public void setBackgroundRes(int res) {
        backgroundRes = res;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void release() {
        leaveChannel();
        if (streamer != null) {
            streamer.release();
        }
    }

    // ---- what a viewer going on the mic sets (recorded) ----
    public boolean singleChannel;
    public boolean linkEnabled;
    public boolean publishEnabled;
    public boolean previewEnabled;
    public boolean videoEnabled = true;
    public boolean localAudioMuted;
    public boolean localVideoMuted;
    public boolean audience = true;
    public int clientRole;
    public int renderMode;
    public int layoutMode;
    public String secondRemoteRoom;
    public float[] primaryRect;
    public float[] secondaryRect;

    public void setSingleChannel(boolean singleChannel) {
        this.singleChannel = singleChannel;
    }

    public void setLinkEnabled(boolean linkEnabled) {
        this.linkEnabled = linkEnabled;
    }

    public void setPublishEnabled(boolean publishEnabled) {
        this.publishEnabled = publishEnabled;
    }

    public void setPreviewEnabled(boolean previewEnabled) {
        this.previewEnabled = previewEnabled;
    }

    public void setVideoEnabled(boolean videoEnabled) {
        this.videoEnabled = videoEnabled;
    }

    public void setLocalAudioMuted(boolean muted) {
        this.localAudioMuted = muted;
    }

    public void setLocalVideoMuted(boolean muted) {
        this.localVideoMuted = muted;
    }

    /** A viewer only watches (true) or speaks too (false). */
    public void setAudience(boolean audience) {
        this.audience = audience;
    }

    public void setClientRole(int clientRole) {
        this.clientRole = clientRole;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    public void setSecondRemoteRoom(String roomNumber) {
        this.secondRemoteRoom = roomNumber;
    }

    public void setPrimaryRect(float x, float y, float w, float h, int z) {
        primaryRect = new float[]{x, y, w, h, z};
    }

    public void setSecondaryRect(float x, float y, float w, float h, int z) {
        secondaryRect = new float[]{x, y, w, h, z};
    }

    /** The local (left) and remote (right) video views of a link. */
    public android.view.SurfaceView createLeftView(Context context) {
        return new android.view.SurfaceView(context);
    }

    public android.view.SurfaceView createRightView(Context context) {
        return new android.view.SurfaceView(context);
    }

    /** The channel is joined and this side publishes. */
    public boolean isStreaming() {
        return joined && publishEnabled;
    }
}
