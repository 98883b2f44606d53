package com.bratetix.commonapp.module.room.viewer.normal;

import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.provider.Settings;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;
import com.bratetix.agora.AgoraController;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.cache.screen.ScreenCache;
import com.bratetix.commonapp.cache.txt.TipCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.dialog.common.RoomShareDialog;
import com.bratetix.commonapp.module.room.dialog.common.UserActionDialog;
import com.bratetix.commonapp.module.room.extra.AnchorLeaveData;
import com.bratetix.commonapp.module.room.extra.PKValueView;
import com.bratetix.commonapp.module.room.extra.RoomUIInfoChangeData;
import com.bratetix.commonapp.module.room.extra.likeyy.view.AudioAUserView;
import com.bratetix.commonapp.module.room.extra.pk.muteview.PkMuteView;
import com.bratetix.commonapp.module.room.extra.wan.viewer.WanListView;
import com.bratetix.commonapp.module.room.extra.webgame.ChouJiangGameWebRL;
import com.bratetix.commonapp.module.room.viewer.ViewerActivity;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.module.user.UserHelper;
import com.bratetix.commonapp.module.yushang.view.product.RoomProductListView;
import com.bratetix.commonapp.widget.dianpingpk.DianPingUserViewFull1v4;
import com.bratetix.commonapp.widget.dialog.SimpleTipDialog;
import com.bratetix.commonapp.widget.mettingpk.MettingUserView;
import com.bratetix.commonapp.widget.view.board.H5BoardView;
import com.bratetix.commonapp.widget.view.guide.FavGuideView;
import com.bratetix.commonapp.widget.view.redpack.FaHongBaoRL;
import com.bratetix.commonapp.widget.view.redpack.RedPackFramLayout;
import com.bratetix.commonapp.widget.view.redpack.ServiceRedPackFramLayout;
import com.bratetix.commonapp.widget.view.roomflymsg.NormalFlyMsgView;
import com.bratetix.commonapp.widget.view.roomgame.RoomWebRL;
import com.bratetix.commonapp.widget.view.roomgame.Touch;
import com.bratetix.commonapp.widget.view.roomgift.RoomGiftRL;
import com.bratetix.commonapp.widget.view.roomguizu.GuiZuListView;
import com.bratetix.commonapp.widget.view.roomlux.LuxGiftView;
import com.bratetix.commonapp.widget.view.roommsg.RoomMsgRL;
import com.bratetix.commonapp.widget.view.roomshouhu.ShouHuListView;
import com.bratetix.commonapp.widget.view.roomuser.adminuser.AdminUserRL;
import com.bratetix.commonapp.widget.view.roomuser.adminuser.BlackUserRL;
import com.bratetix.commonapp.widget.view.roomuser.micwaituser.MicWaitUserRL;
import com.bratetix.commonapp.widget.view.roomuser.mix.MixUserListView;
import com.bratetix.commonapp.widget.view.roomuser.normal.RoomUserListRL;
import com.bratetix.commonapp.widget.view.showinggift.ShowingGiftRL;
import com.bratetix.commonapp.widget.view.task.DayTaskFloatView;
import com.bratetix.commonapp.widget.view.usercard.UserCardRL;
import com.bratetix.live.entity.AlertInfo;
import com.bratetix.live.entity.VerboseInfo;
import com.ksyun.media.diversity.agorastreamer.agora.AgoraListener;
import com.ksyun.media.player.KSYTextureView;
import com.ksyun.media.streamer.kit.KSYStreamerJava;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import lib.util.DateUtil;
import lib.util.DisplayUtil;
import lib.util.StringUtil;

/**
 * Full-screen viewer activity. Besides playback, it takes streamer info and error callbacks, Agora
 * events and touches.
 */
public class FullScreenPullActivity extends ViewerActivity implements ViewPager.f_2, KSYStreamerJava.OnInfoListener, KSYStreamerJava.OnErrorListener, AgoraListener, View.OnTouchListener {
    private NormalFlyMsgView flyMsgView;
    GuiZuListView guiZuListView;
    private RoomShareDialog anchorInviteDialog;
    private ShowingGiftRL showingGiftView;

    private SimpleTipDialog progressDialog;
    private boolean hasPending = false;
    private boolean streamStarted = false;
    private boolean anchorLeft = false;
    private int playerCount = 0;
    private boolean portrait = true;
    UserCache userCache;
    private TipCache tipCache;
    Bitmap cachedBitmap;
    private Bitmap tempBitmap;

