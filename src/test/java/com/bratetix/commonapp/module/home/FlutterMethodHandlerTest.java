/*
 * Sends method calls to HomeFlutterActivity's handler through FlutterSide and checks the effects.
 * flutter.call sends a method name with key/value arguments and returns the reply. The effect can
 * be a started intent, a route in the log, a dialog, a preference change, a payment order or a
 * posted event. EventBus events coming the other way are checked through flutter.lastEvent(), the
 * latest map sent toward the Flutter side. The activity lives for one test: it is built and set up
 * before, and paused, stopped and destroyed after.
 */
package com.bratetix.commonapp.module.home;

import static com.bratetix.commonapp.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.chatgroup.ApplyIntoGroupActivity;
import com.bratetix.commonapp.module.chatgroup.GroupMemberListActivity;
import com.bratetix.commonapp.module.chatgroup.GroupNoticeShowActivity;
import com.bratetix.commonapp.module.chatgroup.event.ClearChatGroupHistoryEvent;
import com.bratetix.commonapp.module.chatgroup.event.DismissGroupEvent;
import com.bratetix.commonapp.module.chatgroup.event.ExitGroupEvent;
import com.bratetix.commonapp.module.chatgroup.event.SetGroupNoticeResultEvent;
import com.bratetix.commonapp.module.editinfo.EditInfoActivity;
import com.bratetix.commonapp.module.home.event.FinishEvent;
import com.bratetix.commonapp.module.message.MessageManager;
import com.bratetix.commonapp.module.message.TotalUnReadData;
import com.bratetix.commonapp.module.message.activity.MessageMainSingleActivity;
import com.bratetix.commonapp.module.message.chat.ChatClearEvent;
import com.bratetix.commonapp.widget.activity.videopreview.VideoPreviewActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import payment.PaymentService;

@RunWith(RobolectricTestRunner.class)
public class FlutterMethodHandlerTest {

    private ActivityController<HomeFlutterActivity> controller;
    private HomeFlutterActivity host;
    private FlutterSide flutter;
    /**
     * Filled by onEvent, which is subscribed to Object and so receives every event posted while
     * the test runs.
     */
    private final List<Object> posted = new ArrayList<>();

    @Subscribe
    public void onEvent(Object event) {
        posted.add(event);
    }

    @Before
    public void open() {
        controller = Robolectric.buildActivity(HomeFlutterActivity.class).setup();
        host = controller.get();
        flutter = new FlutterSide(host);
        EventBus.getDefault().register(this);
    }

    @After
    public void close() {
        EventBus.getDefault().unregister(this);
        // The full shutdown runs the activity's pause, stop and destroy handlers, so each test
        // starts from a fresh activity.
        controller.pause().stop().destroy();
    }

    private Intent nextStarted() {
        return shadowOf(host).getNextStartedActivity();
    }

    /**
     * Reads the arguments as key, value pairs. An odd count throws when i + 1 runs past the end.
     */
    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    @Test
    public void repliesAsWritten() {
        // Each of these methods replies with an empty string, and none of them starts a screen.
        for (String name : Arrays.asList("to_rankPage", "start_show", "to_search", "allow_son", "allow_photo", "recharge", "groupId")) {
            assertEquals(name, "", flutter.call(name));
        }
        // An unknown name gets a fixed prefix followed by the method name, so no call goes
        // unanswered.
        assertEquals("404:未匹配到对应的方法nope", flutter.call("nope"));
        assertEquals("", flutter.call("app_control_page"));
        // gotoLevelPage replies "groupCode". Only level "1" sets isLevelOne.
        assertEquals("groupCode", flutter.call("gotoLevelPage", "level", "2"));
        assertFalse(host.isLevelOne);
        flutter.call("gotoLevelPage", "level", "1");
        assertTrue(host.isLevelOne);
        for (String name : Arrays.asList("my_contacts", "apply_recruit", "invite_comments", "to_projectUpdate", "to_projectUpdate2", "onTabs")) {
            assertEquals(name, "", flutter.call(name));
        }
        // The assertion covers the replies-only methods in both loops above.
        assertNull(nextStarted());
    }

