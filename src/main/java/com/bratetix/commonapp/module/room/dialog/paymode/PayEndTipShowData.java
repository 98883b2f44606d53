package com.bratetix.commonapp.module.room.dialog.paymode;

/** Posted on EventBus when the room's paid watching ended. */
public class PayEndTipShowData {
}
