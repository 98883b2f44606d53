package com.bratetix.commonapp.module.room.viewer.normal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bratetix.agora.AgoraController;
import com.bratetix.beauty.BeautyHelper;
import com.bratetix.beauty.controler.BeautyOptionDialog;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.cache.txt.TipCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.dialog.menu.RoomMenuDialog;
import com.bratetix.commonapp.module.room.extra.PKValueView;
import com.bratetix.commonapp.module.room.extra.RoomCloseView;
import com.bratetix.commonapp.module.room.extra.VideoPauseData;
import com.bratetix.commonapp.module.room.extra.VideoPauseView;
import com.bratetix.commonapp.module.room.extra.pk.muteview.PkMuteView;
import com.bratetix.commonapp.module.room.extra.wan.viewer.WanListView;
import com.bratetix.commonapp.module.room.viewer.ViewerActivity;
import com.bratetix.commonapp.module.user.UserHelper;
import com.bratetix.commonapp.module.yushang.view.product.RoomProductListView;
import com.bratetix.commonapp.router.activity.ActivityRouter;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.dianpingpk.DianPingUserViewFull1v4;
import com.bratetix.commonapp.widget.mettingpk.MettingUserView;
import com.bratetix.commonapp.widget.view.board.H5BoardView;
import com.bratetix.commonapp.widget.view.edit.EditInputController;
import com.bratetix.commonapp.widget.view.edit.EditParentView;
import com.bratetix.commonapp.widget.view.redpack.FaHongBaoRL;
import com.bratetix.commonapp.widget.view.redpack.RedPackFramLayout;
import com.bratetix.commonapp.widget.view.redpack.ServiceRedPackFramLayout;
import com.bratetix.commonapp.widget.view.roomadv.FloatAdvFL;
import com.bratetix.commonapp.widget.view.roombottomicon.RoomBottomIconView;
import com.bratetix.commonapp.widget.view.roomedit.RoomEditView;
import com.bratetix.commonapp.widget.view.roomflymsg.NormalFlyMsgView;
import com.bratetix.commonapp.widget.view.roomgame.RoomWebRL;
import com.bratetix.commonapp.widget.view.roomgift.RoomGiftRL;
import com.bratetix.commonapp.widget.view.roomguizu.GuiZuIconView;
import com.bratetix.commonapp.widget.view.roomguizu.GuiZuListView;
import com.bratetix.commonapp.widget.view.roomlux.path.PathImageTouchView;
import com.bratetix.commonapp.widget.view.roommsg.RoomMsgRL;
import com.bratetix.commonapp.widget.view.roomshouhu.ShouHuIconView;
import com.bratetix.commonapp.widget.view.roomshouhu.ShouHuListView;
import com.bratetix.commonapp.widget.view.roomuser.adminuser.AdminUserRL;
import com.bratetix.commonapp.widget.view.roomuser.adminuser.BlackUserRL;
import com.bratetix.commonapp.widget.view.roomuser.micwaituser.MicWaitUserRL;
import com.bratetix.commonapp.widget.view.roomuser.mix.MixUserListView;
import com.bratetix.commonapp.widget.view.roomuser.normal.RoomUserListRL;
import com.bratetix.commonapp.widget.view.task.DayTaskFloatView;
import com.bratetix.commonapp.widget.view.usercard.UserCardRL;
import com.bratetix.live.entity.TeamPkStartInfo;
import com.ksyun.media.diversity.agorastreamer.agora.AgoraListener;
import com.ksyun.media.player.KSYTextureView;
import com.ksyun.media.streamer.kit.KSYStreamerJava;
import lib.util.DateUtil;
import lib.util.DisplayUtil;
import lib.util.StringUtil;

/**
 * Full-screen viewer room. The pull stream plays in playerView, and startStreaming swaps it for an
 * RTC preview in videoContainer. The anchor flag, liveMode and the PK state choose how local and
 * remote video share the frame.
 */
public class FullScreenPullActivity extends ViewerActivity implements ViewPager.f_2, KSYStreamerJava.OnInfoListener, KSYStreamerJava.OnErrorListener, AgoraListener, View.OnTouchListener {

