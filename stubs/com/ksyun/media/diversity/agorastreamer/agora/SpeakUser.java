// Stand-in for an Agora speaking user and its volume.
package com.ksyun.media.diversity.agorastreamer.agora;

public class SpeakUser {
    public String uid;
    public int volume;
}
