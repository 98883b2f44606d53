package com.bratetix.commonapp.module.room.anchor.normal;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.agora.AgoraController;
import com.bratetix.beauty.BeautyHelper;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.pushvideo.PushParamCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.launch.router.ActivityRouter;
import com.bratetix.commonapp.module.room.anchor.AnchorActivity;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.dialog.morefunction.MoreFunctionDialog;
import com.bratetix.commonapp.module.room.dialog.pk.all.PkAllDialog;
import com.bratetix.commonapp.module.room.extra.PKValueView;
import com.bratetix.commonapp.module.room.extra.pk.PkDialog;
import com.bratetix.commonapp.module.room.extra.pk.muteview.PkMuteView;
import com.bratetix.commonapp.module.room.popup.RoomActionDialog;
import com.bratetix.commonapp.module.room.popup.redpack.HongBaoDialog;
import com.bratetix.commonapp.module.room.popup.tool.LotteryDialog;
import com.bratetix.commonapp.module.room.popup.tool.RankDialog;
import com.bratetix.commonapp.module.yushang.view.product.RoomProductListView;
import com.bratetix.commonapp.util.AppLog;
import com.bratetix.commonapp.widget.dialog.emoji.EmojiDialog;
import com.bratetix.commonapp.widget.dialog.web.HelpWebDialog;
import com.bratetix.commonapp.widget.dialog.web.WebDialog;
import com.bratetix.commonapp.widget.dianpingpk.DianPingUserViewFull1v4;
import com.bratetix.commonapp.widget.mettingpk.MettingUserView;
import com.bratetix.commonapp.widget.view.redpack.FaHongBaoRL;
import com.bratetix.commonapp.widget.view.redpack.RedPackFramLayout;
import com.bratetix.commonapp.widget.view.redpack.ServiceRedPackFramLayout;
import com.bratetix.commonapp.widget.view.roomadv.FloatAdvFL;
import com.bratetix.commonapp.widget.view.roombottomicon.RoomBottomIconView;
import com.bratetix.commonapp.widget.view.roomflymsg.NormalFlyMsgView;
import com.bratetix.commonapp.widget.view.roomgame.RoomWebRL;
import com.bratetix.commonapp.widget.view.roomgame.Touch;
import com.bratetix.commonapp.widget.view.roomgift.RoomGiftRL;
import com.bratetix.commonapp.widget.view.roomguizu.GuiZuIconView;
import com.bratetix.commonapp.widget.view.roomguizu.GuiZuListView;
import com.bratetix.commonapp.widget.view.roomlux.LuxGiftView;
import com.bratetix.commonapp.widget.view.roommsg.RoomMsgRL;
import com.bratetix.commonapp.widget.view.roomshouhu.ShouHuIconView;
import com.bratetix.commonapp.widget.view.roomshouhu.ShouHuListView;
import com.bratetix.commonapp.widget.view.roomuser.adminuser.AdminUserRL;
import com.bratetix.commonapp.widget.view.roomuser.adminuser.BlackUserRL;
import com.bratetix.commonapp.widget.view.roomuser.mix.MixUserListView;
import com.bratetix.commonapp.widget.view.roomuser.normal.RoomUserListRL;
import com.bratetix.commonapp.widget.view.showinggift.ShowingGiftRL;
import com.bratetix.commonapp.widget.view.task.DayTaskFloatView;
import com.bratetix.commonapp.widget.view.user.AvatarView;
import com.bratetix.commonapp.widget.view.usercard.UserCardRL;
import com.bratetix.live.entity.HBQInfo;
import com.bratetix.live.entity.TeamPkStartInfo;
import com.ksyun.media.diversity.agorastreamer.agora.AgoraListener;
import com.ksyun.media.diversity.agorastreamer.agora.kit.KSYAgoraStreamer;
import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import com.ksyun.media.streamer.kit.KSYStreamerJava;

import java.util.ArrayList;
import java.util.List;
import lib.util.DateUtil;
import lib.util.DisplayUtil;
import lib.util.StringUtil;

