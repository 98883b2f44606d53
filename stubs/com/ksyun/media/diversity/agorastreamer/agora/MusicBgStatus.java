// Stand-in for the Agora background-music status.
package com.ksyun.media.diversity.agorastreamer.agora;

public class MusicBgStatus {
    public int status;
}
