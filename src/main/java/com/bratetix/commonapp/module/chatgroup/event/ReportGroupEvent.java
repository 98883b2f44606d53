package com.bratetix.commonapp.module.chatgroup.event;

/**
 * Posted when a group report is answered.
 */
public class ReportGroupEvent {
    /** The hash of the page that asked; pages take only their own results. */
    public int hashCode;
}
