/*
 * Runs the anchor's pre-live setup screen. It shows a camera preview, collects the title,
 * location, tag, game, password, pay mode, room mode and cover, and then asks the server to start
 * the show. Setup in afterOnCreate loads the background, the game web page, location permission,
 * the streamer and room info. Results arrive back on the main thread as EventBus events: location,
 * background bitmap, share status and the start result. submitStartShow and onStartShowResult
 * share the isRequesting and isNavigatedToLive flags, so a show is started once and the live page
 * is opened once. onDestroy releases the streamer only when no live page or room service has taken
 * it over.
 */
package com.bratetix.commonapp.module.room.anchor.start;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bratetix.agora.StreamerManager;
import com.bratetix.amap.LocationResult;
import com.bratetix.beauty.BeautyHelper;
import com.bratetix.beauty.controler.BeautyOptionDialog;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.cache.pushvideo.PushParamCache;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.helper.upload.CoverUploader;
import com.bratetix.commonapp.module.js.WebJsInterface;
import com.bratetix.commonapp.module.room.PlayLiveActivity;
import com.bratetix.commonapp.module.room.StartLiveHelper;
import com.bratetix.commonapp.module.room.anchor.start.share.KaiBoShareView;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.dialog.game.GameSelectDialog;
import com.bratetix.commonapp.module.room.extra.tag.LiveTagDialog;
import com.bratetix.commonapp.pojo.room.RoomInfo;
import com.bratetix.commonapp.pojo.room.StartShowResult;
import com.bratetix.commonapp.router.activity.ActivityRouter;
import com.bratetix.commonapp.util.HttpClientUtil;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.activity.imagecrop.ImageCropActivity;
import com.bratetix.commonapp.widget.dialog.CoverPickDialog;
import com.bratetix.commonapp.widget.dialog.SimpleTipDialog;
import com.bratetix.commonbase.config.DirConfig;
import com.bratetix.commonbase.event.ShareStatusData;
import com.bratetix.tbs.WebView;
import com.bratetix.tbs.check.UrlCheckHelper;
import com.bratetix.tbs.listener.WebListener;
import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.util.DateUtil;
import lib.util.StringUtil;
import lib.util.SysUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 开播页面
 */
public class StartShowActivity extends BaseStartShowActivity {

    private View skipNowView;
    private ImageView backgroundImage;
    private ImageView closeIcon;
    private FrameLayout glContainer;
    private LinearLayout operationLayout;
    private ImageView beautySettingIcon;
    private TextView startShowButton;
    /**
     * Background worker pool, created lazily by loadBackground and shut down in onDestroy.
     */
    private ExecutorService executor;
    /**
     * When this holds a background bitmap, onDestroy recycles it unless it is already recycled.
     */
    BitmapData bitmapData;

    private StreamerManager streamerManager;
    protected GLSurfaceView previewView;
    /**
     * True from the moment submitStartShow sends a request until onStartShowResult arrives; while
     * true, further submits are ignored.
     */
    protected boolean isRequesting = false;
    protected boolean isSpecialMode = false;
    private EditText titleEdit;
    private TextView locationText;
    TextView addTagText;
    private TextView pwdText;
    TextView addGameText;
    private TextView payModeText;
    ImageView disableTagIcon;
    private ImageView disableLocationIcon;
    ImageView disableGameIcon;
    private ImageView pwdIcon;

    private LinearLayout liveTypeLayout;
    private LinearLayout liveTagLayout;
    private LinearLayout roomModeLayout;
    private RadioGroup roomModeGroup;
    LinearLayout pwdLayout;

    TextView liveTypeText;
    private ImageView coverImage;
    protected StartLiveHelper liveController;
    private String showTitle;
    String gameId;//游戏id
    String tagId;
    private String cityName;
    private String latitude;
    private String longitude;

    private String chatType;

    private String groupId;

    private String photoPath;
    private String coverPath;
    private RxPermissions permissions;
    /**
     * Room layout code that submitStartShow maps to a seat count: 4 gives "2", 5 gives "4", 6
     * gives "6" and 7 gives "8". The default 5 therefore sends "4" seats.
     */
    int roomMode = 5;
    /**
     * Selects the live mode sent on submit: 2 sends "mingjia" and 3 sends "meeting". Only 0 makes
     * requestRoomInfo ask for the image list.
     */
    int actMode = 2;
    private BeautyOptionDialog beautyDialog;
    BeautyHelper beautyHelper;
    private SimpleTipDialog commonDialog;
    private WebJsInterface jsInterface;
    private WebView webView;

