/*
 * Checks App's process-wide behaviour under Robolectric. It checks what onCreate leaves behind:
 * the SDK entry points, a notification channel and the emoji prefs. It checks the foreground and
 * background callbacks, which post AppBackForeEvent and pause or resume a playing RoomService or
 * AudioRoomManager. It checks that startAppService skips a service already running. The test
 * itself is the EventBus subscriber, registered per test, and it reaches private fields through
 * field().
 */
package com.bratetix.commonapp.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.bratetix.commonapp.module.chatgroup.event.AppBackForeEvent;
import com.bratetix.commonapp.module.message.chat.emoji.PlistQqEmojiInfo;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.viewer.audio.AudioRoomManager;
import com.bratetix.jpush.JPushManager;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private final List<AppBackForeEvent> events = new ArrayList<>();
    private App app;

    @Subscribe
    public void onBackFore(AppBackForeEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        app = App.getInstance();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Looks only at fields declared by the owner's own class. It writes the value first when one
     * is given, so null means read-only and null can never be written.
     */
    private static Object field(Object owner, String name, Object value) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        if (value != null) {
            f.set(owner, value);
        }
        return f.get(owner);
    }

    @Test
    public void onCreateInitialisesTheSdksChannelAndEmojiCache() throws Exception {
        // Robolectric ran App.onCreate when it created the application, so these asserts check
        // what onCreate left behind: both SDK entry classes saw app, and auto-patching is on.
        assertSame(app, Bugly.initializedWith);
        assertTrue(Beta.canAutoPatch);
        assertSame(app, JPushManager.initializedWith);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(nm.getNotificationChannel("1"));
        SharedPreferences prefs = app.getSharedPreferences(PlistQqEmojiInfo.PREFS, Context.MODE_PRIVATE);
        // The emoji cache is written in the background, so this polls up to 100 × 50 ms = 5 s for
        // the list key.
        for (int i = 0; i < 100 && !prefs.contains(PlistQqEmojiInfo.KEY_LIST); i++) {
            Thread.sleep(50);
        }
        PlistQqEmojiInfo info = new PlistQqEmojiInfo();
        // The stored hash must match getEmojiPlistHash and be 32 characters, and the stored list
        // must contain the plist's first key.
        assertEquals(info.getEmojiPlistHash(app), prefs.getString(PlistQqEmojiInfo.KEY_HASH, null));
        assertEquals(32, prefs.getString(PlistQqEmojiInfo.KEY_HASH, "").length());
        assertTrue(prefs.getString(PlistQqEmojiInfo.KEY_LIST, "").contains(info.getEmojiPlist(app).keySet().iterator().next()));
    }

    @Test
    public void foregroundAndBackgroundPostTheirFlagAndDriveThePlayingRoom() throws Exception {
        // The room service is started and then marked paused through reflection, so a resume shows
        // up as paused turning false.
        ServiceController<RoomService> room = Robolectric.buildService(RoomService.class).create();
        room.get().start();
        field(room.get(), "paused", true);
        // setup drives the activity to resumed. The app comes to the foreground: event 0 has
        // isOnBack false and the room is unpaused.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        assertFalse(events.get(0).isOnBack);
        assertFalse((Boolean) field(room.get(), "paused", null));
        // Stopping the only activity sends the app to the background: event 1 has isOnBack true
        // and the room pauses.
        screen.pause().stop();
        assertTrue(events.get(1).isOnBack);
        assertTrue((Boolean) field(room.get(), "paused", null));
        room.destroy();

        AudioRoomManager audio = AudioRoomManager.getInstance();
        // Playing and paused are both set, so coming to the foreground resumes the audio.
        field(audio, "playing", true);
        field(audio, "paused", true);
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertFalse((Boolean) field(audio, "paused", null));
        // With skipBackEvent set, going to the background still pauses the audio but posts no
        // event. The count stays at 3: the two earlier events plus this foreground.
        app.skipBackEvent = true;
        second.pause().stop();
        assertTrue((Boolean) field(audio, "paused", null));
        assertEquals(3, events.size());
        // The flag is cleared after one use, so the next activity's start and stop post two
        // events, making 5.
        assertFalse(app.skipBackEvent);
        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        assertEquals(5, events.size());
        // AudioRoomManager is a singleton that outlives the test, so playing is reset.
        field(audio, "playing", false);
    }

    @Test
    public void startAppServiceStartsItOnlyWhenNotRunning() {
        // The first call starts AppService. Once the ActivityManager shadow lists it as running,
        // the next call starts nothing.
        app.startAppService();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AppService.class.getName(), started.getComponent().getClassName());

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, AppService.class);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setServices(Collections.singletonList(running));
        app.startAppService();
        assertNull(shadowOf(app).getNextStartedService());
    }
}
