/*
 * Event holding one tip string to show.
 */
package com.bratetix.commonapp.module.room.extra;

/** Posted on EventBus when system info asks to be shown as a tip. */
public class SysInfoData {
    public String tip;
}
