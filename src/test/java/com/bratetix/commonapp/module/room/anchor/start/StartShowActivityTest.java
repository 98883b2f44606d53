/*
 * Drives StartShowActivity under Robolectric against a StubServer the app is pointed at, covering
 * the screen before going live: the camera preview and its push parameters, binding room info and
 * location, the startshow request and its parameters, picking and uploading a cover, the beauty
 * filter, starts that wait for sharing, and how long the streamer lives. setUp caches a signed-in
 * user and a location fix, each test opens the activity through open() and taps views with
 * click(), which idles the main looper so posted work runs. Results that depend on server replies
 * are polled with await() instead of being asserted right after the tap. tearDown destroys
 * whatever activity or RoomService is still running, then clears the static location fix and stops
 * the server, so no state carries into the next test.
 */
package com.bratetix.commonapp.module.room.anchor.start;

import static com.bratetix.commonapp.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.bratetix.agora.StreamerManager;
import com.bratetix.amap.AmapLocationHelper;
import com.bratetix.amap.LocationResult;
import com.bratetix.beauty.controler.BeautyOptionDialog;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.pushvideo.PushParamCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.viewer.normal.FullScreenPullActivityTest;
import com.bratetix.commonapp.pojo.room.StartShowResult;
import com.bratetix.commonbase.event.ShareStatusData;
import com.ksyun.media.player.KSYTextureView;
import com.ksyun.media.streamer.kit.KSYStreamerJava;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import stubserver.UserEndpoints;

@RunWith(RobolectricTestRunner.class)
public class StartShowActivityTest {

    private StubServer server;
    /**
     * Set together by open(); tearDown uses them to finish an activity the test left running.
     */
    private ActivityController<StartShowActivity> controller;
    private StartShowActivity activity;
    /**
     * Only the test that needs a running room creates this service; it is null otherwise, so
     * tearDown skips it.
     */
    private ServiceController<RoomService> service;

    @Before
    public void setUp() {
        // Started before anything else so that the activity opened later sends its requests here,
        // where requests() can read them back.
        server = StubServer.start().pointApp();
        // Usernumber 10001 is an anchor the server holds a title and cover for; tests that need a
        // refused start switch it to 99999.
        UserCache user = new UserCache();
        user.usernumber = "10001";
        user.token = "tok1";
        user.push_video_add = "rtmp://127.0.0.1/live/10001";
        user.isLocationOn = true;
        UserCache.getInstance().saveCache(user);
        // A static fix that already succeeded lets the activity show Hangzhou and send lat 30.27
        // and lng 120.15 without locating; tearDown nulls it because every test shares it.
        LocationResult fix = new LocationResult();
        fix.isSuccess = true;
        fix.cityName = "Hangzhou";
        fix.lat = "30.27";
        fix.lng = "120.15";
        AmapLocationHelper.position = fix;
        Application app = RuntimeEnvironment.getApplication();
        // Location and camera are granted by default; one test denies fine location to reach the
        // fallback city text.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        // The null check covers tests that fail before open, and the destroyed check skips tests
        // that already drove the activity to destroy.
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        if (service != null) {
            service.destroy();
        }
        AmapLocationHelper.position = null;
        server.stop();
    }

    private void open(Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the preview and the first
        // bindings exist when open returns.
        controller = Robolectric.buildActivity(StartShowActivity.class, intent).setup();
        activity = controller.get();
    }

    private void open() {
        // Every test opens with group id g7, which the startshow request must carry as groupid=g7.
        open(new Intent().putExtra("GROUPID", "g7"));
    }

