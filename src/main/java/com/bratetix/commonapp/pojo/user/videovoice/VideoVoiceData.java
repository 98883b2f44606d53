package com.bratetix.commonapp.pojo.user.videovoice;

/** A user's voice intro: the recording's url and its length in seconds. */
public class VideoVoiceData {
    public String record;
    public String time;
}