public class FullScreenPushActivity extends AnchorActivity implements KSYStreamerJava.OnInfoListener, KSYStreamerJava.OnErrorListener, AgoraListener, View.OnTouchListener {

    private View topView;
    private RelativeLayout dianPingLayout;
    RoomGiftRL giftView;
    DianPingUserViewFull1v4 dianPingUserView;
    private RoomActionDialog roomDialogD;
    MettingUserView mettingUserView;
    private ImageView actionIcon;
    private RoomProductListView productListView;
    RoomBottomIconView bottomIconView;
    RoomWebRL roomWebView;
    TeamPkStartInfo teamPkStartInfo;
    private RelativeLayout bottomLayout;
    private WebDialog webDialog;
    private HelpWebDialog webDialogL;
    private RankDialog rankDialog;
    AgoraController agoraHelper;
    private LotteryDialog roomDialogL;
    RoomMsgRL msgView;
    BeautyHelper beautyHelper;
    private PkAllDialog pkAllDialog;
    private NormalFlyMsgView flyMsgView;
    private PushParamCache pushParamCache;
    private ShowingGiftRL showingGiftView;
    private HBQInfo hbqInfo;
    LuxGiftView luxGiftView;
    RelativeLayout giftAnimLayout;
    private int displayWidth;
    Bitmap screenBgBitmap;
    private HongBaoDialog hbqDialog;
    private UserCardRL userCardView;
    private AdminUserRL adminUserView;
    private int centerX;
    Bitmap bottomBitmap;
    private BlackUserRL blackUserView;
    private int initBottom;
    Bitmap coverBitmapRight;
    private RedPackFramLayout redPackLayout;
    private int blurOffsetPx;
    Bitmap blurBitmapRight;
    private ServiceRedPackFramLayout serviceRedPackLayout;
    private int blurWidthPx;
    private FaHongBaoRL faHongBaoView;
    private int blurHeightPx;
    private FloatAdvFL floatAdvLayout;
    private int bottomMarginPx;
    private ArrayList<Touch> touchList;
    private LinearLayout bottomLayout2;
    // top of the push view
    private int initTop;
    private LinearLayout dataLayout;
    private int halfHeightCopy;
    private TextView anchorNameView;
    private int statusHeight;
    private int bottomSafeY;
    private TextView nameText;
    private int pushViewLeft;
    private TextView shouhuNumText;
    private int pushViewTop;
    private RelativeLayout cameraLayout;
    private int pushViewWidth;
    private AvatarView avatarView;
    private TextView anchorNickView;
    private PkDialog pkDialog;
    private RoomUserListRL roomUserListView;
    Bitmap blurBitmap;
    private GuiZuIconView guiZuIconView;
    GuiZuListView guiZuListView;
    private ShouHuListView shouHuListView;
    private ShouHuIconView shouHuIconView;
    private View leftView;
    boolean isLinkedA;
    private PKValueView pkValueView;
    private double aspectRatio;
    UserCache userCache;
    private LinearLayout linearLayoutC;
    private FrameLayout containerLayout;
    protected GLSurfaceView glSurfaceView;
    private boolean isPkMatching;
    private ImageView backIcon;
    private ImageView cameraIcon;
    private ImageView imageViewD;
    private PkMuteView pkMuteView;
    private EmojiDialog emojiDialog;
    private LinearLayout leftBar;
    MixUserListView mixUserListView;
    private LinearLayout actionLayout;
    MoreFunctionDialog moreFunctionDialog;
    private View bottomPanelView;
    private DayTaskFloatView dayTaskFloatView;
    private boolean pushPrepared = false;
    private int retryTimes = 0;
    boolean hasStarted = false;
    private long lastResumeTime = 0L;
    private boolean isPaused = false;
    // set once the direction of the current gesture is decided
    private boolean gestureResolved = false;
    private boolean swipeDown = false;
    private boolean swipeUp = false;
    private boolean swipeLeft = false;
    private boolean swipeRight = false;
    boolean animating = false;
    private boolean isLinkingMic = false;
    private boolean isMeetingOn = false;
    private boolean isDianPingOn = false;
    private boolean isGameOn = false;
    private boolean isDuelOn = false;
    private boolean isGroupPkOn = false;
    private boolean isAuctionOn = false;
    private boolean marryEnded = false;

