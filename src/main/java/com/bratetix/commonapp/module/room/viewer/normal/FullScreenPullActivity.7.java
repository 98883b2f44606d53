package com.bratetix.commonapp.module.room.viewer.normal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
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
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.pushvideo.PushParamCache;
import com.bratetix.commonapp.cache.screen.ScreenCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.core.room.RoomDataHelper;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.dialog.RoomActionDialog;
import com.bratetix.commonapp.module.room.dialog.RoomOptionDialog;
import com.bratetix.commonapp.module.room.dialog.menu.RoomMenuDialog;
import com.bratetix.commonapp.module.room.dialog.share.RoomShareDialog;
import com.bratetix.commonapp.module.room.extra.PKValueView;
import com.bratetix.commonapp.module.room.extra.likeyy.VideoCoverChangeData;
import com.bratetix.commonapp.module.room.extra.likeyy.dialog.LikeYyListDialog;
import com.bratetix.commonapp.module.room.extra.likeyy.dialog.LikeYyRankDialog;
import com.bratetix.commonapp.module.room.extra.pk.muteview.PkMuteView;
import com.bratetix.commonapp.module.room.extra.webgame.ChouJiangGameWebRL;
import com.bratetix.commonapp.module.room.popup.AnnouncementPopup;
import com.bratetix.commonapp.module.room.popup.RoomInfoPopup;
import com.bratetix.commonapp.module.room.viewer.ViewerActivity;
import com.bratetix.commonapp.module.yushang.view.product.RoomProductListView;
import com.bratetix.commonapp.pojo.room.RoomInfo;
import com.bratetix.commonapp.router.activity.ActivityRouter;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.dialog.web.WebDialog;
import com.bratetix.commonapp.widget.mettingpk.MettingUserView;
import com.bratetix.commonapp.widget.view.PeriscopeLayout;
import com.bratetix.commonapp.widget.view.board.H5BoardView;
import com.bratetix.commonapp.widget.view.edit.EditDialog;
import com.bratetix.commonapp.widget.view.edit.EditParentView;
import com.bratetix.commonapp.widget.view.guide.FavGuideView;
import com.bratetix.commonapp.widget.view.roomadv.FloatAdvFL;
import com.bratetix.commonapp.widget.view.roombottomicon.RoomBottomIconView;
import com.bratetix.commonapp.widget.view.roomedit.RoomEditView;
import com.bratetix.commonapp.widget.view.roomgame.RoomWebRL;
import com.bratetix.commonapp.widget.view.roomgame.Touch;
import com.bratetix.commonapp.widget.view.roomgift.RoomGiftRL;
import com.bratetix.commonapp.widget.view.roomguizu.GuiZuIconView;
import com.bratetix.commonapp.widget.view.roomlux.LuxGiftView;
import com.bratetix.commonapp.widget.view.roommsg.RoomMsgRL;
import com.bratetix.commonapp.widget.view.roomshouhu.ShouHuIconView;
import com.bratetix.commonapp.widget.view.roomshouhu.ShouHuListView;
import com.bratetix.commonapp.widget.view.roomuser.adminuser.AdminUserRL;
import com.bratetix.commonapp.widget.view.roomuser.adminuser.BlackUserRL;
import com.bratetix.commonapp.widget.view.roomuser.micwaituser.MicWaitUserRL;
import com.bratetix.commonapp.widget.view.roomuser.mix.MixUserListView;
import com.bratetix.commonapp.widget.view.roomuser.normal.RoomUserListRL;
import com.bratetix.commonapp.widget.view.task.DayTaskFloatView;
import com.ksyun.media.diversity.agorastreamer.agora.AgoraListener;
import com.ksyun.media.player.KSYTextureView;
import com.ksyun.media.streamer.kit.KSYStreamerJava;
import java.util.ArrayList;
import lib.util.DisplayUtil;
import lib.util.StringUtil;
import org.greenrobot.eventbus.EventBus;

