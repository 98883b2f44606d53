/*
 * Both fields are public strings, so the time arrives as text.
 */
package com.bratetix.live.entity;

/** Room message: the anchor of room from asks for a PK of time seconds. */
public class PKApplyInfo {
    public String from;
    public String time;
}