    /**
     * Views behind a null check may be missing from the layout. The others are used unguarded and
     * must be present.
     */
    final void hideRoomViews() {
        AppLog.log("chai...hideRoomView");
        cameraLayout.setVisibility(View.INVISIBLE);
        linearLayoutC.setVisibility(View.INVISIBLE);
        shouHuIconView.setVisibility(View.INVISIBLE);
        guiZuIconView.setVisibility(View.INVISIBLE);
        roomUserListView.setVisibility(View.INVISIBLE);
        bottomIconView.hideIcons();
        msgView.setVisibility(View.INVISIBLE);
        backIcon.setVisibility(View.INVISIBLE);
        leftBar.setVisibility(View.INVISIBLE);
        if (this.actionLayout != null) {
            this.actionLayout.setVisibility(View.INVISIBLE);
        }
        if (this.bottomPanelView != null) {
            this.bottomPanelView.setVisibility(View.INVISIBLE);
        }
        floatAdvLayout.setVisibility(View.INVISIBLE);
        bottomLayout2.setVisibility(View.INVISIBLE);
        if (this.dayTaskFloatView != null) {
            this.dayTaskFloatView.setVisibility(View.INVISIBLE);
        }
        if (this.dataLayout != null) {
            this.dataLayout.setVisibility(View.INVISIBLE);
        }
        if (this.dianPingUserView != null) {
            this.dianPingUserView.setVisibility(View.INVISIBLE);
        }
        if (this.mettingUserView != null) {
            this.mettingUserView.setVisibility(View.INVISIBLE);
        }
        if (this.actionIcon != null) {
            this.actionIcon.setVisibility(View.INVISIBLE);
        }
    }

    final void refreshGuiZuListView() {
        if (this.guiZuListView != null) {
            this.guiZuListView.refreshData(roomNumber);
        }
    }

    /**
     * A true animating flag leads to hiding and a false one to showing.
     */
    final void toggleRoomLayout() {
        if (animating) {
            hideRoomLayout();
        } else {
            showRoomLayout();
        }
    }

    /**
     * The dialog and its listener are created only once. hbqInfo is pushed on every show, so the
     * dialog always reflects the latest value.
     */
    final void showHbqDialog() {
        if (hbqDialog == null) {
            hbqDialog = new HongBaoDialog(this);
            hbqDialog.setListener(new HbqDialogListener(this));
        }
        hbqDialog.setInfo(hbqInfo);
        hbqDialog.show();
    }

    /**
     * Ends with the room layout hidden whenever roomWebView is showing. In the else branch the
     * layout is shown first and then hidden again once the icons are expanded.
     */
    final void showBottomIconsAfterLoad() {
        if (animating) {
            if (this.roomWebView.isShowing()) {
                bottomIconView.expandIcons();
            }
            hideRoomLayout();
        } else {
            showRoomLayout();
            if (this.roomWebView.isShowing()) {
                bottomIconView.expandIcons();
                hideRoomLayout();
            }
        }
    }

    /**
     * Same flow as showBottomIconsAfterLoad, but collapsing the icons instead of expanding them.
     */
    final void hideBottomIconsAfterLoad() {
        if (animating) {
            if (this.roomWebView.isShowing()) {
                bottomIconView.collapseIcons();
            }
            hideRoomLayout();
        } else {
            showRoomLayout();
            if (this.roomWebView.isShowing()) {
                bottomIconView.collapseIcons();
                hideRoomLayout();
            }
        }
    }

