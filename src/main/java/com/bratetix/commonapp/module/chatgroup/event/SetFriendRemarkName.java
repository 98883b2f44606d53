/*
 * Filled by SetFriendBakNameCallback, which writes isOk on every path before posting.
 */
package com.bratetix.commonapp.module.chatgroup.event;

/**
 * Whether a friend's remark name was set.
 */
public class SetFriendRemarkName {
    /** The hash of the page that asked; pages take only their own results. */
    public int hashCode;
    public boolean isOk;
}