    private CoverUploader imageUploader;

    private CoverPickDialog coverDialog;
    private GameSelectDialog gameSelectDialog;
    private UrlCheckHelper urlChecker;
    private WebListener webListener;
    private LiveTagDialog liveTypeDialog;
    private LiveTagDialog liveTagDialog;
    boolean tagDialogFlag;
    UserCache userCache;
    private PushParamCache pushParamCache;
    private String permissionTip = "您权限不足，请联系官方客服";
    private KaiBoShareView shareView;
    private StartShowResult startShowResult;

    /**
     * The start button validates and caches the title, then either submits directly or first opens
     * the share chooser. The other ids open dialogs or toggle options.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_startshow:
                // When the title field exists, an empty title shows a toast and returns before
                // anything is submitted. Otherwise the title is stored in the user cache so the
                // next visit starts with it.
                if (titleEdit != null) {
                    showTitle = titleEdit.getText().toString();
                    if (StringUtil.isEmptyOrNull(showTitle)) {
                        showToastShort(getResources().getString(R.string.startshow_tip_no_title));
                        return;
                    }
                    userCache.cacheKaiboTitle = showTitle;
                    UserCache.getInstance().saveCache(userCache);
                }
                // With no share view, or with no share option chosen (-1), the show starts at
                // once. Otherwise the chosen index is remapped to a share type (0→0, 1→2, 2→3,
                // 3→1, 4→4), and submitting is left to the later ShareStatusData event.
                if (shareView == null) {
                    submitStartShow();
                } else if (shareView.getSelected() == -1) {
                    submitStartShow();
                } else if (shareView.getSelected() == 0) {
                    openShareChooser(0);
                } else if (shareView.getSelected() == 1) {
                    openShareChooser(2);
                } else if (shareView.getSelected() == 2) {
                    openShareChooser(3);
                } else if (shareView.getSelected() == 3) {
                    openShareChooser(1);
                } else if (shareView.getSelected() == 4) {
                    openShareChooser(4);
                }
                break;
            case R.id.iv_beauty_setting://美颜
                showBeautyDialog();
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.ll_select_live_tag:
                showLiveTagDialog();
                break;
            case R.id.tv_location:
                enableLocation();
                break;
            case R.id.tv_pwd:
                togglePassword();
                break;
            case R.id.iv_disablelocation:
                disableLocation();
                break;
            case R.id.iv_disabletag:
                disableTag();
                break;
            case R.id.iv_disablegame:
                disableGame();
                break;
            case R.id.tv_addgame:
                showGameDialog();
                break;
            case R.id.tv_paymode:
                togglePayMode();
                break;
            case R.id.iv_cover:
                showCoverDialog();
                break;
            case R.id.ll_select_live_type:
                showLiveTypeDialog();
                break;
        }
    }

    /**
     * The dialog is built once with its listener and reused on later taps.
     */
    private void showCoverDialog() {
        if (coverDialog == null) {
            coverDialog = new CoverPickDialog(this);
            coverDialog.setListener(new CoverSourceListener(this));
        }
        coverDialog.show();
    }

    /**
     * The dialog is reused, but the room number is set again on each show so it follows the
     * current user cache.
     */
    private void showGameDialog() {
        if (gameSelectDialog == null) {
            gameSelectDialog = new GameSelectDialog(this);
            gameSelectDialog.setListener(new GameSelectListener(this));
        }
        gameSelectDialog.setRoomNumber(userCache.usernumber);
        gameSelectDialog.show();
    }

    /**
     * Flips the flag and mirrors it in the view's selected state. The value is later passed to
     * both the start request and the live page.
     */
    private void togglePayMode() {
        isPayMode = !isPayMode;
        if (payModeText != null) {
            payModeText.setSelected(isPayMode);
        }
    }

    private boolean isPayMode = false;

