/*
 * Drives HomeActivity under Robolectric: its bottom tabs and its resume as seen through the
 * Flutter refresh stream, the service it starts signing in at the stub socket host and XMPP
 * server, location start depending on granted permissions, the page_back confirmation dialog, and
 * HomeFlutterActivity clearing a preferences cache. Activities built with open() are torn down by
 * close() after each test. The test that starts a StubServer stops it itself in a finally block.
 */
package com.bratetix.commonapp.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.bratetix.commonapp.TestSupport.await;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.bratetix.amap.AmapLocationHelper;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.TestSupport;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.module.message.TotalUnReadData;
import com.bratetix.commonapp.module.room.extra.SysInfoData;
import com.bratetix.commonapp.application.AppService;
import com.bratetix.commonapp.cache.user.UserCache;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stubserver.ServiceSocketEndpoints;
import stubserver.StubServer;
import stubserver.XmppEndpoints;

import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Holds the last activity built by open(), so close() can run its pause, stop and destroy.
     */
    private ActivityController<HomeActivity> controller;

    private HomeActivity open() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        return controller.get();
    }

    @After
    public void close() {
        // Null when a test never called open(), as with the HomeFlutterActivity test, which tears
        // down its own activity.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void tabsShowTheirFlutterPagesAndResumeRefreshesTheCurrentOne() {
        HomeActivity home = open();
        // Created only after setup, because FlutterSide reads the refresh handler the activity
        // registered on its engine.
        FlutterSide flutter = new FlutterSide(home);
        home.findViewById(R.id.tv_tab_find).performClick();
        // Each tab click emits a map with type and action, so the newest event names the tab just
        // chosen.
        assertEquals("find", ((Map<?, ?>) flutter.lastEvent()).get("type"));
        assertEquals("flutter_page", ((Map<?, ?>) flutter.lastEvent()).get("action"));
        assertTrue(home.findViewById(R.id.tv_tab_find).isSelected());
        assertFalse(home.findViewById(R.id.tv_tab_home).isSelected());

        home.findViewById(R.id.tv_tab_my).performClick();
        assertEquals("my", ((Map<?, ?>) flutter.lastEvent()).get("type"));
        // The count taken here lets the test prove that pause and resume emit exactly one more
        // event.
        int before = flutter.events.size();
        controller.pause().resume();
        // Idling the main looper runs any work posted during resume before the count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, flutter.events.size());
        assertEquals("my", ((Map<?, ?>) flutter.lastEvent()).get("type"));
    }

    @Test
    public void theHomeStartsTheServiceWhichSignsInAtTheSocketHostAndXmpp() throws Exception {
        StubServer server = StubServer.start().pointApp();
        UserCache me = UserCache.getInstance();
        // The service signs in as this user, so "100" is what both servers must list as signed in
        // and online.
        me.userid = "100";
        me.token = "t100";
        ServiceController<AppService> service = null;
        TestSupport.Posted posted = new TestSupport.Posted();
        try {
            HomeActivity home = open();
            // Robolectric only records the start request; the service is built from this recorded
            // intent in the next step.
            Intent started = shadowOf(home.getApplication()).getNextStartedService();
            assertEquals(AppService.class.getName(), started.getComponent().getClassName());
            // the system's part: it creates the started service
            service = Robolectric.buildService(AppService.class, started).create();
            await(() -> server.module(ServiceSocketEndpoints.class).signedIn().contains("100")
                    && server.module(XmppEndpoints.class).onlineUsers().contains("100"));
            // a notice for the user on the server, and a chat from another user, reach the app
            EventBus.getDefault().register(posted);
            server.module(ServiceSocketEndpoints.class).notice("100", "Room approved");
            // The port is the part of ApiUrls.imHost after the colon, so imHost must have the form
            // host:port.
            XMPPTCPConnection other = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                    .setServiceName("127.0.0.1").setHost("127.0.0.1").setPort(Integer.parseInt(ApiUrls.imHost.split(":")[1]))
                    .setUsernameAndPassword("1002", "tk1002").build());
            other.connect().login();
            // A chat from user 1002 to user 100 is expected to surface in the app as a
            // TotalUnReadData post, and the notice as SysInfoData.
            ChatManager.getInstanceFor(other).createChat("100@127.0.0.1").sendMessage("hi");
            await(() -> posted.last(SysInfoData.class) != null && posted.last(TotalUnReadData.class) != null);
            other.disconnect();
            assertEquals("Room approved", posted.last(SysInfoData.class).tip);
        } finally {
            // Runs even when an assertion fails, so the bus, the service and the server are all
            // released for the next test.
            EventBus.getDefault().unregister(posted);
            if (service != null) {
                service.destroy();
            }
            server.stop();
        }
    }

    @Test
    public void locationStartsOnlyWhenGranted() {
        // startCount is static and survives across tests, so the test compares against the value
        // read here rather than against zero.
        int starts = AmapLocationHelper.startCount;
        open();
        // Closing the first activity before the second open() keeps it from being left running,
        // since open() replaces controller.
        close();
        assertEquals(starts, AmapLocationHelper.startCount);
        // Once both location permissions are granted, the next activity start must raise
        // startCount by exactly one.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        open();
        assertEquals(starts + 1, AmapLocationHelper.startCount);
    }

    @Test
    public void pageBackAsksAndConfirmLeaves() {
        HomeActivity home = open();
        // The handler answers with an empty string and shows a tip dialog instead of finishing at
        // once.
        assertEquals("", new FlutterSide(home).call("page_back"));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        // Choosing no dismisses the tip and leaves the activity running.
        tip.findViewById(R.id.tv_no).performClick();
        assertFalse(tip.isShowing());
        assertFalse(home.isFinishing());
        new FlutterSide(home).call("page_back");
        tip.findViewById(R.id.tv_yes).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void openingTheFlutterHomeDropsThePersonalFunctionCache() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes at once, so the key exists before HomeFlutterActivity starts.
        app.getSharedPreferences("personal_fun_cache", Context.MODE_PRIVATE).edit().putString("functions", "{}").commit();
        Robolectric.buildActivity(HomeFlutterActivity.class).setup().pause().stop().destroy();
        // Polls up to 100 times at 50 ms, about five seconds, so a removal that completes after
        // the activity is gone still passes.
        for (int i = 0; i < 100 && app.getSharedPreferences("personal_fun_cache", Context.MODE_PRIVATE).contains("functions"); i++) {
            Thread.sleep(50);
        }
        assertFalse(app.getSharedPreferences("personal_fun_cache", Context.MODE_PRIVATE).contains("functions"));
    }
}
