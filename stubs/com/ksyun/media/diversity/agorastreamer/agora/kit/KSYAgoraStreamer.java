// Stand-in for the KSY streamer with Agora RTC mixing: the plain streamer stand-in.
package com.ksyun.media.diversity.agorastreamer.agora.kit;

import com.ksyun.media.streamer.kit.KSYStreamerJava;

public class KSYAgoraStreamer extends KSYStreamerJava {
}
