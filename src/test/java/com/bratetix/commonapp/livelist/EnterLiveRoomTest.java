/*
 * Tests how LiveListLoader.enterLiveRoom and joinGroupLive route from a WatchLiveActivity host.
 * item() builds entries that vary the room number, type and live flag. The usernumber set in setUp
 * picks out the own-room case. Started activities are read from the host's shadow, and routes that
 * show no activity are checked through "AppLog" log lines.
 */
package com.bratetix.commonapp.livelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.pojo.livelist.LiveItem;
import com.bratetix.commonapp.pojo.user.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EnterLiveRoomTest {

    private Activity host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(WatchLiveActivity.class).setup().get();
        // "880001" matches the item in ownRoomShowsToastInstead. tearDown clears it because
        // UserCache is shared.
        UserCache.getInstance().getCache().usernumber = "880001";
    }

    @After
    public void tearDown() {
        UserCache.getInstance().getCache().usernumber = null;
    }

    private static LiveItem item(String haoma, String type, String live) {
        LiveItem item = new LiveItem();
        item.anchor = new User();
        // The anchor id is "1" plus haoma, so "880010" gives "1880010", which the user-info route
        // logs as USERID.
        item.anchor.id = "1" + haoma;
        item.anchor.haoma = haoma;
        item.live_type = type;
        item.is_live = live;
        item.viewer_source = "list";
        return item;
    }

    private static boolean logged(String route, String extra) {
        // A log line matches only if it holds both "route " plus the route name and the extra
        // text.
        return ShadowLog.getLogsForTag("AppLog").stream()
                .anyMatch(l -> l.msg.contains("route " + route) && l.msg.contains(extra));
    }

    @Test
    public void livingRoomOpensViewerWithRoomExtras() {
        LiveListLoader.enterLiveRoom(host, item("880005", "video", "1"));
        Intent started = shadowOf(host).getNextStartedActivity();
        // A live video item opens FullScreenPullActivity with ROOMNUMBER set to haoma and
        // VIEWERSOURCE taken from the item.
        assertEquals("com.bratetix.commonapp.module.room.viewer.normal.FullScreenPullActivity", started.getComponent().getClassName());
        assertEquals("880005", started.getStringExtra("ROOMNUMBER"));
        assertEquals("list", started.getStringExtra("VIEWERSOURCE"));
    }

    @Test
    public void ownRoomShowsToastInstead() {
        LiveListLoader.enterLiveRoom(host, item("880001", "video", "1"));
        // For the user's own room no activity starts; the self-account tip is toasted instead.
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals(host.getString(com.bratetix.commonapp.R.string.live_self_account_tip_1), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void voiceRoomGoesThroughRoomHelper() {
        LiveListLoader.enterLiveRoom(host, item("880004", "audio", "1"));
        Intent started = shadowOf(host).getNextStartedActivity();
        // An audio item that is live ends at the same viewer activity.
        assertEquals("com.bratetix.commonapp.module.room.viewer.normal.FullScreenPullActivity", started.getComponent().getClassName());
        assertEquals("880004", started.getStringExtra("ROOMNUMBER"));
    }

    @Test
    public void roomNotLiveOpensUserInfoRoute() {
        // With is_live "0" the user-info route is logged instead of opening a room.
        LiveListLoader.enterLiveRoom(host, item("880010", "video", "0"));
        assertTrue(logged("USERINFOACTIVITY", "USERID=1880010"));
    }

    @Test
    public void groupLiveOpensGroupChat() {
        LiveItem item = item("880006", "video", "1");
        item.groupid = "3";
        item.name = "Group 3";
        LiveListLoader.joinGroupLive(host, item);
        // Group id "3" becomes the chat user id "G3".
        assertTrue(logged("CHATACTIVITY", "USERID=G3"));
    }
}