    private FrameLayout videoContainer;

    KSYTextureView playerView;
    RoomWebRL roomWebView;
    RoomGiftRL roomGiftView;
    private UserActionDialog userActionDialog;
    MixUserListView mixUserListView;
    private ChouJiangGameWebRL lotteryWebView;
    private ShouHuListView shouHuListView;
    private PkMuteView pkMuteView;
    private WanListView wanListView;
    RoomMsgRL roomMsgView;
    private RoomUserListRL roomUserListView;
    private AdminUserRL adminUserView;
    private BlackUserRL blackUserView;
    Bitmap coverBitmap;
    Bitmap blurBitmap;
    ImageView coverImageView;
    private SurfaceView cameraSurface;
    private SurfaceView previewSurface;

    private UserCardRL userCardView;
    private MicWaitUserRL micWaitUserView;
    private ServiceRedPackFramLayout serviceRedPackLayout;
    private RedPackFramLayout redPackLayout;

    private RoomProductListView roomProductListView;

    private UserHelper userDataHelper;
    private boolean hasShownTip;
    private boolean hasLoaded;
    private ExecutorService executorService;

    LuxGiftView luxGiftView;
    private DayTaskFloatView dayTaskFloatView;

    private H5BoardView h5BoardView;
    DianPingUserViewFull1v4 dianPingUserView;
    MettingUserView mettingUserView;
    private FavGuideView favGuideView;

    Bitmap anchorLeaveBitmap;

    boolean cameraPreviewPaused;

    private FrameLayout parentLayout;
    private RelativeLayout contentLayout;
    private PKValueView pkValueView;
    Bitmap backgroundBitmap;

    boolean beautyEnabled = false;
    AgoraController agoraEngine;
    private FaHongBaoRL faHongBaoView;

    private int pendingCount;
    boolean pkApplyEnabled = false;
    private int retryCount;
    private int waitCount;

    Bitmap pendingBitmap;

    long lastTime;
    private boolean hasResumed;
    private int micIndex;
    private int bottomOffsetCount;
    private boolean balanceDirty;
    private VerboseInfo verboseInfo;
    private AlertInfo alertInfo;
    private NotifyUserData notifyUserData;
    private HashMap<String, String> avatarTimeCache;
    private RoomUIInfoChangeData roomUIInfoChangeData;
    private ArrayList<Touch> touchList;
    private AnchorLeaveData anchorLeaveData;
    private ContentObserver settingsObserver;
    private Bitmap spareBitmap;
    private ImageView coverImage;
    private GLSurfaceView glSurfaceView;
    private View bottomView;
    private ImageView bottomImage;
    private ImageView sideImage;
    private View bottomIconsView;

    /**
     * Does anything only while beautyEnabled is set. The player view is shown again before the
     * Agora engine stops, and the GL surface is paused before it is detached from videoContainer.
     * Each removed view's field is nulled so nothing keeps a detached view.
     */
    private void stopAgoraCamera() {
        if (beautyEnabled) {
            playerView.setVisibility(View.VISIBLE);
            agoraEngine.stop();

            if (agoraEngine.hasStreamer()) {
                agoraEngine.getStreamer().stopCameraPreview();
                agoraEngine.getStreamer().onPause();
            }


            glSurfaceView.onPause();
            glSurfaceView.setVisibility(View.INVISIBLE);
            videoContainer.setVisibility(View.INVISIBLE);
            videoContainer.removeView(glSurfaceView);
            if (coverImage != null) {
                videoContainer.removeView(coverImage);
                coverImage = null;
            }
            if (cameraSurface != null) {
                videoContainer.removeView(cameraSurface);
                cameraSurface = null;
            }
            if (previewSurface != null) {
                videoContainer.removeView(previewSurface);
                previewSurface = null;
            }
            hideVideoViews();
            glSurfaceView = null;
            // Clearing the flag makes a second call do nothing. The settings observer is dropped
            // together with it.
            beautyEnabled = false;
            unregisterSettingsObserver();
        }
    }