    /**
     * Called only after a successful start result. It copies every chosen option plus that result
     * into the intent for the live page. A missing city name is replaced by the default location
     * name first.
     */
    private void openLiveActivity() {
        Intent intent = new Intent();
        intent.putExtra("MODE2", 0);
        intent.putExtra("GAMEID", gameId);
        intent.putExtra("TITLE", showTitle);
        intent.putExtra("ISPAYMODE", isPayMode);
        intent.putExtra("TAGID", tagId);
        intent.putExtra("ROOMPWD", roomPassword);
        if (StringUtil.isEmptyOrNull(cityName)) {
            cityName = getResources().getString(R.string.default_location_name);
        }
        intent.putExtra("CITYNAME", cityName);
        intent.putExtra("LOCATION_LAT", latitude);
        intent.putExtra("LOCATION_LNG", longitude);
        intent.putExtra("ENABLELOCATION", isLocationOn);
        // True when the page was opened in skip mode, where afterOnCreate submits immediately
        // without building the preview.
        intent.putExtra("NEED_STARTSHOW_VIEW", skipNowView != null);
        intent.putExtra("room_mode", roomMode);
        if (startShowButton != null) {
            // Disables the start button so the page cannot start a second launch while the live
            // page opens.
            startShowButton.setEnabled(false);
        }
        intent.putExtra("ACTMODE", actMode);
        intent.putExtra("start_show_result", startShowResult);
        PlayLiveActivity.startFrom(this, intent);
        // Marks the hand-off. From now on submitStartShow does nothing, and releaseStream leaves
        // the streamer running for the live page.
        isNavigatedToLive = true;
    }

    /**
     * Does nothing when initStreamer did not create a beauty helper. The dialog and its listener
     * are created once, and the dismiss listener is attached again on every show.
     */
    private void showBeautyDialog() {
        if (beautyHelper == null) {
            return;
        }
        if (beautyDialog == null) {
            beautyDialog = new BeautyOptionDialog(this);
            beautyDialog.setBeautyConfig(beautyHelper.getBeautyConfig());
            beautyDialog.setBeautyHelper(beautyHelper);

            beautyDialog.setListener(new BeautyOptionListener(this));
        }
        beautyDialog.setOnDismissListener(new BeautyDialogDismissListener(this));
        beautyDialog.show();
    }


    @Override
    protected void onResumeStream() {
        super.onResumeStream();
        resumeStream();
    }

    // 重启视频流
    private void resumeStream() {
        if (streamerManager != null) {
            streamerManager.getStreamer().startCameraPreview();
            streamerManager.getStreamer().onResume();
            streamerManager.getStreamer().setEnableRepeatLastFrame(false);
        }
    }

    /**
     * Builds a get_room_info call for the cached user's room number. The game id is added only
     * when one is chosen, and the image list is requested only in act mode 0. The response goes to
     * RoomInfoCallback.
     */
    public void requestRoomInfo() {
        HttpClientUtil.ApiRequestParam param = new HttpClientUtil.ApiRequestParam();
        param.setAction("get_room_info");
        param.add("roomnumber", userCache.usernumber);
        if (!StringUtil.isEmptyOrNull(gameId)) {
            param.add("gameid", gameId);
        }
        if (actMode == 0) {
            param.add("need_img_list", "1");
        }
        HttpClientUtil http = HttpClientUtil.getInstance(getApplication());
        http.request(ApiUrls.baseUrl + "iumobile/apis/index.php?", param, new RoomInfoCallback(this));
    }

