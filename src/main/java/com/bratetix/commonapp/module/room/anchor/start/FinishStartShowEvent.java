package com.bratetix.commonapp.module.room.anchor.start;

/**
 * Posted on EventBus to close the start-show screen.
 */
public class FinishStartShowEvent {
}