    @Test
    public void screenBranchesOpenTheirScreens() {
        flutter.call("toMsgPage");
        assertEquals(MessageMainSingleActivity.class.getName(), nextStarted().getComponent().getClassName());
        flutter.call("to_edit");
        flutter.call("personal_edit");
        assertEquals(EditInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Both edit methods open the same screen, so two identical intents are queued.
        assertEquals(EditInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
        flutter.call("preview_video", "videoUrl", "http://v/1.mp4");
        Intent video = nextStarted();
        assertEquals(VideoPreviewActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("http://v/1.mp4", video.getStringExtra("URL"));
        flutter.call("groupMember", "groupId", "25", "player", "ann", "need_require", "1");
        Intent members = nextStarted();
        assertEquals(GroupMemberListActivity.class.getName(), members.getComponent().getClassName());
        assertEquals("25", members.getStringExtra("GROUPID"));
        // need_require "1" becomes a true boolean extra.
        assertTrue(members.getBooleanExtra("group_has_require", false));
        flutter.call("group_announcement", "groupInfo", map("groupid", "25", "name", "Fans"));
        assertEquals(GroupNoticeShowActivity.class.getName(), nextStarted().getComponent().getClassName());
        flutter.call("to_join_group", "groupId", "25", "groupInfo", map("groupid", "25"));
        flutter.call("owner_quali", "groupId", "26", "groupInfo", map("groupid", "26"));
        Intent apply = nextStarted();
        assertEquals(ApplyIntoGroupActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals("26", apply.getStringExtra("GROUPID"));
        // Intents come out newest first. So the owner_quali intent for group 26 is read before the
        // to_join_group intent for group 25.
        assertEquals("25", nextStarted().getStringExtra("GROUPID"));
        assertEquals("", flutter.call("intoRoom", "info", map("userinfo", map("userid", "7", "haoma", "8007"))));
        Intent room = nextStarted();
        assertEquals("com.bratetix.commonapp.module.room.viewer.normal.FullScreenPullActivity", room.getComponent().getClassName());
        // The room number comes from haoma in the nested userinfo map, not from userid.
        assertEquals("8007", room.getStringExtra("ROOMNUMBER"));
        flutter.call("joinLive", "info", map());
        // joinLive with an empty info map starts nothing.
        assertNull(nextStarted());
    }

    @Test
    public void routedBranchesReachTheRouterAndTheSelfChatToasts() {
        ShadowLog.clear();
        flutter.call("to_set");
        flutter.call("to_personal", "userid", "9");
        flutter.call("to_fans");
        flutter.call("webview", "url", "https://a.example/");
        // Text that is not a URL is expected not to route. That is why the log shows exactly one
        // web route.
        flutter.call("webview", "url", "not a url");
        flutter.call("groupChatHistory", "groupInfo", map("groupid", "25", "name", "Fans"));
        flutter.call("groupCode", "groupId", "25", "groupNumber", "1025");
        flutter.call("app_share");
        String log = ShadowLog.getLogs().toString();
        for (String route : Arrays.asList("SETTINGACTIVITY", "USERINFOACTIVITY", "FRIENDLISTACTIVITY", "QRCODEACTIVITY", "SHARECHOOSEACTIVITY")) {
            assertTrue(route, log.contains("route " + route));
        }
        // The number of matches is parts minus one. For example, "a route WEBACTIVITY b" splits
        // into 2 parts, which gives 1.
        assertEquals(1, log.split("route WEBACTIVITY").length - 1);
        // The group code route passes the group id with a G prefix.
        assertTrue(log.contains("USERID=G25"));
        // USERINFOACTIVITY is the one of these routes with a screen in the build
        Intent user = nextStarted();
        assertEquals("com.bratetix.commonapp.module.user.activity.UserInfoActivity", user.getComponent().getClassName());
        assertEquals("9", user.getStringExtra("USERID"));
        assertNull(nextStarted());

        UserCache.getInstance().userid = "5";
        flutter.call("chat", "info", map("userid", "5", "nickname", "me"));
        // Starting a chat with the user's own id shows a toast instead of opening a chat.
        assertEquals(host.getString(R.string.private_self_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void groupTasksReachTheMessageManagerWithTheGPrefix() throws Exception {
        SharedPreferences prefs = host.getSharedPreferences(MessageManager.PREFS, Context.MODE_PRIVATE);
        // Group history keys carry the G prefix, the same way the message manager stores them.
        prefs.edit().putString("history_G25", "x").putString("history_G26", "x").commit();
        flutter.call("msg_topping", "groupId", "25", "is_top", "1");
        // The preference may change after the call returns, so the test polls until it does.
        await(() -> prefs.getBoolean("muted_G25", false));
        flutter.call("msg_ignore", "groupId", "25", "ignore", "1");
        await(() -> !prefs.getBoolean("muted_G25", true));
        flutter.call("clearGroupChatHistory", "groupId", "25");
        await(() -> !prefs.contains("history_G25"));
        // Clearing the history also posts a ChatClearEvent.
        assertTrue(posted.stream().anyMatch(e -> e instanceof ChatClearEvent));
        flutter.call("group_dismiss", "groupId", "27");
        await(() -> prefs.getBoolean("hidden_G27", false));
        assertEquals("27", ((DismissGroupEvent) posted.stream().filter(e -> e instanceof DismissGroupEvent).findFirst().get()).groupId);
        // Dismissing a group hides it, posts the group id and returns to HomeActivity.
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        flutter.call("group_exit", "groupId", "26");
        await(() -> !prefs.contains("history_G26"));
        // Leaving a group removes its history, posts the id and also returns home.
        assertEquals("26", ((ExitGroupEvent) posted.stream().filter(e -> e instanceof ExitGroupEvent).findFirst().get()).groupId);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void payGoesUnpaidAndTheReturnSkipsFinish() {
        PaymentService.orders.clear();
        // WeChat with h5 records an order on the weixin channel, using id and money from the
        // nested money map. A paySuccess event with type "0" is then sent back.
        flutter.call("vip_pay", "info", map("type", "wx", "money", map("id", "3", "money", "30"), "pay_type", map("androidwxtype", "h5")));
        assertEquals("weixin", PaymentService.orders.get(0).get("channel"));
        assertEquals("3", PaymentService.orders.get(0).get("paytype"));
        assertEquals("30", PaymentService.orders.get(0).get("money"));
        assertEquals("0", ((Map<?, ?>) flutter.lastEvent()).get("type"));
        assertEquals("paySuccess", ((Map<?, ?>) flutter.lastEvent()).get("action"));
        flutter.call("vip_pay", "info", map("type", "alipay", "money", map("id", "4", "money", "40"), "pay_type", map("androidalitype", "sdk")));
        assertEquals("alipay_sdk", PaymentService.orders.get(1).get("channel"));
        // WeChat with the "app" type records no order, so the count stays at 2.
        flutter.call("vip_pay", "info", map("type", "wx", "money", map("id", "5", "money", "50"), "pay_type", map("androidwxtype", "app")));
        assertEquals(2, PaymentService.orders.size());

        posted.clear();
        // The first resume after a payment is expected to skip finishing, and the next resume
        // posts a FinishEvent.
        controller.pause().resume();
        assertFalse(posted.stream().anyMatch(e -> e instanceof FinishEvent));
        controller.pause().resume();
        assertTrue(posted.stream().anyMatch(e -> e instanceof FinishEvent));
    }

    @Test
    public void userMenuReachesTheUserHelper() {
        // An empty userid gets an empty reply and opens no menu.
        assertEquals("", flutter.call("personal_more", "userid", ""));
        assertNull(ShadowDialog.getLatestDialog());
        flutter.call("personal_more", "userid", "205");
        flutter.call("personal_more", "userid", "301");
        Dialog menu = ShadowDialog.getLatestDialog();
        ShadowLog.clear();
        // The menu belongs to the last user, 301. Its yes button routes to the share screen for
        // that user and closes the menu.
        menu.findViewById(R.id.tv_yes).performClick();
        assertTrue(ShadowLog.getLogs().toString().contains("route SHARECHOOSEACTIVITY"));
        assertTrue(ShadowLog.getLogs().toString().contains("USERID=301"));
        assertFalse(menu.isShowing());
    }

    @Test
    public void eventHandlersPushToTheSink() {
        EventBus.getDefault().post(new SetGroupNoticeResultEvent());
        assertEquals("setting_refresh", ((Map<?, ?>) flutter.lastEvent()).get("action"));
        TotalUnReadData unread = new TotalUnReadData();
        unread.unread = 3;
        EventBus.getDefault().post(unread);
        assertEquals("3", ((Map<?, ?>) flutter.lastEvent()).get("unread_num"));
        // String events map to type "1" only for the VIP pay message, and to "" for any other
        // string.
        EventBus.getDefault().post("charge_vip_pay_ok");
        assertEquals("1", ((Map<?, ?>) flutter.lastEvent()).get("type"));
        EventBus.getDefault().post("other");
        assertEquals("", ((Map<?, ?>) flutter.lastEvent()).get("type"));
        for (int[] tab : new int[][]{{0}, {2}, {4}, {1}}) {
            EventBus.getDefault().post(new com.bratetix.commonapp.module.home.event.FlutterTabEvent(tab[0]));
            // Tab 0 maps to home, 2 to find and 4 to my. Any other index, such as 1, maps to "".
            assertEquals(tab[0] == 0 ? "home" : tab[0] == 2 ? "find" : tab[0] == 4 ? "my" : "", ((Map<?, ?>) flutter.lastEvent()).get("type"));
        }
        EventBus.getDefault().post(new ClearChatGroupHistoryEvent());
        // The toast is shown through the main looper, so the looper is run until idle before the
        // toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(host.getString(R.string.group_setting_hint_1), ShadowToast.getTextOfLatestToast());
    }
}