    /**
     * A result code of -1 is Activity.RESULT_OK, so cancelled picks are ignored. Codes 3 (camera)
     * and 2 (gallery) both lead into the cropper. Its result, code 9, sets the cover path, shows
     * it locally and uploads it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1) {
            if (requestCode == 3) {//照相完毕
                cropImage(photoPath);// not check null
            } else if (requestCode == 2) {//图库完毕
                // The gallery returns a content Uri, which is turned into a file path before
                // cropping.
                Uri uri = data.getData();
                String file_path = SysUtil.getRealpathFromUri(this, uri);
                cropImage(file_path);// not check null
            } else if (requestCode == 9) {//裁剪完毕
                coverPath = data.getStringExtra("PICPATH");
                ImageLoader.loadLocalImage(this, coverImage, coverPath);
                uploadCoverIfSet();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Teardown order: release or detach the stream, stop background work, recycle the held bitmap,
     * destroy the web view, and only then unregister from EventBus.
     */
    @Override
    protected void onDestroy() {
        // 释放直播推流
        releaseStream();
        if (executor != null) {
            executor.shutdown();
            executor.shutdownNow();
        }
        if (bitmapData != null) {
            Bitmap bitmap = bitmapData.bitmap;
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmapData = null;
        }
        if (webView != null) {
            webView.clearWebView();
            webView.destroy();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishStartShowEvent(FinishStartShowEvent event) {
        finish();
    }

    /**
     * Ignores a null event, a page without a background view, and a bitmap that is null or already
     * recycled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadBitmap(BitmapData event) {
        if (event == null) {
            return;
        }
        if (backgroundImage == null) {
            return;
        }
        Bitmap bitmap = event.bitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            backgroundImage.setImageBitmap(bitmap);
        }
    }

    /**
     * Coordinates are stored on every successful result, even when location display is off. A
     * later enableLocation then shows the resolved city. The label and web page are refreshed only
     * while location is on. A failure resets the label but keeps any earlier city name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationResult(LocationResult result) {
        if (result.isSuccess) {
            cityName = result.cityName;
            latitude = result.lat;
            longitude = result.lng;
        }
        if (isLocationOn) {
            if (result.isSuccess) {
                if (locationText != null) {
                    locationText.setText(result.cityName);
                }
                if (webView != null) {
                    loadWebUrl();
                }
            } else {
                resetLocationText();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseStream();
    }

    /**
     * Status 0 does nothing. Statuses 1, 2 and 3 all start the show, and submitStartShow's guards
     * stop a repeat submit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareStatus(ShareStatusData event) {
        switch (event.status) {
            case 0:
                break;
            case 1:
                submitStartShow();
                break;
            case 2:
                submitStartShow();
                break;
            case 3:
                submitStartShow();
                break;
        }
    }

    /**
     * Clears the in-flight flag first. An error shows its message and closes the page. Success
     * records the start time, keeps the result for the live page's intent and opens it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartShowResult(StartShowResult result) {
        isRequesting = false;
        if (result.isStartError()) {
            showToastShort(result.getErrorMsg(getResources()));
            finish();
        } else {
            startTime = DateUtil.getCurrentMS();
            startShowResult = result;
            openLiveActivity();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private long startTime;
    private String fansNum;
    private String totalPoint;

    /**
     * Opens the share chooser through the router with the current cache's room number and
     * nickname. MODE 0 and the remapped share type come from onClick.
     */
    private void openShareChooser(int sharetype) {
        Intent intent = new Intent();
        UserCache cache = UserCache.getInstance().getCache();
        intent.putExtra("ROOMNUMBER", cache.usernumber);
        intent.putExtra("SHOWTITLE", showTitle);
        intent.putExtra("NICKNAME", cache.nickname);
        intent.putExtra("SHARETYPE", sharetype);
        intent.putExtra("MODE", 0);
        ActivityRouter.getRoute("SHARECHOOSEACTIVITY")
                .start(this, intent);
    }

    /**
     * Always uses request code 9, which onActivityResult treats as crop finished.
     */
    private void cropImage(String dataPath) {
        Intent intent = new Intent(this, ImageCropActivity.class);
        intent.putExtra("PICPATH", dataPath);
        intent.putExtra("TYPE", 0);
        startActivityForResult(intent, 9);
    }

    /**
     * An empty or null cover path means no cover was cropped, so nothing is uploaded.
     */
    private void uploadCoverIfSet() {
        if (StringUtil.isEmptyOrNull(coverPath)) {
            return;
        }
        uploadCover(coverPath);
    }

    /**
     * One uploader is created lazily and reused for later cover changes.
     */
    private void uploadCover(String path) {
        if (imageUploader == null) {
            imageUploader = new CoverUploader(getApplication());
        }
        imageUploader.upload(this, path);
    }

    /**
     * Any view may be absent from the layout. Most later uses null-check these fields, and that
     * lets skip mode work without the full setup views.
     */
    @Override
    protected void findViews(Bundle savedInstanceState) {
        glContainer = findViewById(R.id.glViewFL);
        operationLayout = findViewById(R.id.ll_startshow_op);
        beautySettingIcon = findViewById(R.id.iv_beauty_setting);
        startShowButton = findViewById(R.id.tv_startshow);
        backgroundImage = findViewById(R.id.iv_bg);
        closeIcon = findViewById(R.id.iv_close);
        disableLocationIcon = findViewById(R.id.iv_disablelocation);
        disableTagIcon = findViewById(R.id.iv_disabletag);
        locationText = findViewById(R.id.tv_location);
        addTagText = findViewById(R.id.tv_addtag);
        titleEdit = findViewById(R.id.et_title);
        pwdText = findViewById(R.id.tv_pwd);
        disableGameIcon = findViewById(R.id.iv_disablegame);
        addGameText = findViewById(R.id.tv_addgame);
        payModeText = (TextView) findViewById(R.id.tv_paymode);
        pwdIcon = findViewById(R.id.iv_pwd_icon);
        shareView = findViewById(R.id.kaiboShareView);
        webView = findViewById(R.id.webView);
        coverImage = findViewById(R.id.iv_cover);
        skipNowView = findViewById(R.id.v_skip_now);
        liveTypeLayout = findViewById(R.id.ll_select_live_type);
        liveTagLayout = findViewById(R.id.ll_select_live_tag);
        liveTypeText = findViewById(R.id.tv_live_type);
        roomModeLayout = findViewById(R.id.ll_room_mode);
        roomModeGroup = findViewById(R.id.rg_room_mode);
        pwdLayout = findViewById(R.id.ll_pwd);
    }

    /**
     * The title falls back in three steps: the user's cached title, then the text cache's default,
     * then the string resource. The saved location switch is applied through enableLocation or
     * disableLocation, so the label and flag match it.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // initData may run before userCache is set; afterOnCreate repeats the same lazy load.
        if (userCache == null) {
            userCache = UserCache.getInstance().getCache();
        }
        showTitle = userCache.cacheKaiboTitle;
        if (StringUtil.isEmptyOrNull(showTitle)) {
            TxtCache txtCache = TxtCache.getCache(getApplication());
            showTitle = txtCache.default_kaibo_title;
            if (StringUtil.isEmptyOrNull(showTitle)) {
                showTitle = getResources().getString(R.string.default_kaibo_title);
            }
        }
        if (titleEdit != null) {
            titleEdit.setText(showTitle);
        }
        if (userCache.isLocationOn) {
            enableLocation();
        } else {
            disableLocation();
        }
        if (coverImage != null) {
            // Shows the cached live banner as the initial cover. onRoomInfo may replace it with
            // the room's uploaded cover.
            ImageLoader.loadWebImage(this, coverImage, ApiUrls.getImageUrl(userCache.live_banner));
        }
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_startshow);
    }

    /**
     * Each view is wired only if the layout has it. Room mode changes go through
     * RoomModeChangeListener instead of onClick.
     */
    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        if (startShowButton != null) {
            startShowButton.setOnClickListener(this);
        }
        if (beautySettingIcon != null) {
            beautySettingIcon.setOnClickListener(this);
        }
        if (closeIcon != null) {
            closeIcon.setOnClickListener(this);
        }
        if (liveTagLayout != null) {
            liveTagLayout.setOnClickListener(this);
        }
        if (locationText != null) {
            locationText.setOnClickListener(this);
        }
        if (disableTagIcon != null) {
            disableTagIcon.setOnClickListener(this);
        }
        if (disableLocationIcon != null) {
            disableLocationIcon.setOnClickListener(this);
        }
        if (pwdText != null) {
            pwdText.setOnClickListener(this);
        }
        if (disableGameIcon != null) {
            disableGameIcon.setOnClickListener(this);
        }
        if (addGameText != null) {
            addGameText.setOnClickListener(this);
        }
        if (payModeText != null) {
            payModeText.setOnClickListener(this);
        }
        if (coverImage != null) {
            coverImage.setOnClickListener(this);
        }
        if (liveTypeLayout != null) {
            liveTypeLayout.setOnClickListener(this);
        }
        if (roomModeGroup != null) {
            roomModeGroup.setOnCheckedChangeListener(new RoomModeChangeListener(this));
        }
    }

    /**
     * The same tag dialog class is used here with its second argument set to true. The instance is
     * created once and kept apart from the tag dialog.
     */
    private void showLiveTypeDialog() {
        if (liveTypeDialog == null) {
            liveTypeDialog = new LiveTagDialog(this, true);
            liveTypeDialog.setListener(new LiveTypeSelectListener(this));
        }
        liveTypeDialog.show();
    }

    /**
     * The group id read here is sent unchanged as the chat group in submitStartShow.
     */
    @Override
    protected void readIntentExtras(Intent intent) {
        super.readIntentExtras(intent);
        groupId = intent.getStringExtra("GROUPID");
    }

    /**
     * In skip mode the show is submitted at once, and the background, web view, location, streamer
     * and room info setup are all skipped. Otherwise the user cache is loaded if initData has not
     * already done so.
     */
    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        if (skipNowView != null) {
            submitStartShow();
            return;
        }
        if (userCache == null) {
            userCache = UserCache.getInstance().getCache();
        }
        loadBackground();
        initWebView();
        requestLocationPermission();
        // The screen is kept on for the preview before initStreamer builds it.
        setKeepScreenOn(true);
        initStreamer();
        requestRoomInfo();
    }

