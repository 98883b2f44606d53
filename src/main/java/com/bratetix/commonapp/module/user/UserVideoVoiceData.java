/*
 * Event object pairing a user id with that user's loaded voice-intro data.
 */
package com.bratetix.commonapp.module.user;

import com.bratetix.commonapp.pojo.user.videovoice.VideoVoiceData;

/** Posted on EventBus when a user's voice intro loaded. */
public class UserVideoVoiceData {
    public String userid;
    public VideoVoiceData data;
}
