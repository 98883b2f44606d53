/*
 * Gives each chat group test a running stub server, a signed-in token, a Host screen and a
 * ChatGroupManager stamped with 77. Every EventBus event is recorded so tests can await them.
 * setUp must run in this order: the server is started and pointed at first, so the manager and
 * screen talk to it. tearDown unregisters before stopping the server, so one test's events don't
 * reach the next test's list.
 */
package com.bratetix.commonapp.module.chatgroup;

import com.bratetix.commonapp.TestSupport;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonbase.activity.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Starts the stub server signed in as user 1001, a manager stamped 77, and records posted events. */
public abstract class ChatGroupTestBase {

    /** A screen that records the messages the callbacks show on it. */
    public static class Host extends BaseActivity {
        /**
         * Each count goes up once for each network or parse failure shown on this screen. Tests
         * wait until these reach an expected number.
         */
        int net;
        int parse;
        final List<String> toasts = new ArrayList<>();

        @Override
        public void showNetException() {
            net++;
        }

        @Override
        public void showParseException() {
            parse++;
        }

        @Override
        public void showToastShort(String msg) {
            // Recording instead of showing lets tests compare the exact message text.
            toasts.add(msg);
        }
    }

    StubServer server;
    ChatGroupManager manager;
    Host host;
    final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() {
        // Runs before anything else builds a request, so every request goes to the stub server.
        server = StubServer.start().pointApp();
        signIn("tk1001");
        host = Robolectric.buildActivity(Host.class).setup().get();
        manager = new ChatGroupManager(RuntimeEnvironment.getApplication());
        manager.setSourceHash(77);
        // Subscribing to Object means EventBus delivers every posted event here, whatever its
        // class.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    static void signIn(String token) {
        UserCache.getInstance().token = token;
    }

    void waitFor(BooleanSupplier condition) {
        TestSupport.await(condition);
    }

    /** Waits for the next event of the type (counting from the events seen so far) and clears the list. */
    <T> T await(Class<T> type) {
        // A one-element array lets the lambda hand out the match, because locals used in a lambda
        // must be effectively final.
        Object[] found = new Object[1];
        waitFor(() -> {
            for (Object e : events) {
                if (type.isInstance(e)) {
                    found[0] = e;
                    return true;
                }
            }
            return false;
        });
        // Every event seen so far is dropped, not only the match. Any later check of events sees
        // only what arrives after this point.
        events.clear();
        return type.cast(found[0]);
    }

    /** The parameters of the last request to the path. */
    String sent(String path) {
        String last = null;
        for (String[] r : server.requests()) {
            if (r[1].equals(path)) {
                // r[2] holds the encoded parameters. Later requests overwrite earlier ones, and
                // the result stays null if the path was never requested.
                last = r[2];
            }
        }
        return last;
    }
}
