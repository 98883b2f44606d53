/*
 * Uses a fresh library connection for each attempt and drives the retries through one daemon timer
 * thread. connect builds the inner Connection, which hands open, message and error events up to
 * this class. On a close it counts attempts that never opened, asks the subclass's onClose and,
 * unless close has run, schedules connect again. The closed flag and the socket reference are
 * guarded by this object's monitor, so connect, send, close and the retry check cannot interleave.
 */
package com.bratetix.websocket.client.impl;

import com.bratetix.websocket.drafts.Draft;
import com.bratetix.websocket.handshake.ServerHandshake;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The app's WebSocket client: org.java-websocket carries the protocol; this adds the reconnection.
 * Each try opens a new library connection. When one closes, {@link #onClose(int, String, boolean, int)}
 * decides: true tries again after {@link #RECONNECT_DELAY_MS}; failCount counts the tries in a row
 * that closed without opening.
 */
public abstract class WebSocketClient {
    private static final long RECONNECT_DELAY_MS = 1000;

    private final URI serverUri;
    private final Draft draft;
    /**
     * A daemon thread, so a pending retry never keeps the JVM running.
     */
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "WebSocketClient-reconnect");
        t.setDaemon(true);
        return t;
    });
    private org.java_websocket.client.WebSocketClient socket;
    /**
     * Written from the library's connection callbacks, not the caller's thread; volatile so each
     * new attempt sees the count the previous one left.
     */
    private volatile int failCount;
    /**
     * Set once by close and never cleared, so an instance cannot connect again afterwards.
     */
    private boolean closed;

    public WebSocketClient(URI serverUri, Draft draft) {
        this.serverUri = serverUri;
        this.draft = draft;
    }

    /** Opens a connection (returns at once; the outcome arrives at onOpen or onClose). */
    public synchronized void connect() {
        // A retry already running when close happens ends here without opening anything.
        if (closed) {
            return;
        }
        // Every attempt needs a new library object; the old reference is simply replaced.
        socket = new Connection();
        socket.connect();
    }

    public synchronized void send(String text) {
        // Text sent while no connection is open is dropped, not queued.
        if (socket != null && socket.isOpen()) {
            socket.send(text);
        }
    }

    /** Closes for good: onClose still hears of it, but no more tries follow. */
    public synchronized void close() {
        // Set before the socket closes so the resulting onClose callback finds it and schedules
        // nothing.
        closed = true;
        // Cancels any pending retry before the socket is closed.
        timer.shutdownNow();
        if (socket != null) {
            socket.close();
        }
    }

    public void onOpen(ServerHandshake handshakedata) {
        // Resets the run of failures: after two refused attempts the count is 2, and once this
        // open succeeds a later drop reports 0.
        failCount = 0;
    }

    public abstract void onMessage(String msg);

    public void onMessage(ByteBuffer bytes) {
    }

    /** @return true to try again */
    public abstract boolean onClose(int code, String reason, boolean remote, int failCount);

    public abstract void onError(Exception ex);

    private class Connection extends org.java_websocket.client.WebSocketClient {
        /**
         * Per attempt: tells onClose whether this handshake ever succeeded.
         */
        private boolean opened;

        Connection() {
            super(serverUri, draft);
        }

        @Override
        public void onOpen(org.java_websocket.handshake.ServerHandshake handshakedata) {
            opened = true;
            // Wraps the library's handshake in the app's own type before handing it up.
            WebSocketClient.this.onOpen(new ServerHandshake(handshakedata));
        }

        @Override
        public void onMessage(String message) {
            WebSocketClient.this.onMessage(message);
        }

        @Override
        public void onMessage(ByteBuffer bytes) {
            WebSocketClient.this.onMessage(bytes);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            if (!opened) {
                // Example: three refused attempts in a row report 1, 2, then 3, while a drop after
                // a good open leaves the count untouched.
                failCount++;
            }
            if (WebSocketClient.this.onClose(code, reason, remote, failCount)) {
                // The closed check runs under the outer lock, so a close racing this callback is
                // never followed by a new attempt, and schedule is never called on the timer after
                // it was shut down.
                synchronized (WebSocketClient.this) {
                    if (!closed) {
                        // The retry calls connect on the timer thread, which takes the same lock.
                        timer.schedule(WebSocketClient.this::connect, RECONNECT_DELAY_MS, TimeUnit.MILLISECONDS);
                    }
                }
            }
        }

        @Override
        public void onError(Exception ex) {
            WebSocketClient.this.onError(ex);
        }
    }
}
