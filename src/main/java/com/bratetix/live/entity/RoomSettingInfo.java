/*
 * Public fields carry the roomprofile and fileshare strings, the pwdchanged flag and the pwdnew
 * string.
 */
package com.bratetix.live.entity;

/** Room message: the room's settings changed. */
public class RoomSettingInfo {
    public String roomprofile;
    public String fileshare;
    public boolean pwdchanged;
    public String pwdnew;
}