    private static final float VIDEO_SCALE = 0.35F;
    RoomMsgRL roomMsgView;
    AgoraController agoraEngine;
    private NormalFlyMsgView flyMsgView;
    BeautyHelper beautyHelper;
    private RoomMenuDialog bottomDialog;
    private UserHelper userDataHelper;
    private TipCache tipCache;
    private VideoPauseData videoPauseData;
    private UserCardRL userCardView;
    TeamPkStartInfo teamPkStartInfo;
    private AdminUserRL adminUserView;
    private int gameCountdown;
    private BlackUserRL blackUserView;
    private int videoHeight;
    private String viewerNumText;
    private RedPackFramLayout redPackLayout;
    private int micIndex;
    private ServiceRedPackFramLayout serviceRedPackLayout;
    private FaHongBaoRL faHongBaoView;
    private FloatAdvFL floatAdvLayout;
    private int auditTimes;
    private LinearLayout chatLayout;
    private int bottomOffset;
    private LinearLayout bottomBarLayout;
    private int coverOffset;
    private TextView countTextView;
    private int systemRotation;
    private TextView countTextView2;
    private int currentMode;
    private TextView shouHuNumView;
    private int bottomOffsetCount;
    private RelativeLayout infoRelativeLayout;
    private TextView nameTextView;
    private TextView countTextView22;
    private RoomUserListRL roomUserListView;
    private GuiZuIconView guiZuIconView;
    UserCache userCache;
    GuiZuListView guiZuListView;
    String channelName;
    private ShouHuListView shouHuListView;
    private ShouHuIconView shouHuIconView;
    private SurfaceView cameraSurface;
    private SurfaceView previewSurface;
    private VideoPauseView videoPauseView;
    private FrameLayout videoContainer;
    private RoomCloseView roomCloseView;
    private GLSurfaceView glSurfaceView;//推流三方控件
    private ImageView backgroundImageView;
    private ImageView coverImage;
    private PKValueView pkValueView;
    KSYTextureView playerView;//拉流视频控件
    private View bottomIconsView;
    ImageView coverImageView;
    private PathImageTouchView pathImageTouchView;
    private ImageView coverView;
    private WanListView wanListView;
    private BeautyOptionDialog beautyOptionDialog;
    private ImageView extraImage;
    private ImageView bottomImage;
    MixUserListView mixUserListView;
    private LinearLayout bottomLayout;
    private MicWaitUserRL micWaitUserView;
    private boolean pkActive;
    private View bottomView;
    private DayTaskFloatView dayTaskFloatView;
    private View secondView;
    Bitmap coverBitmap;//直播暂停
    private View marryRootView;
    private H5BoardView h5BoardView;
    private View roomOptionView;
    private PkMuteView pkMuteView;
    Bitmap closeBitmap;
    RoomGiftRL roomGiftView;
    private RelativeLayout modeLayout;
    private EditParentView editParentView;
    DianPingUserViewFull1v4 dianPingUserView;
    private EditInputController editDialog;
    MettingUserView mettingUserView;
    RoomEditView roomEditView;
    private ImageView closeIconView;
    RoomBottomIconView bottomIconView;//底部小图标
    private RoomProductListView roomProductListView;
    RoomWebRL roomWebView;//游戏图标
    private View bottomEmptyView;
    private boolean active = true;
    private boolean closing = false;
    private boolean firstResume = true;
    boolean beautyEnabled = false;
    boolean coverHidden = true;
    boolean anchorPresent = true;
    boolean anchor = false;
    private boolean anchorLeaving = false;//主播离开，结束直播
    private boolean anchorPaused;//主播暂停
    private boolean careMic;
    private boolean careBeauty;
    boolean backEnabled;
    boolean beautyClosedByBack;
    private float scaleX;
    private float startPosY;
    private float offsetY;
    private float iconTopRatio;
    private float lastPosY;
    private float iconHeightRatio;
    private boolean pkPrepared;
    private boolean teamPkRunning;
    private boolean pkResultShown;
    private boolean linkMicStarted;
    private boolean linkMicConnected;
    private boolean linkMicPending;
    private boolean chatShown;