    private static void idle() {
        // Runs the tasks queued on the main looper; without this, posted UI work and the effects
        // of a click would not have happened yet when the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Each recorded request is an array whose third element holds the request text with its query,
     * so matching action=startshow keeps only start attempts, and size() counts how many reached
     * the server.
     */
    private List<String> requests(String action) {
        List<String> out = new ArrayList<>();
        for (String[] r : server.requests()) {
            if (r[2].contains("action=" + action)) {
                out.add(r[2]);
            }
        }
        return out;
    }

    private KSYStreamerJava streamer() {
        // Taken from StreamerManager, so tests inspect the same instance the activity previews
        // into, including after the activity is destroyed.
        return StreamerManager.getInstance(activity).getStreamer();
    }

    /** Starts the show and waits for the anchor's live page to be opened. */
    private Intent startShow() {
        // Peeking while waiting leaves the intent queued; getNextStartedActivity then removes it,
        // so a later call returning null shows that no second page was opened.
        click(R.id.tv_startshow);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Taps the dialog's item with that text once the dialog lists it. */
    private static void pickInDialog(int listId, String name) {
        // The dialog fills its list later, so the item is awaited before it is clicked; find
        // returns null until then.
        Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout list = dialog.findViewById(listId);
        await(() -> find(list, name) != null);
        find(list, name).performClick();
        idle();
    }

    private static View find(LinearLayout list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every child is cast to TextView, so a list holding another kind of view would throw
            // ClassCastException.
            if (name.equals(((TextView) list.getChildAt(i)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void openStartsPreviewWithPushParamsAndBindsRoomInfoAndLocation() {
        // The fps is changed on the cached push params before open, so 20 coming back as targetFps
        // 20f shows the activity reads them at creation.
        PushParamCache params = PushParamCache.getCache(RuntimeEnvironment.getApplication());
        params.push_video_fps = 20;
        open();
        KSYStreamerJava streamer = streamer();
        assertTrue(streamer.previewing);
        assertEquals("rtmp://127.0.0.1/live/10001", streamer.url);
        assertEquals(20f, streamer.targetFps, 0f);
        assertEquals(params.push_video_KBitrate_m, streamer.videoKBitrateMax);
        // Exactly one preview view sits in glViewFL; after a started show the destroyed activity
        // leaves it with none.
        assertEquals(1, ((FrameLayout) activity.findViewById(R.id.glViewFL)).getChildCount());
        assertEquals("Hangzhou", text(R.id.tv_location));
        // The title comes from the server reply for user 10001 and is awaited, while the city is
        // already bound from the static fix.
        await(() -> "Evening chat".equals(text(R.id.et_title)));
        // The cover URL is kept as the image view's tag, built from the base URL plus the user's
        // number.
        assertEquals(server.baseUrl() + "static_data/showcover/10001.jpg",
                activity.findViewById(R.id.iv_cover).getTag());
    }

    @Test
    public void withoutLocationPermissionTheDefaultCityShows() {
        shadowOf((Application) RuntimeEnvironment.getApplication())
                .denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        open();
        assertEquals("Somewhere", text(R.id.tv_location));
    }

    @Test
    public void startShowSendsSettingsOpensLivePageOnceAndServerOpensRoom() {
        open();
        // Waiting for the server title first means the request carries it rather than an empty
        // title, which would be refused.
        await(() -> "Evening chat".equals(text(R.id.et_title)));
        Intent live = startShow();
        assertEquals("com.bratetix.commonapp.module.room.anchor.normal.FullScreenPushActivity",
                live.getComponent().getClassName());
        assertEquals(RoomService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertEquals("Evening chat", live.getStringExtra("TITLE"));
        assertEquals("Hangzhou", live.getStringExtra("CITYNAME"));
        // With no options touched, act mode 2 and room mode 5 are the defaults, and the request
        // then holds seat_count=4 and live_mode=mingjia.
        assertEquals(2, live.getIntExtra("ACTMODE", -1));
        assertEquals(5, live.getIntExtra("room_mode", -1));
        assertFalse(live.getBooleanExtra("NEED_STARTSHOW_VIEW", true));
        StartShowResult result = (StartShowResult) live.getSerializableExtra("start_show_result");
        // The push URL differs from the cached address by ?show=1, so it is taken from the server
        // reply and not the cache.
        assertEquals("rtmp://127.0.0.1/live/10001?show=1", result.data.push_url);
        // After success the button stays disabled and the title is cached for the next opening.
        assertFalse(activity.findViewById(R.id.tv_startshow).isEnabled());
        assertEquals("Evening chat", UserCache.getInstance().getCache().cacheKaiboTitle);

        String sent = requests("startshow").get(0);
        for (String part : new String[]{"title=Evening chat", "city=Hangzhou", "lat=30.27", "lng=120.15",
                "roompwd=0", "paymode=0", "live_mode=mingjia", "seat_count=4", "chattype=groupchat", "groupid=g7"}) {
            assertTrue(sent, sent.contains(part));
        }

        // A tap after success must send no second startshow and open no second page.
        click(R.id.tv_startshow);
        idle();
        assertEquals(1, requests("startshow").size());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theStartScreenReopenedForAStartedShowBindsItsRoom() {
        open();
        startShow();
        // The show is started, then the activity is destroyed and opened again; the awaited cover
        // shows the second opening binds the room that is now running.
        controller.pause().stop().destroy();
        open();
        String cover = server.baseUrl() + "static_data/showcover/10001.jpg";
        await(() -> cover.equals(activity.findViewById(R.id.iv_cover).getTag()));
    }

    @Test
    public void theSignedInUserPreviewsToItsPushAddressAndTheViewersOfItsShowPullThatStream() throws Exception {
        // signed in as the start signs in: the server's record of user 100
        UserCache.getInstance().saveCache(
                StubServer.GSON.fromJson(server.module(UserEndpoints.class).account("100"), UserCache.class));
        // The account the server returns for 100 carries push address live/88100, so the preview
        // pushes there and the viewer page for 88100 plays the same URL.
        open();
        assertEquals("rtmp://127.0.0.1/live/88100", streamer().url);
        startShow();
        KSYTextureView player = FullScreenPullActivityTest.open("88100").findViewById(R.id.vv_live);
        assertEquals("rtmp://127.0.0.1/live/88100", player.getMediaPlayer().dataSource);
    }

    @Test
    public void aSecondTapOrAShareStatusBeforeTheAnswerSendsNoSecondStart() throws Exception {
        open();
        // Two clicks without idling and a finished share all arrive before the reply, and the
        // activity must turn them into a single request.
        activity.findViewById(R.id.tv_startshow).performClick();
        activity.findViewById(R.id.tv_startshow).performClick();
        ShareStatusData shared = new ShareStatusData();
        shared.status = 1;
        EventBus.getDefault().post(shared);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        shadowOf(activity).getNextStartedActivity();
        // Keeps the looper running for about half a second, 25 rounds of 20 ms, so a late second
        // request or page has time to appear.
        for (int i = 0; i < 25; i++) {
            idle();
            Thread.sleep(20);
        }
        assertEquals(1, requests("startshow").size());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void failureShowsServerMessageAndStartsNothing() {
        UserCache user = UserCache.getInstance().getCache();
        user.usernumber = "99999";
        UserCache.getInstance().saveCache(user);
        // On refusal the toast shows the server's message, the button is enabled again, and the
        // activity finishes without opening the live page.
        open();
        click(R.id.tv_startshow);
        await(() -> "No room for this anchor".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.findViewById(R.id.tv_startshow).isEnabled());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyTitleIsRefusedWithoutRequest() {
        open();
        ((EditText) activity.findViewById(R.id.et_title)).setText("");
        // The empty title is caught on the device: the toast is there right after the idle and
        // nothing was recorded, so no await is needed.
        click(R.id.tv_startshow);
        assertEquals("Please enter a title", ShadowToast.getTextOfLatestToast());
        assertTrue(requests("startshow").isEmpty());
    }

    @Test
    public void seatCountFollowsRoomModeAndOnlyActModesTwoAndThreeSendIt() {
        // User 99999 is refused, so each submit ends without a live page and the test can submit
        // twice in a row.
        UserCache user = UserCache.getInstance().getCache();
        user.usernumber = "99999";
        UserCache.getInstance().saveCache(user);
        open();
        ((android.widget.RadioButton) activity.findViewById(R.id.rb_seat_8)).setChecked(true);
        // Checking the eight-seat radio sets roomMode 7 at once, and that room mode goes out as
        // seat_count=8.
        assertEquals(7, activity.roomMode);
        click(R.id.ll_select_live_type);
        pickInDialog(R.id.ll_tags, "Meeting");
        assertEquals(3, activity.actMode);
        assertEquals("Meeting", text(R.id.tv_live_type));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_select_live_tag).getVisibility());
        // Called directly rather than through the button.
        activity.submitStartShow();
        await(() -> requests("startshow").size() == 1 && activity.isFinishing());
        assertTrue(requests("startshow").get(0).contains("seat_count=8"));
        assertTrue(requests("startshow").get(0).contains("live_mode=meeting"));

        // Normal hides the room mode row and shows the tag row, and its request carries neither
        // seat_count nor live_mode, since only act modes 2 and 3 send them.
        click(R.id.ll_select_live_type);
        pickInDialog(R.id.ll_tags, "Normal");
        assertEquals(View.GONE, activity.findViewById(R.id.ll_room_mode).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_select_live_tag).getVisibility());
        activity.submitStartShow();
        await(() -> requests("startshow").size() == 2);
        assertFalse(requests("startshow").get(1).contains("seat_count"));
        assertFalse(requests("startshow").get(1).contains("live_mode"));
    }

    @Test
    public void optionsTagGamePayPasswordAndLocationGoIntoTheRequest() throws Exception {
        open();
        click(R.id.ll_select_live_tag);
        pickInDialog(R.id.ll_tags, "Dance");
        assertEquals("Dance", text(R.id.tv_addtag));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_disabletag).getVisibility());
        click(R.id.tv_addgame);
        pickInDialog(R.id.ll_games, "Wheel");
        assertEquals("Wheel", text(R.id.tv_addgame));
        click(R.id.tv_paymode);
        // The pay option is shown by the view's selected state, not by its text.
        assertTrue(activity.findViewById(R.id.tv_paymode).isSelected());
        click(R.id.tv_pwd);
        assertEquals("Password on", text(R.id.tv_pwd));
        // Turning location off changes the label and is written to the cached user at once.
        click(R.id.iv_disablelocation);
        assertEquals("Location off", text(R.id.tv_location));
        assertFalse(UserCache.getInstance().getCache().isLocationOn);

        Intent live = startShow();
        String sent = requests("startshow").get(0);
        // Picking Dance sends tagid=7 and Wheel sends gameid=g2; with location off no city
        // parameter is sent, and the live page gets ENABLELOCATION false and ROOMPWD "1".
        for (String part : new String[]{"tagid=7", "gameid=g2", "paymode=1", "roompwd=1"}) {
            assertTrue(sent, sent.contains(part));
        }
        assertFalse(sent, sent.contains("city="));
        assertFalse(live.getBooleanExtra("ENABLELOCATION", true));
        assertEquals("1", live.getStringExtra("ROOMPWD"));
        // The opened room is in the tag's live list from now on.
        try (java.io.InputStream in = new java.net.URL(server.baseUrl() + "v4/live/list/anchor-tag/7").openStream()) {
            // The whole body is read, and it must list anchor 10001 under the haoma key.
            String list = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            assertTrue(list, list.contains("\"haoma\":\"10001\""));
        }
    }

    @Test
    public void removingTagGameAndLocationOnAgainRestoreTheirTexts() {
        open();
        click(R.id.ll_select_live_tag);
        pickInDialog(R.id.ll_tags, "Chat");
        // Each removal must reset the label and set the stored id back to null.
        click(R.id.iv_disabletag);
        assertEquals("Add tag", text(R.id.tv_addtag));
        assertNull(activity.tagId);
        click(R.id.tv_addgame);
        pickInDialog(R.id.ll_games, "Dice");
        click(R.id.iv_disablegame);
        assertEquals("Add game", text(R.id.tv_addgame));
        assertNull(activity.gameId);
        // Two password taps return to No password, and tapping the location text after disabling
        // it restores the city and isLocationOn.
        click(R.id.tv_pwd);
        click(R.id.tv_pwd);
        assertEquals("No password", text(R.id.tv_pwd));
        click(R.id.iv_disablelocation);
        click(R.id.tv_location);
        assertEquals("Hangzhou", text(R.id.tv_location));
        assertTrue(activity.isLocationOn);
    }

    @Test
    public void coverFromCameraIsCroppedUploadedAndShown() throws Exception {
        open();
        click(R.id.iv_cover);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cover_camera).performClick();
        idle();
        // The camera result carries no data; the crop screen still gets the camera's EXTRA_OUTPUT
        // path as PICPATH, so the photo is read from that file.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.bratetix.commonapp.widget.activity.imagecrop.ImageCropActivity",
                crop.getComponent().getClassName());
        assertEquals(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(),
                crop.getStringExtra("PICPATH"));

        // A real 8 by 8 JPEG is written so the upload has a readable file to send.
        File cropped = new File(activity.getFilesDir(), "cropped.jpg");
        try (FileOutputStream os = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("PICPATH", cropped.getAbsolutePath()));
        // The local path is shown as the tag right away; the upload finishes later, and the
        // server's new path with suffix _1 is stored as live_banner.
        assertEquals(cropped.getAbsolutePath(), activity.findViewById(R.id.iv_cover).getTag());
        await(() -> "Cover uploaded".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("/static_data/showcover/10001_1.jpg", UserCache.getInstance().getCache().live_banner);
    }

    @Test
    public void coverFromGalleryGoesToCropAndCancelChangesNothing() {
        open();
        click(R.id.iv_cover);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cover_gallery).performClick();
        idle();
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // A cancelled pick starts no crop, while an OK pick passes the path of the file Uri on as
        // PICPATH.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("/sdcard/a.jpg"))));
        assertEquals("/sdcard/a.jpg", shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("PICPATH"));
    }

    @Test
    public void beautyDialogSwitchesFilterAndSavesOnClose() {
        open();
        // The beauty filter is on after open, the toggle removes it at once, and dismissing the
        // dialog saves the settings exactly once.
        assertNotNull(streamer().getImgTexFilterMgt().filter);
        click(R.id.iv_beauty_setting);
        BeautyOptionDialog dialog = (BeautyOptionDialog) ShadowDialog.getLatestDialog();
        dialog.toggleView.performClick();
        assertNull(streamer().getImgTexFilterMgt().filter);
        dialog.dismiss();
        idle();
        assertEquals(1, activity.beautyHelper.savedCount);
    }

    @Test
    public void shareChoiceWaitsForShareStatusBeforeStarting() {
        open();
        ((LinearLayout) activity.findViewById(R.id.kaiboShareView)).getChildAt(0).performClick();
        click(R.id.tv_startshow);
        assertTrue(requests("startshow").isEmpty());
        ShareStatusData cancelled = new ShareStatusData();
        EventBus.getDefault().post(cancelled);
        idle();
        assertTrue(requests("startshow").isEmpty());
        ShareStatusData done = new ShareStatusData();
        done.status = 1;
        EventBus.getDefault().post(done);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
    }

    @Test
    public void streamPausesResumesAndIsReleasedOnLeave() {
        open();
        KSYStreamerJava streamer = streamer();
        // Pausing stops the preview and repeats the last frame, resuming undoes both, and
        // destroying without going live releases the streamer.
        controller.pause();
        assertFalse(streamer.previewing);
        assertTrue(streamer.paused);
        assertTrue(streamer.repeatLastFrame);
        controller.resume();
        assertTrue(streamer.previewing);
        assertFalse(streamer.repeatLastFrame);
        controller.pause().stop().destroy();
        assertTrue(streamer.released);
    }

    @Test
    public void leavingWithoutGoingLiveKeepsTheStreamerOfARunningRoom() {
        // With a RoomService already created, closing the start screen must leave the shared
        // streamer unreleased for the running room.
        service = Robolectric.buildService(RoomService.class).create();
        open();
        KSYStreamerJava streamer = streamer();
        click(R.id.iv_close);
        controller.pause().stop().destroy();
        assertFalse(streamer.released);
    }

    @Test
    public void streamIsKeptForTheLivePageAfterStarting() {
        open();
        KSYStreamerJava streamer = streamer();
        startShow();
        // After starting, destroying the activity leaves the streamer unreleased but removes the
        // preview view from glViewFL.
        controller.pause().stop().destroy();
        assertFalse(streamer.released);
        assertEquals(0, ((FrameLayout) activity.findViewById(R.id.glViewFL)).getChildCount());
    }
}