    /**
     * A recycled Bitmap cannot be drawn, so a missing or recycled screenBgBitmap triggers an
     * asynchronous reload rather than being set on the views.
     */
    private void showBlurBackground() {
        if (screenBgBitmap != null && !screenBgBitmap.isRecycled()) {
            if (imageViewD != null) {
                imageViewD.setImageBitmap(screenBgBitmap);
                imageViewD.setVisibility(View.VISIBLE);
            }
            if (cameraIcon != null) {
                cameraIcon.setImageBitmap(screenBgBitmap);
                cameraIcon.setVisibility(View.VISIBLE);
            }
        } else {
            loadBlurBitmap();
        }
    }

    private void initPush() {
        AppLog.log("chai...initPush");
        pushParamCache = PushParamCache.getCache(getApplication());
        // A running RoomService owns the controller, and it also attaches the streamer listeners
        // below. Without the service, this activity creates its own controller and registers
        // itself as the listener.
        if (RoomService.isServiceRunning()) {
            agoraHelper = RoomService.getService().getAgoraController();
        } else {
            agoraHelper = AgoraController.getInstance(this.getApplicationContext());
        }

        // The controller may be shared with RoomService, so it is reset before being configured;
        // settings from an earlier session would otherwise carry over.
        agoraHelper.reset();

        agoraHelper.setAppId("YOUR_AGORA_APP_ID");
        glSurfaceView = new GLSurfaceView(this);
        FrameLayout.LayoutParams layoutParamsGl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        glSurfaceView.setLayoutParams(layoutParamsGl);
        // The GLSurfaceView must be attached to containerLayout before setDisplayPreview hands it
        // to the streamer.
        containerLayout.addView(glSurfaceView);

        measurePushViewSize();
        agoraHelper.getStreamer().setDisplayPreview(glSurfaceView);
        // Height is the push width divided by half of aspectRatio. With push_video_w 540 and
        // aspectRatio 3.0 this gives 540 / 1.5 = 360. aspectRatio is read right after
        // measurePushViewSize(). If it were still 0 the quotient would be infinite, and the int
        // cast would give Integer.MAX_VALUE.
        agoraHelper.getStreamer().setPreviewResolution(pushParamCache.push_video_w, (int) (pushParamCache.push_video_w / (aspectRatio / 2.0)));
        // Target resolution must stay equal to the preview resolution above, so the same
        // expression is repeated.
        agoraHelper.getStreamer().setTargetResolution(pushParamCache.push_video_w, (int) (pushParamCache.push_video_w / (aspectRatio / 2.0)));
        agoraHelper.getStreamer().setPreviewFps(pushParamCache.push_video_fps);
        agoraHelper.getStreamer().setTargetFps(pushParamCache.push_video_fps);
        agoraHelper.getStreamer().setVideoKBitrate(pushParamCache.push_video_KBitrate_m, pushParamCache.push_video_KBitrate_h, pushParamCache.push_video_KBitrate_l);
        // Audio is fixed at 44100 Hz and 48 kbps. Only the video settings come from
        // PushParamCache.
        agoraHelper.getStreamer().setAudioSampleRate(44100);
        agoraHelper.getStreamer().setAudioKBitrate(48);
        agoraHelper.getStreamer().setEncodeMethod(3);
        agoraHelper.getStreamer().setRotateDegrees(0);
        agoraHelper.getStreamer().setIFrameInterval(pushParamCache.push_video_IFrame);
        agoraHelper.getStreamer().setCameraFacing(1);
        // no video or audio filters by default
        agoraHelper.getStreamer().getImgTexFilterMgt().setFilter((ImgFilterBase) null);
        agoraHelper.getStreamer().getAudioFilterMgt().setFilter((List) null);
        agoraHelper.getStreamer().getBGMAudioFilterMgt().setFilter((List) null);
        if (RoomService.isServiceRunning()) {
            RoomService.getService().attachStreamerListeners();
        } else {
            agoraHelper.getStreamer().setOnInfoListener(this);
            agoraHelper.getStreamer().setOnErrorListener(this);
            agoraHelper.setAgoraListener((AgoraListener) this);
        }
        agoraHelper.getStreamer().setUrl(userCache.push_video_add);
        if (StringUtil.isEmptyOrNull("") || DateUtil.getCurrentDayMS() <= DateUtil.formatDate("", "yyyy-MM-dd")) {
            beautyHelper = new BeautyHelper(agoraHelper.getStreamer());
            beautyHelper.initRoomBeauty(this);
            beautyHelper.initActivity(this);
        }
    }

