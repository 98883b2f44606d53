/*
 * Both price and mode stay strings, exactly as the sender sets them.
 */
package com.bratetix.commonapp.module.room.dialog.paymode;

/** Posted on EventBus when the room turns to paid watching: the price and how it is charged. */
public class PayBeginTipShowData {
    public String price;
    public String mode;
}