    /**
     * Runs at most once per setup. beautyEnabled is only set at the very end, after joinChannel,
     * so a repeat call returns before any surface is added again or the channel is joined twice.
     */
    final void startStreaming(String room) {
        if (beautyEnabled) {
            return;
        }
        channelName = room;
        // Captured before any view changes below, so every later branch sees the same panel state.
        boolean clear = anyPanelOpen();
        playerView.setVisibility(View.INVISIBLE);
        videoContainer.setVisibility(View.VISIBLE);
        // The GL surface is created and attached only once. Later calls reuse it and only change
        // its layout, translation and rects.
        if (glSurfaceView == null) {
            glSurfaceView = new GLSurfaceView(this);
            glSurfaceView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            videoContainer.addView(glSurfaceView);
            initPreviewLayout();
            // Media-overlay z-order puts the preview above the player surface without lifting it
            // over the rest of the window.
            glSurfaceView.setZOrderMediaOverlay(true);
            glSurfaceView.setZOrderOnTop(false);
            agoraEngine.getStreamer().setDisplayPreview(glSurfaceView);
            if (dianPingUserView != null) {
                dianPingUserView.setPreviewView(glSurfaceView);
            }
            if (mettingUserView != null) {
                mettingUserView.setPreviewView(glSurfaceView);
            }
        }
        if (beautyHelper == null) {
            int beautyOp;
            String prepareBeauty = "";
            if (!StringUtil.isEmptyOrNull(prepareBeauty) && DateUtil.getCurrentDayMS() > DateUtil.formatDate(prepareBeauty, "yyyy-MM-dd")) {
                beautyOp = 0;
            } else {
                beautyOp = 1;
            }
            if (beautyOp != 0) {
                // Whatever the first check gave, liveMode 1 never builds a BeautyHelper, so
                // showBeautyDialog does nothing in that mode.
                if (liveMode != 1) {
                    beautyOp = 1;
                } else {
                    beautyOp = 0;
                }
            }
            if (beautyOp != 0) {
                beautyHelper = new BeautyHelper(agoraEngine.getStreamer());
                beautyHelper.initRoomBeauty(this);
                beautyHelper.initActivity(this);
            }

        }
        // In modes 1, 2 and 3 the camera only starts while the user view is visible. Otherwise the
        // local video and audio stay muted, so nothing is sent.
        if (liveMode == 1 || liveMode == 2 || liveMode == 3) {
            if (isUserViewVisible()) {
                agoraEngine.getStreamer().startCameraPreview();
                agoraEngine.getStreamer().onResume();

                agoraEngine.setLocalVideoMuted(false);
                agoraEngine.setLocalAudioMuted(false);
            } else {
                agoraEngine.setLocalVideoMuted(true);
                agoraEngine.setLocalAudioMuted(true);
            }

        } else {
            agoraEngine.getStreamer().startCameraPreview();
            agoraEngine.getStreamer().onResume();
        }
        agoraEngine.getStreamer().setAudioOnly(false);
        prepareStreamer();
        boolean inPk = isPkActive();

        if (anchor) {
            if (clear) {
                if (inPk) {
                    // Only in PK does the remote room follow the opponent from teamPkStartInfo.
                    // teamPkStartInfo must be set whenever isPkActive() is true.
                    agoraEngine.setRemoteRoom(teamPkStartInfo.anotherRoomnumber(roomNumber));
                    // Vertical placement is micIndex + videoHeight/2 - offsetY. For example,
                    // micIndex 200 and videoHeight 600 give 500 - offsetY. The sum is divided as
                    // ints, so an odd videoHeight loses half a pixel.
                    glSurfaceView.setTranslationY((micIndex + micIndex + videoHeight) / 2 - offsetY);
                }
            } else {
                glSurfaceView.setTranslationY((micIndex + micIndex + videoHeight) / 2 - offsetY);
            }
            if (clear) {
                if (inPk) {
                    // The local and remote rects use the same band and swap halves according to
                    // the side this room holds in the PK.
                    if (teamPkStartInfo.isLeft(roomNumber)) {
                        agoraEngine.setLocalRect(0, 0.25F, 0.5F, 0.5F, 0);
                        agoraEngine.setRemoteRect(0.5F, 0.25F, 0.5F, 0.5F, 0);
                    } else {
                        agoraEngine.setLocalRect(0.5F, 0.25F, 0.5F, 0.5F, 0);
                        agoraEngine.setRemoteRect(0, 0.25F, 0.5F, 0.5F, 0);
                    }
                } else {
                    agoraEngine.setLocalRect(0, 0, 1, 1, 0);
                    // The remote rect shrinks to 0.01 by 0.01, which leaves the whole frame to the
                    // local video.
                    agoraEngine.setRemoteRect(0, 0, 0.01F, 0.01F, 0);
                }
            } else {
                agoraEngine.setLocalRect(0, 0.25F, 0.5F, 0.5F, 0);
                agoraEngine.setRemoteRect(0.5F, 0.25F, 0.5F, 0.5F, 0);
            }
            // Role, video, audio and background are all set before joinChannel, so the join starts
            // with this configuration.
            agoraEngine.setClientRole(1);
            agoraEngine.setVideoEnabled(true);
            agoraEngine.setLocalVideoShown(true);
            agoraEngine.setLocalAudioMuted(false);
            agoraEngine.setBackgroundRes(R.drawable.rtc_bg);
            agoraEngine.joinChannel(this, room, userCache.getAgoraUid());
            if (beautyHelper != null) {
                beautyHelper.updateFaceunitParams();
            }
        } else {//观众
            // A PK viewer watches both rooms at once. Single-channel mode is turned off, and each
            // room gets its own surface of half width.
            if (inPk) {
                agoraEngine.setSingleChannel(false);
                agoraEngine.setRemoteRoom(teamPkStartInfo.left_roomnumber);
                agoraEngine.setSecondRemoteRoom(teamPkStartInfo.right_roomnumber);
                if (cameraSurface == null) {
                    cameraSurface = agoraEngine.createLeftView(this);
                }

                if (cameraSurface != null) {
                    // Skipped when no left view exists. The surface is added under the GL
                    // surface's container at micIndex from the top.
                    videoContainer.addView(cameraSurface, new FrameLayout.LayoutParams(gameCountdown / 2, videoHeight));
                    cameraSurface.setTranslationY(micIndex);
                    cameraSurface.setZOrderMediaOverlay(true);
                    cameraSurface.setZOrderOnTop(false);
                }
                if (previewSurface == null) {
                    previewSurface = agoraEngine.createRightView(this);
                }
                if (previewSurface != null) {
                    FrameLayout.LayoutParams b_layoutParams2 = new FrameLayout.LayoutParams(gameCountdown / 2, videoHeight);
                    videoContainer.addView(previewSurface, b_layoutParams2);
                    previewSurface.setZOrderMediaOverlay(true);
                    previewSurface.setZOrderOnTop(false);
                    // With gameCountdown 1080, each view is 540 wide and the right one starts at x
                    // = 540.
                    previewSurface.setTranslationX(gameCountdown / 2);
                    previewSurface.setTranslationY(micIndex);
                }
            } else {
                agoraEngine.setSingleChannel(true);
            }
            if (clear) {
                if (inPk) {
                    ViewGroup.LayoutParams layoutParams = glSurfaceView.getLayoutParams();
                    layoutParams.width = gameCountdown;
                    layoutParams.height = videoHeight;
                    glSurfaceView.setLayoutParams(layoutParams);
                    glSurfaceView.setTranslationY(micIndex);
                    glSurfaceView.setTranslationX(0);
                }
            } else {
                // Outside modes 1, 2 and 3 the GL surface is sized to gameCountdown by videoHeight
                // and moved to micIndex. In those three modes its full-container size is kept.
                if (liveMode != 1 && liveMode != 2 && liveMode != 3) {
                    ViewGroup.LayoutParams layoutParams = glSurfaceView.getLayoutParams();
                    layoutParams.width = gameCountdown;
                    layoutParams.height = videoHeight;
                    glSurfaceView.setLayoutParams(layoutParams);
                    glSurfaceView.setTranslationY(micIndex);
                    glSurfaceView.setTranslationX(0);
                }
            }

            if (clear) {
                // When clear, the local rect is almost hidden and the remote fills the frame. The
                // local video is also not shown further down.
                agoraEngine.setLocalRect(0, 0, 0.01F, 0.01F, 0);
                agoraEngine.setRemoteRect(0, 0, 1, 1, 0);
            } else {
                // Modes 1, 2 and 3 keep their rects and set the remote room to "0". Other modes
                // split the frame, with remote on the left half and local on the right half.
                if (liveMode == 2 || liveMode == 1) {
                    agoraEngine.setClientRole(1);
                    agoraEngine.setRemoteRoom("0");
                } else if (liveMode == 3) {
                    agoraEngine.setClientRole(1);
                    agoraEngine.setRemoteRoom("0");
                } else {
                    agoraEngine.setLocalRect(0.5F, 0, 0.5F, 1, 0);
                    agoraEngine.setRemoteRect(0, 0, 0.5F, 1, 0);
                    agoraEngine.setClientRole(1);
                }
            }
            agoraEngine.setVideoEnabled(true);
            if (clear) {
                agoraEngine.setLocalVideoShown(false);
            } else {
                agoraEngine.setLocalVideoShown(true);
            }
            // Modes 2 and 3 keep the engine's default background.
            if (liveMode != 2 && liveMode != 3) {
                agoraEngine.setBackgroundRes(R.drawable.rtc_bg);
            }
            agoraEngine.joinChannel(this, room, userCache.getAgoraUid());
            if (!clear) {
                showBottomIcons();
            }
        }
        /**
         * 获取系统媒体音量
         */
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        float max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Starts RTC playback at the current media volume as a fraction. For example, 10 of a
        // maximum of 15 gives about 0.667. Both values are floats, so the division is not
        // truncated.
        agoraEngine.setVolume(current / max);
        // Set only after a complete setup. This is what makes the early return at the top apply.
        beautyEnabled = true;
        registerSettingsObserver();
    }