/**
 * This viewer plays a pulled stream full screen. It also handles streamer info and error
 * callbacks, Agora callbacks and touch input on the room.
 */
public class FullScreenPullActivity extends ViewerActivity implements ViewPager.f_2,
        KSYStreamerJava.OnInfoListener,
        KSYStreamerJava.OnErrorListener,
        AgoraListener, View.OnTouchListener {

    private final static float zoomRatioLarge = 0.6f;
    private final static float zoomRatioLargeAlt = 0.6f;
    private final static float VIDEO_SCALE = 0.35f;
    RoomMsgRL roomMsgView;
    AgoraController agoraEngine;
    Bitmap pendingBitmap;
    private RoomMenuDialog bottomDialog;
    private PushParamCache pushParamCache;
    LuxGiftView luxGiftView;
    private VideoCoverChangeData videoCoverChangeData;
    private AdminUserRL adminUserView;
    private int hostIconWidth;
    private ArrayList<Touch> touchList;
    private BlackUserRL blackUserView;
    private int videoHeight;
    private int micIndex;
    private int bottomViewOffset;
    private FloatAdvFL floatAdvLayout;
    private int gameCountdown;
    private LinearLayout chatLayout;
    private int muteViewOffset;
    private LinearLayout bottomBarLayout;
    private int videoTop;
    private int bottomOffset;
    private int pkTop;
    private int pkHeight;
    private RelativeLayout topInfoLayout;
    private int pkStatusHeight;
    private double aspectRatio;
    private int pkAreaTop;
    private int pkAreaBottom;
    private TextView nameTextView;
    private int pkHalfWidth;
    private TextView followTextView;
    private int pkAreaWidth;
    private RoomUserListRL roomUserListView;
    private GuiZuIconView guiZuIconView;
    UserCache userCache;
    private ShouHuListView shouHuListView;
    private ShouHuIconView shouHuIconView;
    private SurfaceView previewSurface;
    private FrameLayout parentLayout;
    private FrameLayout videoContainer;
    private GLSurfaceView glSurfaceView;
    private ImageView closeIconView;
    private PKValueView pkValueView;
    private boolean mixLayoutOn;
    KSYTextureView playerView;
    private View bottomView;
    ImageView coverImageView;
    private ImageView coverView;
    private ImageView topImage;
    private LikeYyRankDialog likeRankDialog;
    private ImageView bottomImage;
    private AnnouncementPopup announcementPopup;
    MixUserListView mixUserListView;
    private RoomInfoPopup infoPopup;
    private LinearLayout bottomBar;
    private View topBarView;
    private RoomActionDialog actionDialog;
    private RoomShareDialog shareDialog;
    private LinearLayout bottomLayout;
    private MicWaitUserRL micWaitUserView;
    private LikeYyListDialog likeListDialog;
    private boolean mettingLayoutOn;
    private View marryRootView;
    private DayTaskFloatView dayTaskFloatView;
    private RoomOptionDialog optionDialog;
    private View secondView;
    private ChouJiangGameWebRL lotteryWebView;
    Bitmap coverBitmap;
    private View bottomIconsView;
    private H5BoardView h5BoardView;
    private View contentView;
    private PkMuteView pkMuteView;
    Bitmap extraBitmap;
    private RoomDataHelper roomDataHelper;
    private EditParentView editParentView;
    private EditDialog editDialog;
    MettingUserView mettingUserView;
    RoomEditView roomEditView;
    private ImageView extraIconView;
    RoomBottomIconView bottomIconView;
    private RoomProductListView roomProductListView;
    RoomWebRL roomWebView;
    private Bitmap frameBitmap;
    private RelativeLayout contentLayout;
    private WebDialog webDialog;
    private Bitmap snapshotBitmap;
    private FavGuideView favGuideView;
    Bitmap anchorLeaveBitmap;
    private PeriscopeLayout periscopeLayout;
    Bitmap backgroundBitmap;
    private int serviceReadyCount = 0;
    private boolean roomWebShown = false;
    private boolean fullScreenVideo = true;
    boolean coverHidden = true;
    boolean anchor = false;
    private boolean anchorLeaving = false;
    private final int defaultMode;
    private final int switchMode;
    private int pageIndex;
    private boolean balanceFree;
    private boolean swipeResolved;
    private boolean balanceDirty;
    private boolean swipeUp;
    private boolean swipeLeft;
    private boolean swipeRight;
    private float offsetY;
    private boolean teamPkRunning;
    private boolean pkActive;
    private boolean pkStarting;
    private boolean pkEnding;
    private boolean linkMicOn;
    private boolean linkMicStarting;
    private boolean linkMicEnding;
    private boolean chatShown;
    boolean chargeCoverShown;
    private boolean viewsReady;
    private boolean roomInfoReady;
    private boolean initFinished;


    final void showActionDialog() {
        // The dialog is created once and the anchor id is set only then. The target is refreshed
        // on every show.
        if (actionDialog == null) {
            actionDialog = new RoomActionDialog(this);
            actionDialog.setAnchorId(roomInfo.userid);
        }
        actionDialog.setTarget(getActionTarget());
        actionDialog.show();
    }

    private void loadBottomBitmap() {
        getExecutorService().submit(new BottomBitmapTask(this));
    }

    private void showWebDialog() {
        if (webDialog == null) {
            webDialog = new WebDialog(this);
        }
        webDialog.show();
    }

    private void loadTopBitmap() {
        getExecutorService().submit(new TopBitmapTask(this));
    }

    final void refreshRoomState() {
        updateRoom(null, null);
    }

    private void loadBlurBitmapAsync() {
        getExecutorService().submit(new BlurBitmapTask(this));
    }

    /**
     * Recycled bitmaps are never set, because drawing one throws. A valid pending or background
     * bitmap is preferred, with the anchor-leave bitmap as the fallback for each image.
     */
    private void applyPendingBitmaps() {
        if (anchorLeaveBitmap != null && !anchorLeaveBitmap.isRecycled()) {
            if (bottomImage != null) {
                if (pendingBitmap != null && !pendingBitmap.isRecycled()) {
                    bottomImage.setImageBitmap(pendingBitmap);
                } else {
                    bottomImage.setImageBitmap(anchorLeaveBitmap);
                }
                bottomImage.setVisibility(View.VISIBLE);
            }
            if (topImage != null) {
                if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
                    topImage.setImageBitmap(backgroundBitmap);
                } else {
                    topImage.setImageBitmap(anchorLeaveBitmap);
                }
                topImage.setVisibility(View.VISIBLE);
            }
        } else {
            loadTopBitmap();
        }
    }

    // ---------------------------------------------------------------
    // Swipe direction detection from the recorded touch points
    // ---------------------------------------------------------------
    private void resolveSwipeDirection() {
        // The direction is decided once per gesture, until swipeResolved is cleared again. Every
        // flag is reset first so that no result from an earlier gesture survives.
        if (!swipeResolved) {
            swipeLeft = false;
            swipeRight = false;
            swipeUp = false;
            balanceDirty = false;
            // Only the first and last recorded points are compared. Fewer than two points leaves
            // all flags false.
            if (touchList != null && touchList.size() >= 2) {
                float dx = touchList.get(touchList.size() - 1).x - touchList.get(0).x;
                float dy = touchList.get(touchList.size() - 1).y - touchList.get(0).y;
                // moves shorter than 10px on both axes are ignored
                if (!(Math.abs(dx) < 10 && Math.abs(dy) < 10)) {
                    if (dx == 0 && dy != 0) {
                        if (dy < 0) {
                            balanceDirty = false;
                            swipeUp = true;
                            swipeLeft = false;
                            swipeRight = false;
                        } else {
                            // balanceDirty is set only by a downward swipe.
                            balanceDirty = true;
                            swipeUp = false;
                            swipeLeft = false;
                            swipeRight = false;
                        }
                    } else if (dx != 0 && dy == 0) {
                        if (dx < 0) {
                            balanceDirty = false;
                            swipeUp = false;
                            swipeLeft = true;
                            swipeRight = false;
                        } else {
                            balanceDirty = false;
                            swipeUp = false;
                            swipeLeft = false;
                            swipeRight = true;
                        }
                    } else if (dx != 0 && dy != 0) {
                        // The larger axis wins, and when |dx| equals |dy| the move counts as
                        // vertical. For example, dx -30 and dy 12 gives a left swipe. Screen y
                        // grows downward, so a negative dy is up.
                        if (Math.abs(dx) > Math.abs(dy)) {
                            if (dx < 0) {
                                balanceDirty = false;
                                swipeUp = false;
                                swipeLeft = true;
                                swipeRight = false;
                            } else {
                                balanceDirty = false;
                                swipeUp = false;
                                swipeLeft = false;
                                swipeRight = true;
                            }
                        } else {
                            if (dy < 0) {
                                balanceDirty = false;
                                swipeUp = true;
                                swipeLeft = false;
                                swipeRight = false;
                            } else {
                                balanceDirty = true;
                                swipeUp = false;
                                swipeLeft = false;
                                swipeRight = false;
                            }
                        }
                    }
                    swipeResolved = true;
                }
            }
        }
    }

    private void layoutRoomViews() {
        pkValueView.setArea(pkTop, pkHeight);
        pkValueView.setStatusHeight(pkStatusHeight);
        applyPendingBitmaps();
        if (pkMuteView != null) {
            pkMuteView.setVisibility(View.VISIBLE);
        }
        updatePlayerLayout();
        runDelayed(new LayoutRefreshTask(this), 500L);
    }

    // ---------------------------------------------------------------
    // Favorite / follow UI update
    // ---------------------------------------------------------------
    private void updateFavViews() {
        // A followed room hides the follow button, and guards also lose the name. An unfollowed
        // room keeps the name's space by using INVISIBLE rather than GONE.
        if (roomInfo.isFav()) {
            if (followTextView != null) followTextView.setVisibility(View.GONE);
            if (nameTextView != null) {
                if (roomInfo.isGuard) {
                    nameTextView.setVisibility(View.GONE);
                } else {
                    nameTextView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (followTextView != null) followTextView.setVisibility(View.VISIBLE);
            if (nameTextView != null) nameTextView.setVisibility(View.INVISIBLE);
        }
    }

    // ---------------------------------------------------------------
    // Video surface layout
    // ---------------------------------------------------------------
    private void updateVideoLayout() {
        // Modes 1, 2 and 3 keep their own layout and skip this.
        if (roomMode == 1 || roomMode == 2 || roomMode == 3) return;

        // These values are computed only while width or height is still 0. Later calls reuse them
        // and only reapply the translations below.
        if (hostIconWidth == 0 || videoHeight == 0) {
            hostIconWidth = DisplayUtil.getDisplayMetrics(this).widthPixels;
            // aspectRatio must already be nonzero here. It is filled by updateGlSurfaceLayout.
            videoHeight = (int) (hostIconWidth / aspectRatio);
            if (pkValueView.isPkMode()) {
                micIndex = (ScreenCache.getCache(getApplication()).screenHeight - videoHeight) / 2;
            } else {
                if (topBarView != null) {
                    micIndex = (int) DisplayUtil.getViewBottomY(topBarView);
                } else {
                    micIndex = (int) DisplayUtil.getViewBottomY(shouHuIconView);
                }
            }
            bottomViewOffset = micIndex + bottomView.getHeight() - ScreenCache.getCache(App.getApp()).screenHeight;
            gameCountdown = micIndex + videoHeight;
            if (pkMuteView != null) {
                muteViewOffset = micIndex + pkMuteView.getHeight() - ScreenCache.getCache(App.getApp()).screenHeight;
            }

            if (topBarView != null) {
                videoTop = (int) DisplayUtil.getViewBottomY(topBarView);
            } else {
                videoTop = (int) DisplayUtil.getViewBottomY(chatLayout) + 10;
            }
            // This is the height of the video band at a 1.125 ratio, for example 1080 / 1.125 =
            // 960.
            bottomOffset = (int) (hostIconWidth / 1.125f);
            // This centres the player vertically on the band. With ratio 1.5 and width 1080,
            // videoHeight is 720, so the player sits 120 px below videoTop. With ratio 1.125 it
            // sits exactly at videoTop.
            micIndex = videoTop - (videoHeight - bottomOffset) / 2;
            // This offset is measured from the screen bottom. With videoTop 200, a 100 px view and
            // a 1920 px screen it is -1620.
            bottomViewOffset = videoTop + bottomView.getHeight() - ScreenCache.getCache(App.getApp()).screenHeight;
            gameCountdown = videoTop + bottomOffset;
            if (pkMuteView != null) {
                muteViewOffset = videoTop + pkMuteView.getHeight() - ScreenCache.getCache(App.getApp()).screenHeight;
            }
            // The top image covers everything above the band and the bottom image everything below
            // it. Together with bottomOffset they add up to the screen height.
            if (topImage != null) {
                ViewGroup.LayoutParams lp = topImage.getLayoutParams();
                lp.height = videoTop;
            }
            if (bottomImage != null) {
                ViewGroup.LayoutParams lp = bottomImage.getLayoutParams();
                lp.height = ScreenCache.getCache(App.getApp()).screenHeight - videoTop - bottomOffset;
            }
        }
        if (pkMuteView != null) {
            pkMuteView.setTranslationY(muteViewOffset);
            // The mute view starts at the horizontal centre of the screen.
            pkMuteView.setTranslationX(hostIconWidth / 2);
        }
        bottomView.setTranslationY(bottomViewOffset);
    }

    // ---------------------------------------------------------------
    // Room web view
    // ---------------------------------------------------------------
    private void updateRoomWebView() {
        // An open web view only has its controls hidden. Otherwise it is reconfigured with a fresh
        // bottom URL.
        if (roomWebView.isOpened()) {
            hideWanControls();
        } else {
            roomWebView.setPkValueView(pkValueView);
            // info and roomInfo are the same object, so clearing game_url here changes the shared
            // room info.
            RoomInfo info = roomInfo;
            info.game_url = "";
            info.bottom_url = RoomWebRL.buildBottomUrl(roomNumber, userCache.token);
            roomInfo.bottom_url_height = RoomWebRL.getPKYuYanJiaHeight();
            roomWebView.setRoomInfo(roomInfo);
        }
    }

    private void restorePlaybackIfNeeded() {
        // Playback is restored only while a PK is starting, running or ending.
        if (pkActive || pkStarting || pkEnding) {
            restorePlayback();
        }
    }

    private void computeBounds() {
        pkAreaTop = pkTop = videoTop;
        // The PK area spans the video band, from videoTop to videoTop + bottomOffset.
        pkAreaBottom = (pkHeight = bottomOffset) + pkAreaTop;
        pkStatusHeight = pkHeight;
        int screenWidth = DisplayUtil.getDisplayMetrics(this).widthPixels;
        pkHalfWidth = screenWidth / 2;
        pkAreaWidth = screenWidth;
    }

    private void openRoomRank() {
        // The rank page is not opened in mode 1.
        if (roomMode != 1) {
            Intent intent = new Intent();
            intent.putExtra("USERID", roomInfo.userid);
            intent.putExtra("ROOMNUMBER", roomNumber);
            intent.putExtra("HIDETOTALRANK", roomInfo.isHideTotalRank());
            ActivityRouter.build("ROOMRANKACTIVITY").navigate(this, intent);
        }
    }

    private void restorePlayerIfNeeded() {
        // The player is restored only while link-mic is starting, on or ending.
        if (linkMicOn || linkMicStarting || linkMicEnding) {
            restorePlayer();
        }
    }

    private void updateGlSurfaceLayout() {
        int screenW = DisplayUtil.getDisplayMetrics(this).widthPixels;
        int screenH = ScreenCache.getCache(getApplication()).screenHeight;
        // The ratio is picked once and reused while it stays nonzero. A 1080x1920 screen gives
        // 0.5625, which is nearest 9:16, so 1.125. A 1080x1440 screen gives 0.75, so 1.5. A tie
        // also goes to 1.5.
        if (aspectRatio == 0) {
            // pick the ratio for the screen shape closest to 3:4 or 9:16
            float ratio = (float) screenW / screenH;
            float diffA = Math.abs(0.75f - ratio);
            float diffB = Math.abs(0.5625f - ratio);
            if (diffA > diffB) {
                aspectRatio = 1.125;
            } else {
                aspectRatio = 1.5;
            }
        }
        if (glSurfaceView == null) return;

        glSurfaceView.setTranslationY(0);
        glSurfaceView.setTranslationX(0);

        // The surface is sized to cover the screen at the chosen ratio, and the overflow is split
        // evenly off both sides. At 1080x2340 with ratio 1.125, half is 0.5625, so renderW is 1316
        // and the view shifts left by 118.
        double half = aspectRatio / 2;
        int renderW = (int) (screenH * half);
        // This branch is taken only when the screen is wider than the render shape. The height
        // then grows to screenW / half and the view shifts up by half of the extra height.
        if (renderW < screenW) {
            int renderH = (int) (screenW / half);
            glSurfaceView.setTranslationY(-(renderH - screenH) / 2);
            screenH = renderH;
        } else {
            glSurfaceView.setTranslationX(-(renderW - screenW) / 2);
            screenW = renderW;
        }
        ViewGroup.LayoutParams params = glSurfaceView.getLayoutParams();
        params.width = screenW;
        params.height = screenH;
        // The integer division happens before the float store, so an odd height loses half a
        // pixel.
        offsetY = screenH / 2;
        glSurfaceView.setLayoutParams(params);
    }

    private void configureAgoraPreview() {
        // The local rectangle is one hundredth of the remote one on each side, while the remote
        // view fills the full area.
        agoraEngine.setLocalPreviewRect(0f, 0f, 0.01f, 0.01f, 0);
        agoraEngine.setRemotePreviewRect(0f, 0f, 1f, 1f, 0);
        agoraEngine.setRenderMode(1);
    }

    private void updatePlayerLayout() {
        // Any PK, link-mic, chat or mixed layout puts the player into the fixed band computed by
        // updateVideoLayout. computeBounds reads videoTop and bottomOffset, so it must run after
        // updateVideoLayout.
        if (mixLayoutOn || mettingLayoutOn || teamPkRunning || pkActive || pkEnding || linkMicOn || linkMicStarting || linkMicEnding || chatShown) {
            updateVideoLayout();
            computeBounds();
            ViewGroup.LayoutParams layoutParams1 = playerView.getLayoutParams();
            layoutParams1.width = hostIconWidth;
            layoutParams1.height = videoHeight;
            playerView.setLayoutParams(layoutParams1);
            playerView.setTranslationY(micIndex);
            playerView.setVideoScalingMode(2);
        } else {
            if (fullScreenVideo) {
                playerView.setTranslationY(0);
                ViewGroup.LayoutParams layoutParams1 = playerView.getLayoutParams();
                layoutParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams1.height = ViewGroup.LayoutParams.MATCH_PARENT;
                playerView.setLayoutParams(layoutParams1);
                playerView.setVideoScalingMode(2);
            } else {
                // In the fitted, non-fullscreen layout the container is hidden.
                videoContainer.setVisibility(View.INVISIBLE);
                updateVideoLayout();
                ViewGroup.LayoutParams layoutParams1 = playerView.getLayoutParams();
                // This needs the decoded video size. With a height of 0 the ratio becomes infinite
                // or NaN, and the computed height becomes 0.
                float ratio = (float) playerView.getVideoWidth() / playerView.getVideoHeight();
                layoutParams1.width = hostIconWidth;
                layoutParams1.height = (int) (hostIconWidth / ratio);
                playerView.setLayoutParams(layoutParams1);
                playerView.setTranslationY(micIndex);
                playerView.setVideoScalingMode(1);
            }
        }
    }

    private void updateAgoraState() {
        AgoraController engine = agoraEngine;
        if (engine != null) {
            // Only the anchor joins as a non-audience member. Preview is disabled in both cases.
            if (anchor) {
                engine.setAudience(false);
            } else {
                engine.setAudience(true);
            }
            agoraEngine.setPreviewEnabled(false);
        }
    }

    // ---------------------------------------------------------------
    // Announcement display
    // ---------------------------------------------------------------
    private void showRoomAnnouncement() {
        String content;
        // Mode 1 shows the announcement and mode 3 the intro. Every other case, and empty text,
        // shows a two-space placeholder.
        if (roomMode == 1) {
            if (!StringUtil.isEmptyOrNull(roomInfo.room_ann)) {
                content = roomInfo.room_ann;
            } else {
                content = "  ";
            }
        } else if (roomMode == 3) {
            if (!StringUtil.isEmptyOrNull(roomInfo.room_intro)) {
                content = roomInfo.room_intro;
            } else {
                content = "  ";
            }
        } else {
            content = "  ";
        }

        int widthRef = 0;
        View viewRef = null;
        if (contentView != null) {
            widthRef = contentView.getWidth();
            viewRef = contentView;
        }
        // Nothing is shown while the content view is null. The popup keeps the width it was
        // created with on the first call.
        if (viewRef == null) return;
        if (announcementPopup == null) {
            announcementPopup = new AnnouncementPopup(this, widthRef);
        }
        announcementPopup.setContent(content);
        announcementPopup.showAt(viewRef, 0, 0, 1);
    }

    private void postVideoCoverChange() {
        if (videoCoverChangeData == null) {
            videoCoverChangeData = new VideoCoverChangeData();
        }
        // The same event instance is posted every time.
        EventBus.getDefault().post(videoCoverChangeData);
    }

    final void showRoomViews() {
        topInfoLayout.setVisibility(View.VISIBLE);
        shouHuIconView.setVisibility(View.VISIBLE);
        guiZuIconView.setVisibility(View.VISIBLE);
        roomUserListView.setVisibility(View.VISIBLE);
        bottomIconView.showIcons();
        roomMsgView.setVisibility(View.VISIBLE);
        coverView.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        if (bottomLayout != null) {
            bottomLayout.setVisibility(View.VISIBLE);
        }
        floatAdvLayout.setVisibility(View.VISIBLE);
        chatLayout.setVisibility(View.VISIBLE);
        updateUserIconVisibility();
        if (dayTaskFloatView != null) {
            dayTaskFloatView.setVisibility(View.VISIBLE);
        }
        if (bottomBarLayout != null) {
            bottomBarLayout.setVisibility(View.VISIBLE);
        }
    }

    final void hideRoomEdit() {
        if (roomEditView.isShowing()) {
            roomEditView.hide();
        }
    }

    final void showCoverBitmap() {
        // When no cover bitmap is ready yet, it is built in the background instead.
        if (coverBitmap != null) {
            closeIconView.setImageBitmap(coverBitmap);
        } else {
            loadBlurBitmapAsync();
        }
    }

    final void pushEditText() {
        if (editDialog != null) {
            editDialog.attach(roomEditView.getEt_content());
        }
    }

    /**
     * While the service is already running, the first call is skipped and initialisation starts
     * only from the second call on. Without a running service every call initialises it.
     */
    private void onRoomServiceReady() {
        // with a running service, only start it again from the second call on
        if (RoomService.running) {
            serviceReadyCount++;
            if (serviceReadyCount > 1) {
                initRoomService();
            }
        } else {
            initRoomService();
        }
    }

    final void showShareDialog() {
        // Sharing is not offered in mode 1.
        if (roomMode == 1) {
            return;
        }
        if (shareDialog == null) {
            shareDialog = new RoomShareDialog(this);
            shareDialog.setListener(new ShareDialogListener(this));
        }
        shareDialog.show();
    }

    final void showAdminList() {
        adminHelper.loadAdminList(adminHelperContext, roomNumber);
        adminUserView.refresh(false);
    }

    final void showCoverImage() {
        chargeCoverShown = true;
        // The previous image and any running animation are cleared, and alpha is reset to 1, so a
        // fade that was in progress cannot leave the cover partly transparent.
        ImageLoader.clear(coverImageView);
        ImageLoader.loadDrawable(this, coverImageView, com.bratetix.commonapp.R.drawable.shoufei_cover);
        coverImageView.clearAnimation();
        coverImageView.setAlpha(1f);
        coverImageView.setVisibility(View.VISIBLE);
    }

    final void showBlackUsers() {
        blackUserView.setActivity(this);
        blackUserView.setRoomNumber(roomNumber);
        blackUserView.loadData();
    }

    final void refreshShouHuList() {
        if (shouHuListView != null) {
            shouHuListView.loadData(roomNumber);
        }
    }

    /**
     * The body runs once, after both the views and the room info are ready, whichever arrives
     * last.
     */
    private void tryFinishInit() {
        if (viewsReady && roomInfoReady) {
            if (!initFinished) {
                initFinished = true;
                initLayout(parentLayout);

                initBaseViews(parentLayout);
                bindRoomInfo();
                bindListeners();
                if (luxGiftView != null) {
                    luxGiftView.startPlay();
                }
                onRoomServiceReady();
            }
        }
    }

    final void showChouJiangGame() {
        if (lotteryWebView != null) {
            lotteryWebView.open(this, roomNumber);
        }
    }

    private void showRoomMenu() {
        if (bottomDialog == null) {
            bottomDialog = new RoomMenuDialog(this);
            bottomDialog.setListener(new RoomMenuListener(this));
        }
        bottomDialog.show();
    }

    private void stopIfNotLiving() {
        if (roomInfo != null) {
            if (!roomInfo.isLiving()) {
                onStreamStop();
            }
        }
    }

    final void hideChouJiangGame() {
        if (lotteryWebView != null) {
            lotteryWebView.close(this, roomNumber);
        }
    }

    private void showLikeRank() {
        if (likeRankDialog == null) {
            likeRankDialog = new LikeYyRankDialog(this);
            likeRankDialog.setListener(new LikeRankListener(this));
        }
        likeRankDialog.show();
    }

    private void releaseStreamer() {
        // Repeating the last frame is enabled before the streamer is paused and the camera preview
        // stops.
        if (agoraEngine != null && agoraEngine.isStreaming()) {
            agoraEngine.getStreamer().setEnableRepeatLastFrame(true);
            agoraEngine.getStreamer().onPause();
            agoraEngine.getStreamer().stopCameraPreview();
        }
        // For the anchor, both the global service instance and the bound one are paused, each only
        // if it is present.
        if (anchor) {
            if (RoomService.isStarted()) {
                RoomService.getInstance().pausePlay();
            }
            if (roomService != null) {
                roomService.pausePlay();
            }
        }
    }
}
