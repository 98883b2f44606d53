/*
 * Checks how ViewerActivity loads a room by its number from a StubServer started with pointApp:
 * room info with its pull URL and neighbouring rooms, the anchor user, the caller's role and
 * follow state, and the server's own text for an unknown room. The Viewer subclass turns
 * onRoomInfoReady into a flag that await polls while idling the main looper. A RoomService is
 * created before each test so the opened screen can make itself the service's listener, and both
 * the service and the server are shut down after each test.
 */
package com.bratetix.commonapp.module.room.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.controller.RoomService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ViewerActivityTest {

    /**
     * Public and static so Robolectric can build it by class; its onRoomInfoReady only sets ready
     * and does not call the parent's.
     */
    public static class Viewer extends ViewerActivity {
        boolean ready;

        @Override
        protected void onRoomInfoReady() {
            ready = true;
        }
    }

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

    private Viewer open(String room) {
        // The room number travels in the ROOMNUMBER extra, and setup() takes the activity through
        // create, start and resume before returning it.
        Intent intent = new Intent().putExtra("ROOMNUMBER", room);
        return Robolectric.buildActivity(Viewer.class, intent).setup().get();
    }

    /**
     * Sleeps before idling, for at most 100 rounds of 50 ms, about 5 seconds, then fails with
     * "timed out".
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void roomInfoLoadsWithPullUrlNeighboursAndTheScreenTakesTheRoom() throws Exception {
        Viewer viewer = open("1002");
        await(() -> viewer.ready);
        assertTrue(viewer.ready);
        assertEquals("rtmp://127.0.0.1/live/1002", viewer.roomInfo.download_video_add);
        assertEquals("1001", viewer.roomInfo.room_top);
        assertEquals("1003", viewer.roomInfo.room_bottom);
        assertEquals("Anchor Mei", viewer.anchorUser.nickname);
        // The same object, not a copy: loading the room makes the screen the service's listener.
        assertSame(viewer, service.getRoomListener());
    }

    @Test
    public void adminOfTheRoomManagesItAndFollowingTheAnchorSticks() throws Exception {
        // The user cache is reached the same way from every test, so user 100 with token t100 is
        // set only around this test and the old values are put back in finally even when an
        // assertion fails.
        UserCache me = UserCache.getInstance().getCache();
        String userid = me.userid;
        String token = me.token;
        me.userid = "100";
        me.token = "t100";
        try {
            followAsAdmin();
        } finally {
            me.userid = userid;
            me.token = token;
        }
    }

    private void followAsAdmin() throws Exception {
        Viewer viewer = open("1002");
        await(() -> viewer.ready);
        // With user 100 signed in, the loaded role is 1 and isManager must accept it.
        assertEquals(1, viewer.userRole);
        assertTrue(viewer.isManager());
        assertFalse(viewer.roomInfo.isFav());
        // Following updates roomInfo in place, and opening the same room again checks the follow
        // is still reported on a fresh load.
        viewer.followAnchor(viewer.roomInfo.userid, viewer.roomNumber, viewer.roomInfo.nickname);
        await(viewer.roomInfo::isFav);
        assertTrue(viewer.roomInfo.isFav());
        Viewer again = open("1002");
        await(() -> again.ready);
        assertTrue(again.roomInfo.isFav());
    }

    @Test
    public void unknownRoomShowsTheServersMessage() throws Exception {
        // Room 4040 must produce the server's message as a toast and leave roomInfo null.
        Viewer viewer = open("4040");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No such room", ShadowToast.getTextOfLatestToast());
        assertNull(viewer.roomInfo);
    }
}
