/*
 * Checks that WeatherRequester queries the stub server's weather endpoint and posts one
 * CityWeatherData on EventBus for a good reply, and posts nothing otherwise. The test object
 * registers itself on the bus around each test and collects posts in posted. Requests are read
 * back from server.requests(), where index 1 of an entry holds the path and index 2 the query.
 */
package com.bratetix.commonapp.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import lib.okhttp.simple.CallMessage;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherRequesterTest {

    private StubServer server;
    private final List<CityWeatherData> posted = new ArrayList<>();
    /**
     * JUnit builds a new test object per test, so each test gets its own requester and an empty
     * posted list.
     */
    private final WeatherRequester requester = new WeatherRequester(RuntimeEnvironment.getApplication());

    @Subscribe
    public void onWeather(CityWeatherData data) {
        posted.add(data);
    }

    @Before
    public void start() {
        server = StubServer.start().pointApp();
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    /** Waits until the server answered n requests and the replies reached the main thread. */
    private void awaitReplies(int n) throws InterruptedException {
        // Waits up to five seconds for the server to record n requests, then idles the main looper
        // ten times at 50 ms intervals so the reply's post can be delivered.
        for (int i = 0; i < 100 && server.requests().size() < n; i++) {
            Thread.sleep(50);
        }
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void cityWeatherIsPosted() throws Exception {
        requester.queryWeather("Beijing");
        awaitReplies(1);
        assertEquals(1, posted.size());
        // City, temperature and weather text are the stub server's answer for Beijing, carried
        // through to the posted data.
        assertEquals("Beijing", posted.get(0).city);
        assertEquals("3", posted.get(0).tmp);
        assertEquals("Sunny", posted.get(0).wea);
        assertEquals("v4/weather/info", server.requests().get(0)[1]);
        assertTrue(server.requests().get(0)[2].contains("city=Beijing"));
    }

    @Test
    public void emptyCitySendsNoCityParam() throws Exception {
        requester.queryWeather("");
        awaitReplies(1);
        // An empty city sends no city parameter at all, yet the reply still names a city,
        // Hangzhou, and that data is posted.
        assertFalse(server.requests().get(0)[2].contains("city"));
        assertEquals("Hangzhou", posted.get(0).city);
    }

    @Test
    public void anotherCodePostsNothing() throws Exception {
        requester.queryWeather("Atlantis");
        awaitReplies(1);
        // For a city the stub answers with another code, the request is made but nothing is
        // posted.
        assertTrue(posted.isEmpty());
    }

    @Test
    public void badBodyIsReportedAsParseError() {
        ShadowLog.clear();
        // Calls the callback directly with a body that has api_code 200 and nothing else; no
        // server or looper takes part, and the failure shows only as a "parse error" line in the
        // captured log.
        new WeatherResponseCallback(requester).onSuccess(new CallMessage("GET", "u", null), "{\"api_code\":\"200\"}");
        assertTrue(posted.isEmpty());
        assertTrue(ShadowLog.getLogs().toString().contains("parse error"));
    }
}
