package com.bratetix.commonapp.module.room.anchor.normal;

/** Posted when a fly message's text should scroll across the room. */
public class SendGiftEvent {
    public String txt;
}
