/*
 * Robolectric tests that open the user profile screen for a user id against a stub server, then
 * check what it shows and where its clicks lead. setUp caches a logged-in user "100" with a
 * balance of "100", so opening id 100 gives the own page and any other id gives another user's
 * page. open waits until the fans count is filled, which happens once the user detail has arrived.
 * The helpers text, texts and view read the screen, nextStarted pops Robolectric's queue of
 * started intents, and logged searches the log for route lines. Some tests replace server routes
 * to return errors, empty data or delayed answers, and the avatar tests chain a pick or camera
 * step, a crop and an upload.
 */
package com.bratetix.commonapp.module.user.activity;

import static com.bratetix.commonapp.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.TestSupport;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.user.activity.userbottomtag.UserBottomData;
import com.bratetix.commonapp.module.user.view.UserStatusData;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.widget.activity.imagecrop.ImageCropActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;

import lib.viewpager.banner.ConvenientBanner;
import stubserver.StubServer;
import stubserver.UserEndpoints;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    /** The room screen WatchLiveActivity.start opens for a call or a live room. */
    private static final String ROOM_SCREEN = "com.bratetix.commonapp.module.room.viewer.normal.FullScreenPullActivity";

    private StubServer server;
    private ActivityController<UserInfoActivity> controller;
    /**
     * The helpers read views from this field, so a test that builds its screen without open must
     * assign the activity here.
     */
    private UserInfoActivity activity;

    @Before
    public void setUp() {
        server = StubServer.start().pointApp();
        // The balance is a string; the call tests later set it to "59" and "lots" to check the
        // balance test against a 60 price.
        UserCache cache = new UserCache();
        cache.userid = "100";
        cache.token = "t100";
        cache.balance = "100";
        UserCache.getInstance().saveCache(cache);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        server.stop();
    }

    private UserInfoActivity open(String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class);
        intent.putExtra("USERID", userId);
        controller = Robolectric.buildActivity(UserInfoActivity.class, intent).setup();
        activity = controller.get();
        // The fans count is filled from the user detail answer, so the tests below can read the
        // server data once this wait returns.
        await(() -> text(R.id.tv_fannum).length() > 0);
        return activity;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    /**
     * Concatenates the text of every TextView found depth first, each followed by "|". A group
     * holding TextViews "a" and "b" gives "a|b|", and a group with no text children gives "".
     */
    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    private Intent nextStarted() {
        // Robolectric removes the intent it returns, so each call gives the next started screen
        // and null once none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private boolean logged(String s) {
        // Searches the whole log as one string, which is why tests clear ShadowLog before the
        // clicks they check.
        return ShadowLog.getLogs().toString().contains(s);
    }

    @Test
    public void showsAnotherUsersPageFromTheServer() {
        open("200");
        assertEquals("Lina", text(R.id.tv_name));
        assertEquals("88200", text(R.id.tv_number));
        assertEquals("3", text(R.id.tv_fannum));
        assertEquals("1", text(R.id.tv_favnum));
        assertEquals("1", text(R.id.tv_friendnum));
        assertTrue(((com.bratetix.commonapp.widget.view.user.AvatarView) view(R.id.avatarView)).getAvatarUrl().contains("uid=200"));
        // The status view is filled by a separate request after the detail arrives, so it needs
        // its own wait.
        await(() -> text(R.id.statusView).contains("Free"));
        assertEquals("Verified Free", text(R.id.statusView));
        assertEquals("music|travel|cats|", texts(view(R.id.biaoqianView)));
        await(() -> texts(view(R.id.contributionView)).length() > 0 && texts(view(R.id.ugfitListView)).length() > 0
                && texts(view(R.id.ugListView)).contains("Kai"));
        assertEquals("1.Kai |2.Bo |3.Me |", texts(view(R.id.contributionView)));
        assertTrue(texts(view(R.id.ugfitListView)).startsWith("Rose x9 |Car x1"));
        assertEquals("Not a guard yet| Bo| Kai|", texts(view(R.id.ugListView)));
        await(() -> view(R.id.isshowView).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, view(R.id.followhim_view).getVisibility());
        // tabs from the server; the selected "normal" page lists the user's dynamics, and the
        // profile page gets the count
        assertEquals("Profile|Dynamics|Photos|Guards|", texts(view(R.id.userBottomTagView_B)));
        // Four pages for four tabs; current item 1 is the tab the server marked as selected.
        ViewPager pager = ((ConvenientBanner) view(R.id.cb_bottom)).getViewPager();
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        await(() -> texts(pager).contains("Live at nine tonight|Thanks for the roses|"));
        await(() -> texts(pager).contains("Dynamics: 3"));
        assertEquals(View.VISIBLE, view(R.id.bottomFloatLL).getVisibility());
        assertEquals(View.GONE, view(R.id.iv_edit).getVisibility());
    }

    private File picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A 40 by 20 picture, so the centre square cut by the crop page is 20 by 20.
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Runs the crop page on the intent the user page started, and hands its result back. */
    private void cropAndReturn(Intent cropRequest) {
        // Runs the crop activity on the very intent the profile started, then hands its result
        // back with receiveResult. Passing that same intent lets Robolectric match the result to
        // its request code.
        assertEquals(ImageCropActivity.class.getName(), cropRequest.getComponent().getClassName());
        ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class, cropRequest).setup().get();
        crop.findViewById(R.id.tv_crop_ok).performClick();
        assertTrue(crop.isFinishing());
        Intent cropped = shadowOf(crop).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(activity).receiveResult(cropRequest, Activity.RESULT_OK, cropped);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the crop page decodes the picture as the start draws it
    public void ownPagePicksCropsAndUploadsANewAvatar() throws Exception {
        open("100");
        assertEquals(View.VISIBLE, view(R.id.iv_edit).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.bottomFloatLL).getVisibility());
        await(() -> view(R.id.tv_profile_avatar) != null && view(R.id.tv_profile_avatar).getVisibility() == View.VISIBLE);
        // The background's tag before the upload, kept so the wait below can detect its change.
        String before = (String) view(R.id.iv_bg).getTag();

        view(R.id.tv_profile_avatar).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.tv_photo).performClick();
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File file = picture("picked.png");
        // The picked file comes back as a file Uri in the result data, and its path becomes the
        // crop request's "PICPATH".
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Intent cropRequest = nextStarted();
        assertEquals(file.getPath(), cropRequest.getStringExtra("PICPATH"));
        cropAndReturn(cropRequest);

        UserEndpoints users = server.module(UserEndpoints.class);
        // The endpoint keeps the uploaded bytes keyed by user id.
        await(() -> users.avatars.containsKey("100"));
        await(() -> !before.equals(view(R.id.iv_bg).getTag()));
        assertTrue(((String) view(R.id.iv_bg).getTag()).contains("uid=100"));
        // the upload is the 20x20 centre square of the picture, as a JPEG
        Bitmap uploaded = android.graphics.BitmapFactory.decodeByteArray(users.avatars.get("100"), 0, users.avatars.get("100").length);
        assertEquals(20, uploaded.getWidth());
        assertEquals(20, uploaded.getHeight());
    }

    @Test
    public void cameraNeedsItsPermissionThenCrops() throws Exception {
        open("100");
        await(() -> view(R.id.tv_profile_avatar) != null);
        view(R.id.tv_profile_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        // Without the camera permission the tap starts nothing.
        assertNull(nextStarted());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        view(R.id.tv_profile_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        Intent camera = nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(out.getPath().endsWith(".jpg"));
        // Moves the picture to the output path named in the capture intent, which is where the
        // profile reads the shot from.
        picture("shot.png").renameTo(new File(out.getPath()));
        // The result carries no data, because the picture is read from the output path.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent cropRequest = nextStarted();
        assertEquals(out.getPath(), cropRequest.getStringExtra("PICPATH"));
        cropAndReturn(cropRequest);
        await(() -> server.module(UserEndpoints.class).avatars.containsKey("100"));
    }

    @Test
    public void ownGenderChoiceIsSavedAndShown() {
        open("100");
        assertEquals("Male", text(R.id.iv_gender));
        await(() -> view(R.id.tv_profile_gender) != null);
        view(R.id.tv_profile_gender).performClick();
        // The dialog's female option saves the choice, and the gender text changes once the save
        // is done.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_female).performClick();
        await(() -> text(R.id.iv_gender).equals("Female"));
    }

    @Test
    public void followAndUnfollowChangeTheServerTheButtonAndTheCounts() {
        open("200");
        assertEquals("Follow", text(R.id.tv_follow));
        view(R.id.tv_follow).performClick();
        await(() -> text(R.id.tv_follow).equals("Following"));
        // The follow icon switches to its "on" drawable along with the button text.
        assertEquals(R.drawable.userdetail_follow_apply_on, shadowOf(((android.widget.ImageView) view(R.id.iv_follow)).getDrawable()).getCreatedFromResId());
        // the count comes with the reload when the page shows again
        assertEquals("3", text(R.id.tv_fannum));
        // Cycling the screen through the lifecycle makes it reload the user, and the reload brings
        // the new fans count of 4.
        controller.pause().stop().restart().start().resume();
        await(() -> text(R.id.tv_fannum).equals("4"));

        // Tapping the follow icon again unfollows; the count drops back to 3 after the next
        // reload.
        view(R.id.iv_follow).performClick();
        await(() -> text(R.id.tv_follow).equals("Follow"));
        controller.pause().stop().restart().start().resume();
        await(() -> text(R.id.tv_fannum).equals("3"));
    }

    @Test
    public void followingEachOtherShowsThePrivateChat() {
        // User 300 is followed both ways, so the private chat button shows and the follow icon is
        // hidden.
        open("300");
        assertEquals("Following", text(R.id.tv_follow));
        assertEquals(View.VISIBLE, view(R.id.iv_private).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.iv_follow).getVisibility());
        ShadowLog.clear();
        view(R.id.iv_private).performClick();
        // Routing is checked through the log lines, which name the route and its extras.
        assertTrue(logged("route CHATACTIVITY"));
        assertTrue(logged("USERID=300"));
    }

    @Test
    public void videoAndVoiceCallsOpenTheRoomWithThePrice() {
        open("200");
        // The price comes from a later request, so the first click must wait for it.
        await(() -> text(R.id.tv_price).startsWith("60"));
        view(R.id.startcallLL).performClick();
        Intent video = nextStarted();
        assertEquals(ROOM_SCREEN, video.getComponent().getClassName());
        assertEquals("60", video.getStringExtra("PRICE"));
        assertEquals(5, video.getIntExtra("MODE2", 0));
        assertEquals("Lina", ((User) video.getSerializableExtra("USERINFO")).nickname);
        // The video call starts with the MODE2 value of 5, the user as "USERINFO" and no
        // voice-only flag.
        assertFalse(video.getBooleanExtra("ONLYVOICE", false));

        view(R.id.iv_voice_call).performClick();
        Intent voice = nextStarted();
        // The voice call uses its own price of 30 and the user's number as the room number.
        assertEquals("30", voice.getStringExtra("PRICE"));
        assertEquals("88200", voice.getStringExtra("ROOMNUMBER"));
        assertTrue(voice.getBooleanExtra("ONLYVOICE", false));
    }

    @Test
    public void callsNeedEnoughNumericBalance() {
        // 59 is below the 60 video price, so the video call only toasts, while the 30 voice call
        // still starts.
        UserCache.getInstance().getCache().balance = "59";
        open("200");
        await(() -> text(R.id.tv_price).startsWith("60"));
        view(R.id.startcallLL).performClick();
        assertNull(nextStarted());
        assertEquals(activity.getString(R.string.OTO_tip_6), ShadowToast.getTextOfLatestToast());
        view(R.id.iv_voice_call).performClick();
        assertEquals("30", nextStarted().getStringExtra("PRICE"));

        // A balance that is not a number is refused even for the 30 voice call.
        UserCache.getInstance().getCache().balance = "lots";
        // Resetting clears the earlier toast, so the assertion below sees a new one.
        ShadowToast.reset();
        view(R.id.iv_voice_call).performClick();
        assertNull(nextStarted());
        assertEquals(activity.getString(R.string.OTO_tip_6), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownPageCallsOnlyToast() {
        open("100");
        // the call buttons act once both the user and the oto info have arrived
        await(() -> {
            view(R.id.startcallLL).performClick();
            return activity.getString(R.string.OTO_tip_7).equals(ShadowToast.getTextOfLatestToast());
        });
        view(R.id.iv_voice_call).performClick();
        assertEquals(activity.getString(R.string.OTO_tip_8), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void callsDoNothingBeforeTheOtoInfo() {
        // The call info request fails with a "500" code.
        server.route("onetoone/status", req -> StubServer.reply("500", "down", null));
        open("200");
        view(R.id.startcallLL).performClick();
        view(R.id.iv_voice_call).performClick();
        assertNull(nextStarted());
        // Before that info arrives, taps neither start a screen nor raise a toast.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void otherClicksGoWhereTheirCasesSay() {
        open("200");
        ShadowLog.clear();
        // Pairs of view id and the expected "FRIENDINDEX": fans 0, follows 1, friends -1.
        int[][] lists = {{R.id.fansLL, 0}, {R.id.focusLL, 1}, {R.id.friendLL, -1}};
        for (int[] list : lists) {
            view(list[0]).performClick();
            assertTrue(logged("route FRIENDLISTACTIVITY"));
            // The log is not cleared between iterations, so the index is what tells the three
            // clicks apart.
            assertTrue(logged("FRIENDINDEX=" + list[1]));
        }
        view(R.id.contributionView).performClick();
        assertTrue(logged("route USERCONTRIBUTIONACTIVITY"));
        view(R.id.ugfitListView).performClick();
        assertTrue(logged("route USERGIFTLISTACTIVITY"));

        view(R.id.sendgiftLL).performClick();
        // The gift panel opens in place rather than starting a screen.
        assertEquals(View.VISIBLE, view(R.id.roomgiftRL).getVisibility());

        await(() -> view(R.id.isshowView).getVisibility() == View.VISIBLE);
        view(R.id.isshowView).performClick();
        assertEquals("88200", nextStarted().getStringExtra("ROOMNUMBER"));

        view(R.id.iv_more).performClick();
        // The share route starts only after the dialog's yes option is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        assertTrue(logged("route SHARECHOOSEACTIVITY"));

        view(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onMicUserIsFollowedIntoTheRoom() {
        open("300");
        // For user 300 the follow-into-room view shows and the live entry stays hidden.
        await(() -> view(R.id.followhim_view).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, view(R.id.isshowView).getVisibility());
        view(R.id.followhim_view).performClick();
        Intent room = nextStarted();
        assertEquals(ROOM_SCREEN, room.getComponent().getClassName());
        assertEquals("88200", room.getStringExtra("ROOMNUMBER"));
    }

    @Test
    public void theLiveEntryWaitsForTheUser() {
        // Holds the user detail answer until it is counted down in the finally block.
        CountDownLatch detail = new CountDownLatch(1);
        StubServer.Endpoint users = server.routeOf("users/detail/");
        server.route("users/detail/", req -> {
            // the server answers under its lock: waiting on it lets the live status be answered first
            while (detail.getCount() > 0) {
                server.wait(20);
            }
            return users.handle(req);
        });
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("USERID", "200");
            // Built here rather than with open, because open waits for the fans count, which stays
            // empty while the detail is held.
            activity = (controller = Robolectric.buildActivity(UserInfoActivity.class, intent).setup()).get();
            await(() -> view(R.id.isshowView).getVisibility() == View.VISIBLE);
            view(R.id.isshowView).performClick();
            // The live status has shown the entry, but with no user loaded yet the tap starts
            // nothing.
            assertNull(nextStarted());
        } finally {
            // Releasing in the finally block ends the handler's loop even if an assertion failed.
            detail.countDown();
        }
        // Once the detail arrives, the same tap opens the room.
        await(() -> text(R.id.tv_fannum).length() > 0);
        view(R.id.isshowView).performClick();
        assertEquals("88200", nextStarted().getStringExtra("ROOMNUMBER"));
    }

    @Test
    public void aStatusWithoutDataAndTagsWithoutPagesRaiseNothing() {
        // The status answer has a null data field, and the only tag is "shop", which has no page.
        server.route("person/online", req -> StubServer.reply("200", "ok", null));
        server.route("users/bottomtag", req -> StubServer.ok(JsonParser.parseString("[{\"type\": \"shop\", \"name\": \"Shop\"}]")));
        TestSupport.Posted posted = new TestSupport.Posted();
        EventBus.getDefault().register(posted);
        try {
            open("200");
            // Both event types are posted even with this data, so their arrival marks that both
            // answers were handled.
            await(() -> posted.last(UserStatusData.class) != null && posted.last(UserBottomData.class) != null);
            // EventBus posts a SubscriberExceptionEvent when a subscriber throws; none means both
            // handlers coped.
            assertNull(posted.last(SubscriberExceptionEvent.class));
            // With the only tag dropped, the tab bar holds no text at all.
            assertEquals("", texts(view(R.id.userBottomTagView_B)));
        } finally {
            EventBus.getDefault().unregister(posted);
        }
    }

    @Test
    public void tagsWithoutAPageGetNoTab() {
        // The "shop" tag sits before the selected one, so dropping it shifts the selected "normal"
        // tab from index 2 to index 1.
        server.route("users/bottomtag", req -> StubServer.ok(JsonParser.parseString("[{\"type\": \"profile\", \"name\": \"Profile\"}, "
                + "{\"type\": \"shop\", \"name\": \"Shop\"}, {\"type\": \"normal\", \"name\": \"Dynamics\", \"selected\": true}, "
                + "{\"type\": \"picdynamic\", \"name\": \"Photos\"}]")));
        open("200");
        ViewGroup tabs = (ViewGroup) view(R.id.userBottomTagView_B);
        await(() -> tabs.getChildCount() > 0);
        assertEquals("Profile|Dynamics|Photos|", texts(tabs));
        ViewPager pager = ((ConvenientBanner) view(R.id.cb_bottom)).getViewPager();
        // Index 1 is the selected tab, counted after the dropped tag.
        assertEquals(1, pager.getCurrentItem());
        // Tapping the third tab moves the pager to page 2, the photos page.
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        await(() -> texts(pager).contains("Beach photo"));
    }

    @Test
    public void appBarOffsetSwapsTheTopBarAndPagesSwitchTabs() {
        open("200");
        // Idling lets the layout finish before the bar's offset changes.
        shadowOf(Looper.getMainLooper()).idle();
        AppBarLayout appBar = (AppBarLayout) view(R.id.appbar);
        // Collapsing shows the top bar and name, switches the back icon, hides the background and
        // sets bottomHidden; expanding undoes each of these.
        appBar.setExpanded(false);
        assertEquals(View.VISIBLE, view(R.id.view_top).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.tv_name_top).getVisibility());
        assertEquals(R.drawable.shape_top_back, shadowOf(((android.widget.ImageView) view(R.id.iv_back)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, view(R.id.iv_top_draw).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.ivbgRL).getVisibility());
        assertTrue(activity.bottomHidden);
        appBar.setExpanded(true);
        assertEquals(View.INVISIBLE, view(R.id.view_top).getVisibility());
        assertEquals(R.drawable.shape_top_back_1, shadowOf(((android.widget.ImageView) view(R.id.iv_back)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, view(R.id.ivbgRL).getVisibility());
        assertFalse(activity.bottomHidden);

        ViewPager pager = ((ConvenientBanner) view(R.id.cb_bottom)).getViewPager();
        ViewGroup tabs = (ViewGroup) view(R.id.userBottomTagView_B);
        await(() -> tabs.getChildCount() > 3);
        // Switching pages selects the matching tab and clears the previous one.
        pager.setCurrentItem(2);
        assertTrue(tabs.getChildAt(2).isSelected());
        assertFalse(tabs.getChildAt(1).isSelected());
        await(() -> texts(pager).contains("Beach photo"));
        // Tapping a tab moves the pager to the same index.
        tabs.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void noUserIdClosesWithoutRequests() {
        // Without a "USERID" extra the screen finishes and sends no request.
        controller = Robolectric.buildActivity(UserInfoActivity.class).setup();
        assertTrue(controller.get().isFinishing());
        assertEquals(0, server.requests().size());
    }
}
