package com.bratetix.commonapp.module.chatgroup.event;

/**
 * Posted when a join request is answered.
 */
public class ApplyIntoGroupEvent {
    /** The hash of the page that asked; pages take only their own results. */
    public int hashCode;
}
