/*
 * Event whose one boolean field the poster sets before posting; the field defaults to false.
 */
package com.bratetix.commonapp.module.room.roomconnection.event;

/** Posted on EventBus when the push has to start again; canShowClose tells whether closing is allowed. */
public class RepushStatusData {
    public boolean canShowClose;
}
