/*
 * Carries one int for the share result; only 0 has a meaning stated here.
 */
package com.bratetix.commonbase.event;

/**
 * Posted on EventBus when a share ends, with how it ended (0: cancelled).
 */
public class ShareStatusData {

    public int status;
}
