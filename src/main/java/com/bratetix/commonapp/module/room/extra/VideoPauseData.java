/*
 * Event with one flag that defaults to true, so a new instance means video on.
 */
package com.bratetix.commonapp.module.room.extra;

/** Posted on EventBus when the anchor's video turned on (isOn) or was paused. */
public class VideoPauseData {
    public boolean isOn = true;
}
