/*
 * A single public field that holds the voice intro recording's url.
 */
package com.bratetix.commonapp.pojo.user.videovoice;

/** A user's voice intro: the recording's url. */
public class VideoVoiceData {
    public String record;
}
