/*
 * Event with one string field carrying the chosen show category id.
 */
package com.bratetix.commonapp.module.room.extra.audio;

/** Posted when the anchor confirms new room settings (cateid: the show category). */
public class ChangeRoomSettingData {
    public String cateid;
}