    /**
     * Blur images are applied before the RTC channel is joined. A team PK joins a shared channel
     * named from both rooms, e.g. left 1001 and right 1002 give "1001pk1002". Any other room joins
     * a channel named by its own roomNumber.
     */
    private void startPushRoom() {
        applyBlurBitmaps();
        if (isTeamPk()) {
            startRtc(teamPkStartInfo.left_roomnumber + "pk" + teamPkStartInfo.right_roomnumber);
        } else {
            startRtc(roomNumber);
        }
        bottomIconView.setPushing(true);
    }

    /**
     * Reads agoraHelper and glSurfaceView when dianPingUserView or mettingUserView exist, so
     * initPush must have run first.
     */
    private void initRoomViews() {
        AppLog.log("chai...initRoomViews");
        // Room types 1, 2 and 3 skip the full-screen background, as initRoomLayout also treats
        // them differently.
        if (roomType != 2 && roomType != 1 && roomType != 3) {
            showScreenBg();
        }
        giftView.attach(this);
        giftView.initRoom(roomInfo, null);
        roomWebView.attach(this, bottomLayout);
        roomWebView.setRoomInfo(roomInfo);
        msgView.setRoomUerId(roomInfo.userid);
        msgView.init();
        // The bottom margin has to be set before getMsgTop() is read below, because the
        // fly-message and showing-gift areas are placed relative to that top.
        msgView.setMarginBottom(bottomIconView.getViewHeight());
        msgView.setRoomTemMsgs(getRoomTempMsgs());

        flyMsgView.init();
        flyMsgView.setBottomY(msgView.getMsgTop());
        flyMsgView.setTopY((int) DisplayUtil.getViewBottomY(bottomLayout2));
        showingGiftView.init();
        showingGiftView.setGiftHeight(msgView.getMsgTop());
        serviceRedPackLayout.init();
        redPackLayout.init();
        floatAdvLayout.setActivity(this);
        floatAdvLayout.setAdvList(roomInfo.img_list);
        if (this.nameText != null) {
            nameText.setText(roomInfo.totalpoint);
        }
        hideTeamPkPanel();
        roomUserListView.initList();
        roomUserListView.setRoomNumber(roomNumber);
        roomUserListView.loadData();
        if (this.guiZuListView != null) {
            guiZuListView.setActivity(this);
        }

        if (this.shouHuListView != null) {
            shouHuListView.setActivity(this);
            shouHuListView.setAnchor(true);
        }
        if (this.mixUserListView != null) {
            mixUserListView.setActivity(this);
            mixUserListView.setAnchor(true);
        }
        luxGiftView.init();
        luxGiftView.setAnimOn(userCache.isgift_ani_on);
        getRoomUiInfoChangeData().shouhunum = roomInfo.allGuardNum();
        getRoomUiInfoChangeData().post();
        if (this.pkValueView != null) {
            this.pkValueView.init();
        }
        if (this.dayTaskFloatView != null) {
            this.dayTaskFloatView.bindActivity(this);
            this.dayTaskFloatView.loadTask(roomNumber, roomInfo.userid);
        }
        if (this.pkMuteView != null) {
            this.pkMuteView.setActivity(this);
        }
        updateYsMallVisibility();

        if (this.dianPingUserView != null) {
            this.dianPingUserView.setRoomMode(roomMode);
            this.dianPingUserView.setStreamer((KSYAgoraStreamer) agoraHelper.getStreamer());
            this.dianPingUserView.setPublisher(agoraHelper);
            this.dianPingUserView.setVideoContainer(containerLayout);
            this.dianPingUserView.setPreviewView(glSurfaceView);
        }

        if (this.mettingUserView != null) {
            this.mettingUserView.setRoomMode(roomMode);
            this.mettingUserView.setStreamer((KSYAgoraStreamer) agoraHelper.getStreamer());
            this.mettingUserView.setVideoContainer(containerLayout);
            this.mettingUserView.setPreviewView(glSurfaceView);
        }
        if (this.productListView != null) {
            this.productListView.setActivity(this);
        }
    }

