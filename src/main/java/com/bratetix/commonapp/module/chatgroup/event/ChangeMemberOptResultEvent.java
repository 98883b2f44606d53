/*
 * Filled and posted by ChangeMemberOptCallback, which writes isOk on every path before posting.
 */
package com.bratetix.commonapp.module.chatgroup.event;

/**
 * Whether a member's role was changed.
 */
public class ChangeMemberOptResultEvent {
    /** The hash of the page that asked; pages take only their own results. */
    public int hashCode;
    public boolean isOk;
}
