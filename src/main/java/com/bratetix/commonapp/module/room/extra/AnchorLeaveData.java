/*
 * isLeave true means the anchor left; false means the anchor returned.
 */
package com.bratetix.commonapp.module.room.extra;

/** Posted on EventBus when the room's anchor left (isLeave) or came back. */
public class AnchorLeaveData {
    public boolean isLeave;
}
