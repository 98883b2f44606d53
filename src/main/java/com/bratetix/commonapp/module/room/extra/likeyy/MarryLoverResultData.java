package com.bratetix.commonapp.module.room.extra.likeyy;

/** Posted on EventBus when the marry lover result arrived. */
public class MarryLoverResultData {
}
