package com.bratetix.commonapp.module.room.extra;

/** Posted on EventBus when the mic users changed. */
public class NotifyMicUserData {
}