    /**
     * One RxPermissions instance is shared by the camera and location requests. The granted result
     * is handled by CameraPermissionConsumer.
     */
    final void requestCameraPermission() {
        if (permissions == null) {
            permissions = new RxPermissions(this);
        }
        permissions.request(Manifest.permission.CAMERA)
                .subscribe(new CameraPermissionConsumer(this));
    }

    private void requestLocationPermission() {
        if (permissions == null) {
            permissions = new RxPermissions(this);
        }
        permissions.request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new LocationPermissionConsumer(this));
    }

    /**
     * Request code 2 matches the gallery branch in onActivityResult.
     */
    final void choosePhoto() {
        SysUtil.choosePhoto(this, 2);
    }

    /**
     * The photo path is kept in a field because the camera result (request code 3) carries no
     * path. The current time in milliseconds makes each file name unique.
     */
    final void takePhoto() {
        photoPath = DirConfig.photoDir + DateUtil.getCurrentMS() + ".jpg";
        File out = new File(photoPath);
        SysUtil.startCamera(this, out, 3);
    }

    /**
     * Reuses the room service's streamer manager when that service is running, otherwise the
     * shared singleton. Frame rate, bitrates and I-frame interval come from PushParamCache.
     * glContainer is used without a null check, so the layout must provide it.
     */
    private void initStreamer() {
        pushParamCache = PushParamCache.getCache(getApplication());
        if (RoomService.isRunning()) {
            streamerManager = RoomService.getInstance().getStreamerManager();
        } else {
            streamerManager = StreamerManager.getInstance(getApplicationContext());
        }
        streamerManager.prepare();
        streamerManager.setAppId("YOUR_STREAMER_APP_ID");
        //---------  配置推流参数 --------
        previewView = new GLSurfaceView(this);
        previewView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        glContainer.addView(previewView);

        // 设置预览View
        streamerManager.getStreamer().setDisplayPreview(previewView);

        // 设置预览帧率
        streamerManager.getStreamer().setPreviewFps(pushParamCache.push_video_fps);
        // 设置推流帧率
        streamerManager.getStreamer().setTargetFps(pushParamCache.push_video_fps);
        // 设置视频码率
        streamerManager.getStreamer().setVideoKBitrate(pushParamCache.push_video_KBitrate_m, pushParamCache.push_video_KBitrate_h, pushParamCache.push_video_KBitrate_l);
        // 设置音频采样率
        streamerManager.getStreamer().setAudioSampleRate(44100);
        // 设置音频编码码率
        streamerManager.getStreamer().setAudioKBitrate(48);
        // 设置编码模式
        streamerManager.getStreamer().setEncodeMethod(3);
        // 设置旋转角度
        streamerManager.getStreamer().setRotateDegrees(0);
        // 设置I帧间隔
        streamerManager.getStreamer().setIFrameInterval(pushParamCache.push_video_IFrame);
        streamerManager.getStreamer().setCameraFacing(1);
        //清除滤镜
        streamerManager.getStreamer().getImgTexFilterMgt().setFilter((ImgFilterBase) null);
        // Image, audio and background music filters are cleared, so a reused streamer does not
        // carry over earlier effects.
        streamerManager.getStreamer().getAudioFilterMgt().setFilter((List) null);
        streamerManager.getStreamer().getBGMAudioFilterMgt().setFilter((List) null);
        // The push address comes from the user cache. Nothing is pushed here; this screen only
        // previews.
        streamerManager.getStreamer().setUrl(userCache.push_video_add);

        // 有效期为空时始终开启美颜
        boolean isOpenBeauty = StringUtil.isEmptyOrNull("")
                || DateUtil.getCurrentDayMS() <= DateUtil.formatDate("", "yyyy-MM-dd");
        if (isOpenBeauty) {
            // Only when this branch runs does a beauty helper exist, and showBeautyDialog checks
            // for that.
            beautyHelper = new BeautyHelper(streamerManager.getStreamer());
            beautyHelper.initRoomBeauty(this);
            beautyHelper.initActivity(this);
        }
    }


    /**
     * Exposes the JS interface under the name "liveapp" and attaches the URL checker and listener
     * before the first load, so the first page already has them.
     */
    private void initWebView() {
        if (webView == null) {
            return;
        }
        jsInterface = new WebJsInterface(this);
        webView.addJsInterface(jsInterface, "liveapp");
        webView.setActivity(this);
        webView.setUrlCheckHeper(getUrlChecker());
        webView.setListener(getWebListener());
        loadWebUrl();
    }

    /**
     * Decoding runs on a pool thread. The result is expected to come back through onLoadBitmap,
     * which checks the bitmap again on the main thread.
     */
    private void loadBackground() {
        if (backgroundImage == null) {
            return;
        }
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new BackgroundLoadTask(this));
    }

    /**
     * Together with the next two fields, this forms the game selection page URL, with the city
     * name appended as the locationName query value.
     */
    private String gameBaseUrl = ApiUrls.baseUrl + "game/";
    private String gameSelectPath = "select_game0915/";
    private String locationQuery = "?locationName=";
    private String webUrl;

    /**
     * Rebuilds the URL from the current city each time, so a successful location result reloads
     * the page for the new city.
     */
    private void loadWebUrl() {
        webUrl = gameBaseUrl + gameSelectPath + locationQuery + cityName;
        if (webView != null) {
            webView.loadUrl(webUrl);
        }
    }

    /**
     * Both getters create their helper once per activity and return the same instance afterwards.
     */
    private UrlCheckHelper getUrlChecker() {
        if (urlChecker == null) {
            urlChecker = new GameUrlCheckHelper(this, this, this);
        }
        return urlChecker;
    }

    private WebListener getWebListener() {
        if (webListener == null) {
            webListener = new GameWebListener(this);
        }
        return webListener;
    }

    /**
     * The four visibility helpers do not null-check, so the room mode and tag layouts must exist
     * when they are called.
     */
    final void showRoomMode() {
        roomModeLayout.setVisibility(View.VISIBLE);
    }

    final void hideRoomMode() {
        roomModeLayout.setVisibility(View.GONE);
    }

    final void showLiveTagLayout() {
        liveTagLayout.setVisibility(View.VISIBLE);
    }

    final void hideLiveTagLayout() {
        liveTagLayout.setVisibility(View.GONE);
    }

    /**
     * Runs only while previewing. Repeat-last-frame is turned on before pausing and stopping the
     * camera, so the stream keeps a frame during the pause.
     */
    private void pauseStream() {
        if (streamerManager != null && streamerManager.isPreviewing()) {
            streamerManager.getStreamer().setEnableRepeatLastFrame(true);
            streamerManager.getStreamer().onPause();
            streamerManager.getStreamer().stopCameraPreview();
        }
    }

    final void onStateChanged(String chatnumber, String state) {
    }

    final void onRoomInfo(RoomInfo info) {
        // The room's title only fills in for a user who has no cached title yet.
        if (StringUtil.isEmptyOrNull(userCache.cacheKaiboTitle) && !StringUtil.isEmptyOrNull(info.showtitle)) {
            showTitle = info.showtitle;
            if (titleEdit != null) {
                titleEdit.setText(showTitle);
            }
        }
        // A non-empty uploaded cover from the server replaces the cached banner image.
        if (coverImage != null && !StringUtil.isEmptyOrNull(info.upload_cover)) {
            ImageLoader.loadWebImage(this, coverImage, ApiUrls.getImageUrl(info.upload_cover));
        }
    }


    /**
     * Called from onDestroy. The preview view is removed and cleared first, whether or not the
     * streamer is released.
     */
    private void releaseStream() {
        if (glContainer != null && previewView != null) {
            glContainer.removeView(previewView);
            previewView = null;
        }
        // The preview view is always detached from this page, but the streamer itself is handed
        // over to the live page once navigation happened, or belongs to the running room service,
        // so it is only released when the anchor leaves without going live and no room runs.
        if (isNavigatedToLive || RoomService.isRunning()) {
            return;//已进入直播界面时不释放推流
        }
        if (streamerManager != null) {
            streamerManager.release();
        }
    }

    /**
     * The current tag flag is passed to the dialog on every show, because it can change between
     * opens.
     */
    private void showLiveTagDialog() {
        if (liveTagDialog == null) {
            liveTagDialog = new LiveTagDialog(this);
            liveTagDialog.setListener(new LiveTagSelectListener(this));
        }
        liveTagDialog.setTagFlag(tagDialogFlag);
        liveTagDialog.show();
    }


    /**
     * Turns location on and stores the choice in the user cache. The label shows the last known
     * city, or the default name when none has been resolved yet.
     */
    private void enableLocation() {
        if (StringUtil.isEmptyOrNull(cityName)) {
            cityName = getResources().getString(R.string.default_location_name);
        }
        if (disableLocationIcon != null) {
            disableLocationIcon.setVisibility(View.VISIBLE);
            locationText.setText(cityName);
        }
        isLocationOn = true;
        userCache.isLocationOn = isLocationOn;
    }


    /**
     * Used when a location lookup fails while location is on. Only the label changes; the stored
     * city stays.
     */
    final void resetLocationText() {
        if (locationText != null) {
            locationText.setText(getResources().getString(R.string.default_location_name));
        }
    }

    /**
     * Starts true, but initData immediately applies the cached setting.
     */
    boolean isLocationOn = true;//是否打开定位，默认打开
    private boolean isNavigatedToLive = false;
    /**
     * A "1"/"0" string flag, sent as-is both in the start request and to the live page.
     */
    String roomPassword = "0";

    /**
     * Clearing the id means no tag is sent on submit or to the live page. The label goes back to
     * its default prompt.
     */
    private void disableTag() {
        if (disableTagIcon != null) {
            disableTagIcon.setVisibility(View.INVISIBLE);
            addTagText.setText(getResources().getString(R.string.StartShow_txt_3));
        }
        tagId = null;
    }


    private void disableLocation() {
        if (disableLocationIcon != null) {
            disableLocationIcon.setVisibility(View.INVISIBLE);
            locationText.setText(getResources().getString(R.string.StartShow_txt_4));
        }
        isLocationOn = false;
        userCache.isLocationOn = isLocationOn;
    }

    /**
     * Clearing the id also removes the gameid parameter from later room info requests.
     */
    private void disableGame() {
        if (disableGameIcon != null) {
            disableGameIcon.setVisibility(View.INVISIBLE);
            addGameText.setText(getResources().getString(R.string.StartShow_txt_5));
        }
        gameId = null;
    }

    /**
     * Any value other than "1" counts as off, so a tap always turns the password on or off. The
     * selected state, icon and label all follow it.
     */
    private void togglePassword() {
        if ("1".equals(roomPassword)) {
            roomPassword = "0";
            if (pwdText != null) {
                pwdText.setSelected(false);
            }
            if (pwdIcon != null) {
                pwdIcon.setImageResource(R.drawable.startshow_pwd_no);
                pwdText.setText(getResources().getString(R.string.StartShow_txt_6));
            }
        } else {
            roomPassword = "1";
            if (pwdText != null) {
                pwdText.setSelected(true);
            }
            if (pwdIcon != null) {
                pwdIcon.setImageResource(R.drawable.startshow_pwd_on);
                pwdText.setText(getResources().getString(R.string.StartShow_txt_6_on));
            }
        }
    }


    /**
     * 提交开播
     */
    final void submitStartShow() {
        if (liveController == null) {
            liveController = new StartLiveHelper(this);
        }

        // While a start request is out or once the live activity has been opened, later calls (a
        // second click or a late share status) are dropped so the show is never started twice.
        if (isNavigatedToLive || isRequesting) {
            // Sets the flag before building the request, so repeated taps or share events arriving
            // before onStartShowResult are dropped.
            return;//已进入直播界面时不再提交
        }
        isRequesting = true;
        UserCache cache = UserCache.getInstance().getCache();
        // Fans and point totals are read from a fresh cache read at submit time, not from the
        // userCache field.
        totalPoint = cache.totalpoint;
        fansNum = cache.fans_num;
        liveController.setCityName(cityName);
        liveController.setLatitude(latitude);
        liveController.setLongitude(longitude);
        liveController.setLocationOn(isLocationOn);
        liveController.setGameId(gameId);
        liveController.setPayMode(isPayMode);
        liveController.setRoomPassword(roomPassword);
        liveController.setSpecialMode(isSpecialMode);
        liveController.setTagId(tagId);
        liveController.setTitle(showTitle);
        if (actMode == 2) {
            liveController.setLiveMode("mingjia");
        } else if (actMode == 3) {
            liveController.setLiveMode("meeting");
        }
        // A seat count is set only in act modes 2 and 3. A room mode outside 4 to 7 sets no count.
        if (actMode == 2 || actMode == 3) {
            switch (roomMode) {
                case 4:
                    liveController.setSeatCount("2");
                    break;
                case 5:
                    liveController.setSeatCount("4");
                    break;
                case 6:
                    liveController.setSeatCount("6");
                    break;
                case 7:
                    liveController.setSeatCount("8");
                    break;
            }
        }
        // The chat type is always "groupchat" and is paired with the group id taken from the
        // intent.
        chatType = "groupchat";
        liveController.setChatType(chatType);
        liveController.setGroupId(groupId);
        // The outcome is expected as a StartShowResult event, handled by onStartShowResult.
        liveController.startShow();
    }
}