    /**
     * Type 1 only reveals the dianPing layout, and types 2 and 3 do nothing here. Every other type
     * measures the half-screen video, sets push offsets and shows the blur background, in that
     * order.
     */
    private void initRoomLayout() {
        if (this.roomType == 1) {
            if (this.dianPingLayout != null) {
                this.dianPingLayout.setVisibility(View.VISIBLE);
            }
        } else if (this.roomType != 2 && this.roomType != 3) {
            measureHalfVideoPosition();
            initPushOffsets();
            showBlurBackground();
        }
    }

    /**
     * With no BeautyHelper created, beauty and mirror both report off.
     */
    final boolean isBeautyOn() {
        if (beautyHelper != null) {
            return beautyHelper.isBeautyOn();
        }
        return false;
    }

    /**
     * Same rule as showBlurBackground, using blurBitmap and the alternate loader.
     */
    private void showCachedBlur() {
        if (blurBitmap != null && !blurBitmap.isRecycled()) {
            if (imageViewD != null) {
                imageViewD.setImageBitmap(blurBitmap);
                imageViewD.setVisibility(View.VISIBLE);
            }
            if (cameraIcon != null) {
                cameraIcon.setImageBitmap(blurBitmap);
                cameraIcon.setVisibility(View.VISIBLE);
            }
        } else {
            loadBlurBitmapAlt();
        }
    }

    final boolean isFrontCamera2() {
        return agoraHelper.getStreamer().isFrontCamera();
    }

    private void startPushWithBlur() {
        showCachedBlur();
        startRtc(roomNumber);
        bottomIconView.setPushing(true);
    }

    /**
     * Any active link, PK match or special mode counts as busy. The toast appears only for the
     * link and PK-match cases; the rest return true silently.
     */
    final boolean isBusyInPk() {
        if (isLinkedA ||
                isPkMatching ||
                isLinkingMic ||
                isDianPingOn ||
                isMeetingOn ||
                isGameOn ||
                isDuelOn ||
                isAuctionOn ||
                isGroupPkOn ||
                marryEnded) {
            if (isLinkedA || isPkMatching) {
                showToastShort(R.string.PK_tip_3);
            }
            return true;
        }
        return false;
    }

    final void openPrivateRoom() {
        ActivityRouter.of("ROOMPRIVATEACTIVITY").start(this, null);
    }

    /**
     * Unlike isBusyInPk, this ignores linking, PK matching and mic linking.
     */
    private boolean isInSpecialMode() {
        return isDianPingOn || isMeetingOn || isGameOn || isDuelOn || isGroupPkOn || isAuctionOn || marryEnded;
    }

    final void resetInput() {
        refreshWaitUsers(null);
    }

    final boolean isPausedState() {
        return isPaused;
    }

