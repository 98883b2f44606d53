package com.bratetix.websocket.drafts;

import org.java_websocket.drafts.Draft_6455;

/**
 * The protocol version the app's sockets speak: RFC 6455, as org.java-websocket implements it.
 */
public class Draft extends Draft_6455 {
}