    /**
     * The room owner's URL carries roomInfo.update_avatar_time. Any other user gets a URL stamped
     * with the current time on first lookup, which is then kept in avatarTimeCache. Later calls
     * for the same user return the identical URL for the life of this activity. roomInfo.userid
     * must be non-null.
     */
    private String getAvatarUrl(String userId) {
        String avatarUrl;
        if (roomInfo.userid.equals(userId)) {
            avatarUrl = ApiUrls.getAvatarUrl(userId, roomInfo.update_avatar_time);
        } else {
            if (avatarTimeCache == null) {
                avatarTimeCache = new HashMap<>();
            }
            avatarUrl = avatarTimeCache.get(userId);
            if (StringUtil.isEmptyOrNull(avatarUrl)) {
                avatarUrl = ApiUrls.getAvatarUrl(userId, String.valueOf(DateUtil.getCurrentMS()));
            }
            avatarTimeCache.put(userId, avatarUrl);
        }
        return avatarUrl;
    }

    final void resetTouchState() {
        sendTouch(0f, 0f, null);
    }

    /**
     * Registered at most once, on the application context, for all of Settings.System including
     * descendants. It stays registered past this activity unless unregisterSettingsObserver runs,
     * and stopAgoraCamera calls that.
     */
    private void registerSettingsObserver() {
        if (settingsObserver == null) {
            settingsObserver = new SettingsObserver(this, null);
            getApplicationContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, settingsObserver);
        }
    }

    /**
     * playerCount falls by one on every call while playerView exists, so each stop must pair with
     * a start to keep the count meaningful.
     */
    private void stopPlayer() {
        if (playerView != null) {
            playerView.stop();
            playerCount--;
        }
    }

    final void clearTouchState() {
        sendGameTouch(0f, 0f, null);
    }

    /**
     * Each bitmap is recycled at most once and its field is nulled, so repeated calls skip fields
     * already cleared. Views still showing one of these bitmaps must let go of it first, because
     * drawing a recycled bitmap throws.
     */
    private void recycleBitmaps() {
        if (coverBitmap != null) {
            if (!coverBitmap.isRecycled()) {
                coverBitmap.recycle();
            }
            coverBitmap = null;
        }
        if (blurBitmap != null) {
            if (!blurBitmap.isRecycled()) {
                blurBitmap.recycle();
            }
            blurBitmap = null;
        }
        if (cachedBitmap != null) {
            if (!cachedBitmap.isRecycled()) {
                cachedBitmap.recycle();
            }
            cachedBitmap = null;
        }
        if (tempBitmap != null) {
            if (!tempBitmap.isRecycled()) {
                tempBitmap.recycle();
            }
            tempBitmap = null;
        }
        if (anchorLeaveBitmap != null) {
            if (!anchorLeaveBitmap.isRecycled()) {
                anchorLeaveBitmap.recycle();
            }
            anchorLeaveBitmap = null;
        }
        if (backgroundBitmap != null) {
            if (!backgroundBitmap.isRecycled()) {
                backgroundBitmap.recycle();
            }
            backgroundBitmap = null;
        }
        if (pendingBitmap != null) {
            if (!pendingBitmap.isRecycled()) {
                pendingBitmap.recycle();
            }
            pendingBitmap = null;
        }
        if (spareBitmap != null) {
            if (!spareBitmap.isRecycled()) {
                spareBitmap.recycle();
            }
            spareBitmap = null;
        }
    }

    private AlertInfo getAlertInfo() {
        if (alertInfo == null) {
            alertInfo = new AlertInfo();
        }
        return alertInfo;
    }

    private void showRoomUserDialog(String id) {
        // only the room owner or an admin gets the user menu
        if (isRoomOwner(userCache.userid) || isRoomAdmin(userCache.userid)) {
            // PLACEHOLDER_ID never opens the menu. The dialog and its listener are built once and
            // reused; only the user id changes per call.
            if (!AudioAUserView.PLACEHOLDER_ID.equals(id)) {
                if (userActionDialog == null) {
                    userActionDialog = new UserActionDialog(this);
                    userActionDialog.setListener(new UserActionListener(this));
                }
                userActionDialog.setUserId(id);
                userActionDialog.show();
            }
        } else {
            AudioAUserView.PLACEHOLDER_ID.equals(id);
        }
    }

    /**
     * The RoomService singleton and the held roomService are each told to leave, and each is
     * null-checked on its own. For roomType 1 the singleton leaves by act_id instead of leaving
     * the room.
     */
    private void leaveRoomService() {
        if (RoomService.hasInstance()) {
            if (roomType == 1) {
                RoomService.getInstance().leaveActivity(roomInfo.act_id);
            } else {
                RoomService.getInstance().leaveRoom();
            }
        }
        RoomService service = roomService;
        if (service != null) {
            service.leaveRoom();
        }
    }

    private void releaseAgora() {
        if (agoraEngine != null) {
            agoraEngine.release();
        }
    }

    final AnchorLeaveData getAnchorLeaveData() {
        if (anchorLeaveData == null) {
            anchorLeaveData = new AnchorLeaveData();
        }
        return anchorLeaveData;
    }

    private VerboseInfo getVerboseInfo() {
        if (verboseInfo == null) {
            verboseInfo = new VerboseInfo();
        }
        return verboseInfo;
    }

    /**
     * The dialog, its texts and its listener are built on the first call only.
     */
    private void showAnchorInviteDialog(String userid) {
        if (anchorInviteDialog == null) {
            anchorInviteDialog = new RoomShareDialog(this);
            anchorInviteDialog.setTitleText(getString(R.string.audioroom_shangmai_invite_title));
            anchorInviteDialog.setTipText(getString(R.string.audioroom_shangmai_invite_tip));
            anchorInviteDialog.setOkText(getString(R.string.audioroom_shangmai_invite_ok));
            anchorInviteDialog.setCancelText(getString(R.string.audioroom_shangmai_invite_no));
            anchorInviteDialog.setListener(new InviteDialogListener(this, userid));
        }
        anchorInviteDialog.show();
    }

    /**
     * Skipped while cameraPreviewPaused is set. Otherwise coverImageView fades out over 500 ms and
     * FadeOutListener handles the end.
     */
    final void fadeOutGiftImage() {
        if (cameraPreviewPaused) {
            return;
        }
        coverImageView.animate().alpha(0f).setDuration(500L).setListener(new FadeOutListener(this));
    }

    /**
     * Each view is null-checked because a view that was never created stays null.
     */
    private void releaseRoomViews() {
        if (roomGiftView != null) {
            roomGiftView.release();
        }
        if (roomWebView != null) {
            roomWebView.release();
        }

        if (roomMsgView != null) {
            roomMsgView.release();
        }
        if (flyMsgView != null) {
            flyMsgView.release();
        }
        if (showingGiftView != null) {
            showingGiftView.release();
        }
        if (luxGiftView != null) {
            luxGiftView.release();
        }
        if (blackUserView != null) {
            blackUserView.release();
        }
        if (adminUserView != null) {
            adminUserView.release();
        }
        if (userCardView != null) {
            userCardView.release();
        }
        if (serviceRedPackLayout != null) {
            serviceRedPackLayout.release();
        }
        if (redPackLayout != null) {
            redPackLayout.release();
        }
        if (roomUserListView != null) {
            roomUserListView.release();
        }
        if (guiZuListView != null) {
            guiZuListView.release();
        }
        if (mixUserListView != null) {
            mixUserListView.release();
        }
        if (shouHuListView != null) {
            shouHuListView.release();
        }
        if (wanListView != null) {
            wanListView.release();
        }
        if (pkValueView != null) {
            pkValueView.release();
        }
        if (micWaitUserView != null) {
            micWaitUserView.release();
        }
        if (dayTaskFloatView != null) {
            dayTaskFloatView.release();
        }
        if (lotteryWebView != null) {
            lotteryWebView.release();
        }
        if (h5BoardView != null) {
            h5BoardView.release();
        }
        if (pkMuteView != null) {
            pkMuteView.release();
        }
        if (roomProductListView != null) {
            roomProductListView.release();
        }
    }

    /**
     * Lazily created cached pool with no task queue. It starts a new thread whenever none is idle
     * and ends threads that sit idle for 60 seconds.
     */
    private ExecutorService getExecutorService() {
        if (executorService == null) {
            executorService = Executors.newCachedThreadPool();
        }
        return executorService;
    }

    private void showTipDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new SimpleTipDialog(this);
        }
        progressDialog.setTip(message);
        progressDialog.show();
    }

    /**
     * roomType 1 hides only coverImage, and types 2 and 3 hide nothing. Every other type needs
     * bottomIconsView to be non-null.
     */
    private void hideVideoViews() {
        if (roomType == 1) {
            if (coverImage != null) {
                coverImage.setVisibility(View.INVISIBLE);
            }
        } else if (roomType != 2 && roomType != 3) {
            bottomIconsView.setVisibility(View.INVISIBLE);
        }
    }

    private void unregisterSettingsObserver() {
        if (settingsObserver != null) {
            getApplicationContext().getContentResolver().unregisterContentObserver(settingsObserver);
            settingsObserver = null;
        }
    }

    /**
     * One shared instance. userCache is reassigned on every call so callers always get the current
     * cache.
     */
    private NotifyUserData getNotifyUserData() {
        if (notifyUserData == null) {
            notifyUserData = new NotifyUserData();
        }
        notifyUserData.userCache = userCache;
        return notifyUserData;
    }

    final void notifyUserChange(String from) {
        notifyChange(from, null);
    }

    /**
     * Removes favGuideView and forgets it, so a second call does nothing.
     */
    final void removeFloatingView() {
        if (favGuideView != null) {
            parentLayout.removeView(favGuideView);
            favGuideView = null;
        }
    }

    /**
     * Picks the view whose bottom edge limits the message list. An expanded pkValueView wins, but
     * only once bottomOffsetCount is above zero; dianPingUserView comes next, then
     * mettingUserView. up is the gap from that edge to the screen bottom, and 0 means no view
     * applied.
     */
    final void updateBottomOffset() {
        int up = 0;
        int bottomY = 0;
        if (pkValueView != null && pkValueView.getVisibility() == View.VISIBLE) {
            if (!pkValueView.isCollapsed()) {
                if (bottomOffsetCount > 0) {
                    bottomY = (int) DisplayUtil.getViewBottomY(pkValueView.getBottomView());
                    up = ScreenCache.getCache(getApplication()).screenHeight - bottomY;
                }
            }
        }
        if (dianPingUserView != null && up == 0) {
            bottomY = (int) DisplayUtil.getViewBottomY(dianPingUserView.getBottomView());
            up = ScreenCache.getCache(getApplication()).screenHeight - bottomY;
        }
        if (mettingUserView != null && up == 0) {
            bottomY = (int) DisplayUtil.getViewBottomY(mettingUserView.getBottomView());
            up = ScreenCache.getCache(getApplication()).screenHeight - bottomY;
        }
        // Red packs take the same edge as their top. With no view applied, bottomY stays 0, the
        // top of the screen.
        if (redPackLayout != null) {
            redPackLayout.setTopY(bottomY);
        }
        if (serviceRedPackLayout != null) {
            serviceRedPackLayout.setTopY(bottomY);
        }

        // Example: a 1920 px screen gives a cap of 639 (1920 × 0.333 = 639.36, truncated). An edge
        // at 1400 gives up = 520, which is within the cap, so the list is limited to 520. An edge
        // at 1000 gives up = 920, which is above the cap, so 639 stays.
        int MaxHeight = (int) (ScreenCache.getCache(getApplication()).screenHeight * 0.333f);// 3分之一屏幕
        if (up != 0 && up <= MaxHeight) {
            MaxHeight = up;
        }
        if (roomMsgView != null) {
            roomMsgView.setMaxHeight(MaxHeight, true);
            // Read the message top only after setMaxHeight, so the fly messages line up with the
            // resized list.
            if (flyMsgView != null) {
                flyMsgView.setBottomY(roomMsgView.getMsgTop());
            }
        }
    }

    private RoomUIInfoChangeData getRoomUIInfoChangeData() {
        if (roomUIInfoChangeData == null) {
            roomUIInfoChangeData = new RoomUIInfoChangeData();
        }
        return roomUIInfoChangeData;
    }

    /**
     * agoraEngine must already hold a streamer. streamStarted is set before startStream is called.
     */
    private void startAgoraStream(String push) {
        if (agoraEngine != null) {
            streamStarted = true;
            agoraEngine.getStreamer().setUrl(push);
            agoraEngine.getStreamer().startStream();
        }
    }

    /**
     * Detach the bitmaps before hiding the views, so the views hold no reference to a bitmap that
     * may later be recycled.
     */
    private void clearLiveImages() {
        if (bottomImage != null) {
            bottomImage.setImageBitmap(null);
            bottomImage.setVisibility(View.INVISIBLE);
        }
        if (sideImage != null) {
            sideImage.setImageBitmap(null);
            sideImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The camera preview resumes only in beauty mode with an engine present. The room services
     * resume only when pkApplyEnabled is set.
     */
    private void resumePlayback() {
        if (agoraEngine != null && beautyEnabled) {
            agoraEngine.getStreamer().startCameraPreview();
            agoraEngine.getStreamer().onResume();
            agoraEngine.getStreamer().setEnableRepeatLastFrame(false);
        }
        if (pkApplyEnabled) {
            if (RoomService.hasInstance()) {
                RoomService.getInstance().resumeRoom();
            }
            RoomService service = roomService;
            if (service != null) {
                service.resumeRoom();
            }
        }
    }
}
