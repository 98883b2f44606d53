/*
 * Posted with a single flag each time the app switches between background and foreground.
 */
package com.bratetix.commonapp.module.chatgroup.event;

/**
 * The app went to the background (isOnBack) or came back to the foreground.
 */
public class AppBackForeEvent {
    public boolean isOnBack;
}
