/*
 * A plain holder with one int field, unread, and no behaviour.
 */
package com.bratetix.commonapp.module.message;

/**
 * The count of unread messages over all conversations.
 */
public class TotalUnReadData {

    public int unread;
}