    /**
     * Leaves link-mic and PK mode and goes back to the plain room. The anchor reapplies its own
     * room, and a viewer goes back to the pull player.
     */
    private void resetLiveState() {
        setMicEnabled(true);
        bottomIconView.setLinking(false);
        if (anchor) {//主播
            handlePkUpdate(roomNumber);
        } else {//观众
            startVideoPlayback();
            stopCameraPreview();
        }
        clearRightImages();
        // PK info is cleared before updateRoomLayout, so the layout is computed without PK.
        teamPkStartInfo = null;
        teamPkRunning = false;
        pkPrepared = false;
        pkResultShown = false;
        updateRoomLayout();
        anchorPresent = true;


    }

    /**
     * Views checked for null may be missing from the current layout. The others are required, and
     * a missing one throws here.
     */
    private void bindListeners() {
        coverView.setOnClickListener(this);
        chatLayout.setOnClickListener(this);
        if (bottomBarLayout != null) {
            bottomBarLayout.setOnClickListener(this);
        }
        infoRelativeLayout.setOnClickListener(this);
        bottomIconsView.setOnClickListener(this);
        if (pkMuteView != null) {
            pkMuteView.setOnClickListener(this);
        }
        if (wanListView != null) {
            wanListView.setListener(new WanListViewListener(this));
        }
        shouHuIconView.setOnClickListener(this);

        if (countTextView22 != null) {
            countTextView22.setOnClickListener(this);
        }
        if (nameTextView != null) {
            nameTextView.setOnClickListener(this);
        }
        if (bottomView != null) {
            bottomView.setOnClickListener(this);
        }
        if (secondView != null) {
            secondView.setOnClickListener(this);
        }
        if (marryRootView != null) {
            marryRootView.setOnClickListener(this);
        }
        bottomEmptyView.setOnTouchListener(this);
        if (pathImageTouchView != null) {
            pathImageTouchView.setListener(new PathTouchListener(this));
        }
        if (bottomLayout != null) {
            bottomLayout.setOnClickListener(this);
        }

        roomCloseView.setListener(new RoomCloseListener(this));
        floatAdvLayout.setListener(new FloatAdvListener(this));

        if (shouHuListView != null) {
            shouHuListView.setListener(new ShouHuListListener(this));
        }
        if (mixUserListView != null) {
            mixUserListView.setListener(new MixUserListListener(this));
        }
        if (guiZuListView != null) {
            guiZuListView.setListener(new GuiZuListListener(this));
        }
        guiZuIconView.setListener(new GuiZuIconListener(this));
        roomUserListView.setListener(new RoomUserListListener(this));
        faHongBaoView.setListener(new FaHongBaoListener(this));
        redPackLayout.setListener(new RedPackListener(this));
        serviceRedPackLayout.setListener(new ServiceRedPackListener(this));
        blackUserView.setListener(new BlackUserListener(this));
        adminUserView.setListener(new AdminUserListener(this));
        userCardView.setListener(new UserCardListener(this));
        flyMsgView.setListener(new FlyMsgListener(this));
        playerView.setOnVideoSizeChangedListener(new VideoSizeChangedListener(this));
        playerView.setOnPreparedListener(new PlayerPreparedListener(this));
        roomWebView.setListener(new RoomWebListener(this));
        bottomIconView.setListener(new BottomIconListener(this));
        roomMsgView.setListener(new RoomMsgListener(this));
        roomGiftView.setListener(new RoomGiftListener(this));
        // A new input controller is created on every call, which replaces the earlier one and its
        // listener.
        editDialog = new EditInputController(this);
        editDialog.setInputListener(new EditInputListener(this));
        roomEditView.setListener(new RoomEditListener(this));
        if (micWaitUserView != null) {
            micWaitUserView.setListener(new MicWaitUserListener(this));
        }


        // A panel already showing changes the bottom offset, so the offset is recalculated before
        // the listener is attached.
        if (dianPingUserView != null) {
            if (dianPingUserView.showing) {
                updateBottomOffset();
            }
            dianPingUserView.setListener(new DianPingUserListener(this));
        }
        if (mettingUserView != null) {
            if (mettingUserView.showing) {
                updateBottomOffset();
            }
            mettingUserView.setListener(new MettingUserListener(this));
        }
        if (roomProductListView != null) {
            roomProductListView.setListener(new ProductListListener(this));
        }
        if (closeIconView != null) {
            closeIconView.setOnClickListener(this);
        }


    }

