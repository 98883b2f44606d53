/*
 * Filled by SetFriendPriceCallback, which sets isOk true only for a "200" reply.
 */
package com.bratetix.commonapp.module.chatgroup.event;

/**
 * Whether the friend price was set.
 */
public class FriendSetPriceEvent {
    /** The hash of the page that asked; pages take only their own results. */
    public int hashCode;
    public boolean isOk;
}
