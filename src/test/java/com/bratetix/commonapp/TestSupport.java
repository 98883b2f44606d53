/*
 * Gives tests shared helpers. await polls a condition while draining the Robolectric main looper,
 * so results handed to the main thread get run. lastParams reads the stub server's request log.
 * Posted collects every EventBus event so a test can fetch the newest one of a given type. Tests
 * register a Posted before starting the work and unregister it afterwards.
 */
package com.bratetix.commonapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** What several tests share: waiting for replies, the events posted on EventBus, the last request sent. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Idles the main looper until the condition holds (replies arrive on a background thread); fails after 5 s. */
    public static void await(BooleanSupplier condition) {
        // The deadline is checked only after a failed poll, so a condition that already holds
        // returns at once without idling the looper.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Runs the tasks queued on the main looper, so callbacks posted there can change what
            // the condition reads before the next poll.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The query and form parameters of the last request the server answered. */
    public static String lastParams(StubServer server) {
        List<String[]> requests = server.requests();
        // Index 2 of the newest entry holds the parameters; when no request has been recorded,
        // get(-1) throws instead of returning.
        return requests.get(requests.size() - 1)[2];
    }

    /** Registered on EventBus, it keeps every event posted. */
    public static class Posted {
        public final List<Object> events = new ArrayList<>();

        @Subscribe
        public void on(Object event) {
            events.add(event);
        }

        public <T> T last(Class<T> type) {
            // Scans from the end so the newest match wins; returns null when no event of that type
            // was posted.
            for (int i = events.size() - 1; i >= 0; i--) {
                if (type.isInstance(events.get(i))) {
                    return type.cast(events.get(i));
                }
            }
            return null;
        }
    }
}
