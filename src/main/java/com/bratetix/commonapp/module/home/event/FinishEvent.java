package com.bratetix.commonapp.module.home.event;

/**
 * Posted when the Flutter home comes back to the front: the screens before it may close.
 */
public class FinishEvent {
}
