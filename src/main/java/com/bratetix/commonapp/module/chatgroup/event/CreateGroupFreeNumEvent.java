/*
 * Written by CreateGroupFreeNumCallback; the count arrives as the server's string, not as a parsed
 * number.
 */
package com.bratetix.commonapp.module.chatgroup.event;

/**
 * How many groups may still be created for free; null when the load failed.
 */
public class CreateGroupFreeNumEvent {
    /** The hash of the page that asked; pages take only their own results. */
    public int hashCode;
    public String data;
}
