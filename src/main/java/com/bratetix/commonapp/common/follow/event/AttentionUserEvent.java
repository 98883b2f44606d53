/*
 * A plain one-field event object with no behaviour of its own.
 */
package com.bratetix.commonapp.common.follow.event;

/** Posted on EventBus when a follow request answered; result is the server's answer. */
public class AttentionUserEvent {
    public String result;
}
