package com.bratetix.commonapp.module.room.extra;

/** Posted on EventBus when the mic voice values changed. */
public class NotifyMicValueData {
}
