package com.bratetix.commonapp.module.room.viewer.normal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.ksyun.media.player.KSYTextureView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FullScreenPullActivityTest {

    private StubServer server;
    private RoomService service;

    @Before
    public void setUp() {
        server = StubServer.start().pointApp();
        service = Robolectric.buildService(RoomService.class).create().get();
    }

    @After
    public void tearDown() {
        service.onDestroy();
        server.stop();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens the room as the app does: WatchLiveActivity.start, then the screen it starts. */
    static FullScreenPullActivity open(String room) throws InterruptedException {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        WatchLiveActivity.start(home, new Intent().putExtra("ROOMNUMBER", room));
        Intent started = shadowOf(home).getNextStartedActivity();
        FullScreenPullActivity pull = Robolectric.buildActivity(FullScreenPullActivity.class, started).setup().get();
        await(() -> pull.playerView != null && pull.playerView.getMediaPlayer().dataSource != null);
        return pull;
    }

    @Test
    public void watchingPlaysThePullUrlAndShowsTheAnchor() throws Exception {
        FullScreenPullActivity pull = open("1002");
        KSYTextureView player = pull.playerView;
        assertEquals("rtmp://127.0.0.1/live/1002", player.getMediaPlayer().dataSource);
        player.getMediaPlayer().reportPrepared(720, 1280);
        assertTrue(player.isPlaying());
        TextView name = pull.findViewById(R.id.tv_anchorname);
        assertEquals("Anchor Mei", name.getText().toString());
    }
}