    /**
     * The dialog mode is chosen once, from roomType at creation: types 1 and 2 give mode 2, type 3
     * gives 4, others give 0. The toggle states below are refreshed on every show.
     */
    final void showMoreFunction() {
        if (moreFunctionDialog == null) {
            moreFunctionDialog = new MoreFunctionDialog(this);
            moreFunctionDialog.setIsAnchor(true);
            if (roomType == 2 || roomType == 1) {
                moreFunctionDialog.setMode(2);
            } else if (roomType == 3) {
                moreFunctionDialog.setMode(4);
            } else {
                moreFunctionDialog.setMode(0);
            }
            moreFunctionDialog.setListener(new MoreFunctionListener(this));
        }
        moreFunctionDialog.setBeautyOn(isBeautyOn());
        moreFunctionDialog.setCameraState(isPausedState(), isFrontCamera2());
        moreFunctionDialog.setGiftAniOn(luxGiftView.isGiftAniOn());
        moreFunctionDialog.setLuxShowOn(luxGiftView.isLuxShowOn());
        moreFunctionDialog.setMirror(isMirror());
        moreFunctionDialog.setDuiZhanFloatOn(duiZhanFloatOn);
        moreFunctionDialog.setPkIconOn(pkIconOn);
        moreFunctionDialog.setTeamPkOn(teamPkOn);
        moreFunctionDialog.setHasPassword(hasRoomPassword());
        moreFunctionDialog.show();
    }

    /**
     * No start info means no team PK; only pk_type 1 counts.
     */
    private boolean isTeamPk() {
        if (teamPkStartInfo == null) {
            return false;
        }
        return teamPkStartInfo.pk_type == 1;
    }

    /**
     * The dialog keeps the user id from its first creation, while the template messages are
     * refreshed each time it is shown.
     */
    final void showMsgDialog() {
        if (roomDialogD == null) {
            roomDialogD = new RoomActionDialog(this);
            roomDialogD.setUserId(roomInfo.userid);
        }
        roomDialogD.setTempMsgs(getRoomTempMsgs());
        roomDialogD.show();
    }

    final boolean isMirror() {
        if (beautyHelper != null) {
            return beautyHelper.isMirror();
        }
        return false;
    }

    final void showPkDialog() {
        if (pkAllDialog == null) {
            pkAllDialog = new PkAllDialog(this);
            pkAllDialog.setActivity(this);
            pkAllDialog.setListener(new PkAllListener(this));
        }
        pkAllDialog.show();
    }

    /**
     * Types 1 and 2 read dianPingUserView and type 3 reads mettingUserView without a null check,
     * so that view must exist for its room type.
     */
    private boolean isMeetingUserShowing() {
        if (roomType == 2 || roomType == 1) {
            return dianPingUserView.isShowingUsers();
        } else if (roomType == 3) {
            return mettingUserView.isShowingUsers();
        } else {
            return false;
        }
    }

    private void showWebDialog() {
        if (webDialog == null) {
            webDialog = new WebDialog(this);
        }
        webDialog.show();
    }

    /**
     * A null or empty password means the room has none.
     */
    final boolean hasRoomPassword() {
        return !StringUtil.isEmptyOrNull(roomInfo.pwd);
    }

    final void sendDefaultMsg() {
        showPkInviteDialog(null, null, false);
    }

    private void loadBlurBitmap() {
        getThreadPool().submit(new BlurBitmapTask(this));
    }

    /**
     * bottomBitmap gates the whole step. When it is usable, the right-hand bitmaps take precedence
     * over it where they exist and are not recycled. When it is not, a default blur is built on
     * the thread pool instead.
     */
    private void applyBlurBitmaps() {
        if (bottomBitmap != null && !bottomBitmap.isRecycled()) {
            if (imageViewD != null) {
                if (blurBitmapRight != null && !blurBitmapRight.isRecycled()) {
                    imageViewD.setImageBitmap(blurBitmapRight);
                } else {
                    imageViewD.setImageBitmap(bottomBitmap);
                }
                imageViewD.setVisibility(View.VISIBLE);
            }
            if (cameraIcon != null) {
                if (coverBitmapRight != null && !coverBitmapRight.isRecycled()) {
                    cameraIcon.setImageBitmap(coverBitmapRight);
                } else {
                    cameraIcon.setImageBitmap(bottomBitmap);
                }
                cameraIcon.setVisibility(View.VISIBLE);
            }
        } else {
            loadDefaultBlur();
        }
    }

    private void loadBlurBitmapAlt() {
        getThreadPool().submit(new BlurBitmapAltTask(this));
    }

