/*
 * Event object with two flags telling which countdown finished: start or end.
 */
package com.bratetix.commonapp.module.room.extra;

/** Posted on EventBus when a PK countdown finished (its start or its end time). */
public class PkTimeDownData {
    public boolean isStartTime;
    public boolean isEndTime;
}