    /**
     * Created lazily and kept, so callers always get the same non-null instance.
     */
    final VideoPauseData getVideoPauseData() {
        if (videoPauseData == null) {
            videoPauseData = new VideoPauseData();
        }
        return videoPauseData;
    }


    /**
     * Mode 1 only hides modeLayout. Modes 2 and 3 do nothing, and the other modes clear the images
     * and lay the room out again.
     */
    private void hideTopView() {
        if (liveMode == 1) {
            if (modeLayout != null) {
                modeLayout.setVisibility(View.INVISIBLE);
            }
        } else if (liveMode != 2 && liveMode != 3) {
            clearLiveImages();
            updateRoomLayout();
        }
    }

    /**
     * Only runs in mode 1 once both the container and the GL surface exist. The icon is added once
     * and then only repositioned.
     */
    private void layoutHostIcon() {
        if (videoContainer != null && glSurfaceView != null && liveMode == 1) {
            if (coverImage == null) {
                coverImage = new ImageView(this);
                coverImage.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
                coverImage.setImageDrawable(getDrawable(R.drawable.icon_zhuchi));
                videoContainer.addView(coverImage);
            }
            DisplayMetrics displayMetrics = DisplayUtil.getDisplayMetrics(this);
            // The width has a 57:20 ratio to the height. With widthPixels 1080 and lastPosY 1, the
            // width is 1080*57/123 = 500 and the height is 500*20/57 = 175.
            int width = (int) (displayMetrics.widthPixels * 57 * lastPosY / 123);
            int height = width * 20 / 57;
            int left = (int) (displayMetrics.widthPixels * 0.6F + DisplayUtil.dip2px(5, this));
            // f1 and f2 simplify to a top of H*(iconTopRatio + iconHeightRatio) - 5dp -
            // iconHeight. That puts the icon's bottom edge 5dp above that line of the surface
            // height H.
            float f1 = (glSurfaceView.getLayoutParams().height * iconHeightRatio - DisplayUtil.dip2px(5, this) - height) / glSurfaceView.getLayoutParams().height;
            float f2 = glSurfaceView.getLayoutParams().height * (iconTopRatio + f1);
            int top = (int) (f2);

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) coverImage.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            layoutParams.leftMargin = left;
            layoutParams.topMargin = top;
            coverImage.setLayoutParams(layoutParams);
        }
    }


    /**
     * The receiving screen reads these extra keys, so they must keep these exact names.
     */
    private void openJoinFgActivity() {
        Intent intent = new Intent();
        intent.putExtra("ROOMNUMBER", roomNumber);
        intent.putExtra("USERID", anchorUser.userid);
        ActivityRouter.of("JOINFGACTIVITY").start(this, intent);
    }


    private void clearLeftImages() {
        if (bottomImage != null) {
            bottomImage.setImageBitmap(null);
            bottomImage.setVisibility(View.INVISIBLE);
        }
        if (extraImage != null) {
            extraImage.setImageBitmap(null);
            extraImage.setVisibility(View.INVISIBLE);
        }
    }


    private void openUserInfoActivity() {
        Intent intent = new Intent();
        intent.putExtra("USERID", anchorUser.userid);
        ActivityRouter.of("USERINFOACTIVITY").start(this, intent);
        // The transition override only applies when it is called straight after starting the
        // activity.
        overridePendingTransition(R.anim.activity_in_rtl, R.anim.activity_out_stay);
    }

    final void openGuiZuActivity() {
        Intent intent = new Intent();
        intent.putExtra("ROOMNUMBER", roomNumber);
        ActivityRouter.of("GUIZUACTIVITY").start(this, intent);
    }


    /**
     * Ends link-mic only. Unlike resetLiveState, it leaves the PK fields and the layout as they
     * are.
     */
    private void resetRoomState() {
        setMicEnabled(true);
        bottomIconView.setLinking(false);
        if (!anchor) {
            startVideoPlayback();
            stopCameraPreview();
        }
        clearLeftImages();
        linkMicStarted = false;
        linkMicConnected = false;
        linkMicPending = false;
        chatShown = false;
        anchorPresent = true;
    }


    /**
     * Does nothing without a BeautyHelper. The dialog is built once and keeps the config it got on
     * its first show.
     */
    final void showBeautyDialog() {
        if (beautyHelper == null) {
            return;
        }
        if (beautyOptionDialog == null) {
            beautyOptionDialog = new BeautyOptionDialog(this);
            beautyOptionDialog.setBeautyConfig(beautyHelper.getBeautyConfig());
            beautyOptionDialog.setBeautyHelper(beautyHelper);
            beautyOptionDialog.setListener(new BeautyOptionListener(this));
        }
        beautyOptionDialog.show();
    }


    final void openShouHuActivity() {
        Intent intent = new Intent();
        intent.putExtra("ROOMNUMBER", roomNumber);
        ActivityRouter.of("KAISHOUHUACTIVITY").start(this, intent);
    }


    private void clearRightImages() {
        if (bottomImage != null) {
            bottomImage.setImageBitmap(null);
            bottomImage.setVisibility(View.INVISIBLE);
        }
        if (extraImage != null) {
            extraImage.setImageBitmap(null);
            extraImage.setVisibility(View.INVISIBLE);
        }
    }


    private void loadCoverImage() {
        ImageLoader.displayImage(this, coverImageView, ApiUrls.getImageUrl(getCoverPath()));
        coverImageView.setVisibility(View.VISIBLE);
    }


    /**
     * Nothing is shown until closeBitmap exists. Without it, this pass only starts loading it.
     */
    private void updateCloseView() {
        if (closeBitmap != null) {
            if (anchorLeaving) {
                stopPlayer();
                showVideoFloat();
                roomCloseView.setVisibility(View.VISIBLE);
                roomCloseView.setImageBitmap(closeBitmap);
                roomCloseView.setViewerNum(viewerNumText);
            } else {
                // Playback resumes only while the cover is hidden, so a visible cover is not
                // covered over by video.
                if (coverHidden) {
                    startVideoPlayback();
                }
                roomCloseView.setImageBitmap(null);
                roomCloseView.setVisibility(View.INVISIBLE);
            }
        } else {
            loadBackdropBitmap();

        }
    }


    /**
     * Resets the PK values only if a PK was running. The layout and bottom offset are always
     * recalculated, so it can be called again safely.
     */
    private void resetPkState() {
        if (pkActive) {
            pkActive = false;
            pkValueView.reset();
            clearRightImages();
            if (pkMuteView != null) {
                pkMuteView.setVisibility(View.INVISIBLE);
            }
        }
        updateRoomLayout();
        updateBottomOffset();

    }


    /**
     * Mode 1 shows the host icon, modes 2 and 3 show nothing, and the other modes show the bottom
     * icons.
     */
    private void showBottomIcons() {
        if (liveMode == 1) {
            if (coverImage != null) {
                coverImage.setVisibility(View.VISIBLE);
            }
        } else if (liveMode != 2 && liveMode != 3) {
            bottomIconsView.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Same pattern as updateCloseView: the pause image shows only once coverBitmap is loaded, and
     * playback resumes only if the cover is hidden.
     */
    private void updatePauseView() {
        if (coverBitmap != null) {
            if (anchorPaused) {
                stopPlayer();
                videoPauseView.setVisibility(View.VISIBLE);
                videoPauseView.setImageBitmap(coverBitmap);
            } else {
                if (coverHidden) {
                    startVideoPlayback();
                }

                videoPauseView.setImageBitmap(null);
                videoPauseView.setVisibility(View.INVISIBLE);
            }
        } else {
            loadPauseBitmap();
        }
    }


}
