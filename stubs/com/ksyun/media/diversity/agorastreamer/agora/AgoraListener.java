// Stand-in for the Agora RTC callbacks of the KSY Agora streamer.
package com.ksyun.media.diversity.agorastreamer.agora;

import java.util.ArrayList;

/**
 * Every callback defaults to doing nothing here.
 */
public interface AgoraListener {

    default void onUserJoin(String userid) {
    }

    default void onUserLeave(String userid) {
    }

    default void onSelfLeave() {
    }

    default void onUserEnableVideo(String userid, boolean enabled) {
    }

    default void onUserMicChanged(String userid, boolean on) {
    }

    default void onSpeakuserChange(ArrayList<SpeakUser> list) {
    }

    default void onAudioMixingStatus(MusicBgStatus status) {
    }
}
