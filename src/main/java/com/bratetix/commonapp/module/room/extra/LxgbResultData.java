/*
 * isLxgbOn carries the new state of lxgb after the switch.
 */
package com.bratetix.commonapp.module.room.extra;

/** Posted on EventBus when the room's lxgb function is switched. */
public class LxgbResultData {
    public boolean isLxgbOn;
}
