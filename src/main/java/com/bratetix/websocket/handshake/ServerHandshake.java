/*
 * Keeps the library's handshake object unchanged in a public final field, so callers use the app's
 * type yet can still reach the original.
 */
package com.bratetix.websocket.handshake;

/**
 * The server's answer to the opening handshake, as org.java-websocket read it.
 */
public class ServerHandshake {
    public final org.java_websocket.handshake.ServerHandshake handshake;

    public ServerHandshake(org.java_websocket.handshake.ServerHandshake handshake) {
        this.handshake = handshake;
    }
}
