package com.bratetix.commonapp.module.room.anchor.normal;

/** Posted on EventBus with the text of a gift just sent in the room. */
public class SendGiftEvent {
    /**
     * The sent gift's text, set by the poster; null until set.
     */
    public String txt;
}