    final void showLotteryDialog() {
        if (roomDialogL == null) {
            roomDialogL = new LotteryDialog(this);
            roomDialogL.setListener(new LotteryListener(this));
        }
        roomDialogL.show();
    }

    private void loadDefaultBlur() {
        getThreadPool().submit(new DefaultBlurTask(this));
    }

    final void showHelpDialog() {
        if (webDialogL == null) {
            webDialogL = new HelpWebDialog(this);
        }
        webDialogL.show();
    }

    private void loadBlurFromPath() {
        getThreadPool().submit(new BlurFromPathTask(this));
    }

    final void showRankDialog() {
        if (rankDialog == null) {
            rankDialog = new RankDialog(this);
            rankDialog.setListener(new RankListener(this));
        }
        rankDialog.show();
    }

    // decides the swipe direction from the first and last recorded touch points
    private void computeTouchGesture() {
        // Once a direction is resolved it stays fixed for the rest of the gesture; later moves
        // cannot change it until gestureResolved is cleared elsewhere.
        if (gestureResolved) {
            return;
        }
        swipeLeft = false;
        swipeRight = false;
        swipeUp = false;
        swipeDown = false;
        // With a null list or fewer than two points, nothing is decided and all flags stay false.
        if (touchList != null && touchList.size() >= 2) {
            float shiftX = touchList.get(touchList.size() - 1).x - touchList.get(0).x;
            float shiftY = touchList.get(touchList.size() - 1).y - touchList.get(0).y;
            // A move under 10 in both axes leaves gestureResolved false, so the next call tries
            // again with the longer track.
            if (Math.abs(shiftX) < 10 && Math.abs(shiftY) < 10) {
                return;
            } else if (shiftX == 0 && shiftY != 0) // vertical
            {
                if (shiftY < 0) {
                    swipeDown = false;
                    swipeUp = true;
                    swipeLeft = false;
                    swipeRight = false;
                } else {
                    swipeDown = true;
                    swipeUp = false;
                    swipeLeft = false;
                    swipeRight = false;
                }
            } else if (shiftX != 0 && shiftY == 0) // horizontal
            {
                if (shiftX < 0) {
                    swipeDown = false;
                    swipeUp = false;
                    swipeLeft = true;
                    swipeRight = false;
                } else {
                    swipeDown = false;
                    swipeUp = false;
                    swipeLeft = false;
                    swipeRight = true;
                }
            } else if (shiftX != 0 && shiftY != 0) // diagonal
            {
                // When both axes moved, the larger absolute shift wins, and a tie goes to the
                // vertical branch. Example: first (100,200), last (130,150) gives shiftX 30 and
                // shiftY -50, so swipeUp. Screen y grows downward, which is why a negative shiftY
                // means up.
                if (Math.abs(shiftX) > Math.abs(shiftY)) {
                    if (shiftX < 0) {
                        swipeDown = false;
                        swipeUp = false;
                        swipeLeft = true;
                        swipeRight = false;
                    } else {
                        swipeDown = false;
                        swipeUp = false;
                        swipeLeft = false;
                        swipeRight = true;
                    }
                } else {
                    if (shiftY < 0) {
                        swipeDown = false;
                        swipeUp = true;
                        swipeLeft = false;
                        swipeRight = false;
                    } else {
                        swipeDown = true;
                        swipeUp = false;
                        swipeLeft = false;
                        swipeRight = false;
                    }
                }
            }
            gestureResolved = true;
        }
    }

    /**
     * pkValueView is used unguarded here, unlike pkMuteView. The layout task is posted 500 ms
     * later rather than run at once.
     */
    private void onResumeShowMute() {
        pkValueView.setVideoArea(initTop, halfHeightCopy);
        pkValueView.setStatusHeight(statusHeight);
        applyBlurBitmaps();
        if (pkMuteView != null) {
            pkMuteView.setMuteState(agoraHelper.muteState);
            pkMuteView.setVisibility(View.VISIBLE);
        }
        runDelayed(new ResumeLayoutTask(this), 500L);
    }
}
