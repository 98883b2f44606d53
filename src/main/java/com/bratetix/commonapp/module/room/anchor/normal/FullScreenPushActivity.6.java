package com.bratetix.commonapp.module.room.anchor.normal;

import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.agora.AgoraController;
import com.bratetix.beauty.BeautyHelper;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.screen.ScreenCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.flavors.EmojiFlavorHelper;
import com.bratetix.commonapp.module.room.announce.RoomAnnounceDialog;
import com.bratetix.commonapp.module.room.anchor.AnchorActivity;
import com.bratetix.commonapp.module.room.anchor.start.AnchorStartHelper;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.extra.PKValueView;
import com.bratetix.commonapp.module.room.extra.likeyy.VideoCoverChangeData;
import com.bratetix.commonapp.module.room.extra.likeyy.rank.LikeRankDialog;
import com.bratetix.commonapp.module.room.extra.pk.muteview.PkMuteView;
import com.bratetix.commonapp.module.room.extra.wan.anchor.WanApplyStatus;
import com.bratetix.commonapp.module.room.extra.wan.anchor.WanEditView;
import com.bratetix.commonapp.module.room.extra.wan.viewer.WanListView;
import com.bratetix.commonapp.module.room.extra.webgame.ChouJiangGameWebRL;
import com.bratetix.commonapp.module.room.lianmai.apply.LianMaiApplyDialog;
import com.bratetix.commonapp.module.yushang.view.product.RoomProductListView;
import com.bratetix.commonapp.router.activity.ActivityRouter;
import com.bratetix.commonapp.util.AppLog;
import com.bratetix.commonapp.widget.dialog.emoji.EmojiSvgaItem;
import com.bratetix.commonapp.widget.dianpingpk.DianPingUserViewFull1v4;
import com.bratetix.commonapp.widget.mettingpk.MettingUserView;
import com.bratetix.commonapp.widget.view.board.H5BoardView;
import com.bratetix.commonapp.widget.view.edit.EditParentView;
import com.bratetix.commonapp.widget.view.redpack.RedPackFramLayout;
import com.bratetix.commonapp.widget.view.roomadv.FloatAdvFL;
import com.bratetix.commonapp.widget.view.roombottomicon.RoomBottomIconView;
import com.bratetix.commonapp.widget.view.roomedit.RoomEditView;
import com.bratetix.commonapp.widget.view.roomgame.RoomWebRL;
import com.bratetix.commonapp.widget.view.roomguizu.GuiZuIconView;
import com.bratetix.commonapp.widget.view.roomlux.LuxGiftView;
import com.bratetix.commonapp.widget.view.roomlux.path.PathImageTouchView;
import com.bratetix.commonapp.widget.view.roommsg.RoomMsgRL;
import com.bratetix.commonapp.widget.view.roomshouhu.ShouHuIconView;
import com.bratetix.commonapp.widget.view.roomshouhu.ShouHuListView;
import com.bratetix.commonapp.widget.view.roomuser.adminuser.AdminUserRL;
import com.bratetix.commonapp.widget.view.roomuser.adminuser.BlackUserRL;
import com.bratetix.commonapp.widget.view.roomuser.normal.RoomUserListRL;
import com.bratetix.commonapp.widget.view.task.DayTaskFloatView;
import com.bratetix.commonapp.widget.view.usercard.UserCardRL;
import com.bratetix.live.entity.AlertInfo;
import com.bratetix.live.entity.UserLianMaiApplyInfo;
import com.bratetix.live.entity.WanApplyInfo;
import com.ksyun.media.diversity.agorastreamer.agora.AgoraListener;
import com.ksyun.media.streamer.kit.KSYStreamerJava;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Random;
import lib.util.DateUtil;
import lib.util.DisplayUtil;
import lib.util.ListUtil;
import lib.util.StringUtil;

/**
 * Full-screen anchor push screen. Room modes 1, 2 and 3 run over RTC and a voice socket; every
 * other mode pushes through the streamer. It receives streamer info and error callbacks, Agora
 * callbacks and touches.
 */
public class FullScreenPushActivity extends AnchorActivity implements KSYStreamerJava.OnInfoListener, KSYStreamerJava.OnErrorListener, AgoraListener, View.OnTouchListener {

    protected GLSurfaceView glSurfaceView;
    private ShouHuIconView shouHuIconView;
    private RoomUserListRL roomUserListView;
    private GuiZuIconView guiZuIconView;
    RoomWebRL roomWebView;
    private ShouHuListView shouHuListView;
    RoomMsgRL msgView;
    private WanListView wanListView;
    RoomBottomIconView bottomIconView;
    RoomEditView roomEditView;
    private ImageView switchCameraImage;
    private ImageView cameraIcon;
    private ImageView bottomCoverImage;
    private AdminUserRL adminUserView;
    private BlackUserRL blackUserView;
    private UserCardRL userCardView;
    private H5BoardView boardView;
    Bitmap screenBgBitmap;
    private RelativeLayout anchorLayout;
    private LinearLayout bottomLayout2;
    RelativeLayout giftAnimLayout;
    private PathImageTouchView pathImageTouchView;
    private FloatAdvFL floatAdvLayout;///悬浮广告
    private View leftView;
    private LinearLayout leftBar;
    private LinearLayout actionLayout;
    private LinearLayout dataLayout;
    private LinearLayout passwordLayout;
    private ImageView screenBgImage;
    private TextView statusText;
    private TextView labelText;
    private TextView haoMaView;

    private AlertInfo alertInfo;

    UserCache userCache;

    private PKValueView pkValueView;
    private PkMuteView pkMuteView;
    private TextView noticeTextView;
    private ChouJiangGameWebRL chouJiangGame;
    private RoomProductListView productListView;
    private DayTaskFloatView dayTaskFloatView;
    LuxGiftView luxGiftView;
    DianPingUserViewFull1v4 dianPingUserView;

    MettingUserView mettingUserView;
    private ImageView backIcon;
    private View bottomPanelView;
    /**
     * This stays 0 until measurePushViewSize picks 1.125 or 1.5.
     */
    private double aspectRatio;
    AnchorStartHelper anchorStartHelper;
    AgoraController agoraHelper;
    BeautyHelper beautyHelper;
    private WanApplyStatus wanApplyStatus;
    WanEditView wanEditView;
    private RoomAnnounceDialog announcementPopup;
    private ArrayList<UserLianMaiApplyInfo> lianMaiApplyList;
    private LianMaiApplyDialog lianMaiApplyDialog;
    private LikeRankDialog likeYyDialog;
    private ArrayList<WanApplyInfo> wanApplyList;

    private TextView countdownTextView;
    private View overlayView;
    private View anchorTipView;
    private EditParentView editParentView;

    private LinearLayout infoLayout;

    private VideoCoverChangeData videoCoverChangeData;


    private int displayWidth;
    private int halfVideoHeight;
    private int blurWidthPx;
    private int blurHeightPx;
    private int dialogTimerTag;
    private int pkMuteOffsetY;
    private int videoTopY;
    private int bottomMarginPx;
    private int initTop;
    private int halfHeightCopy;
    private int smallVideoHeight;
    private int bottomSafeY;
    private int smallVideoBottom;
    private int blurOffsetPx;
    private int centerX;

    private RedPackFramLayout redPackLayout;
    private ContentObserver contentObserver;
    private boolean needReadyView = false;
    private boolean streamStarted = false;
    private boolean streamStopped = false;
    boolean rtcStarted = false;
    long lastTapTime = 0;
    long lastClickTime = 0;
    private long lastEventTime = 0;
    private long lastResumeTime = 0;

    private float videoOffsetX = 0f;
    private float videoCenterY = 0f;
    private float maxScaleX = 0.6f;
    private float maxScaleY = 0.6f;
    private float minScaleX = 0.35f;
    private float minScaleY = 0.35f;
    private float currentScale = 0f;
    private float lastScale = 0f;
    boolean readyViewShowing = false;
    private boolean remoteJoined = false;
    private boolean micPaused = false;
    private boolean cameraPaused = false;
    private boolean wanActive = false;
    private boolean pkActive = false;
    private boolean lianMaiActive = false;
    private boolean marryEnded = false;
    private boolean wanApplyShowing = false;
    boolean isLinkedA;
    private boolean remoteVideoShown;
    private boolean canShowClose = false;

    private void measureHalfVideoPosition() {
        AppLog.log("chai...mesureHalfVideoPosition");
        // This only applies to room modes other than 1, 2 and 3.
        if (!(roomMode == 1 || roomMode == 2 || roomMode == 3)) {
            // These positions are measured once and then cached while displayWidth and
            // halfVideoHeight are non-zero. The views must already be laid out on this first pass,
            // or zero heights stay cached.
            if (displayWidth == 0 || halfVideoHeight == 0) {
                displayWidth = DisplayUtil.getDisplayMetrics(this).widthPixels;
                // This uses the aspectRatio set by measurePushViewSize, e.g. 1080 / 1.125 = 960.
                halfVideoHeight = (int) (displayWidth / aspectRatio);
                if (pkValueView.isBgShowing()) {
                    blurWidthPx = (ScreenCache.getCache(getApplication()).screenHeight - halfVideoHeight) / 2;
                } else {
                    if (leftView != null) {
                        blurWidthPx = (int) DisplayUtil.getViewBottomY(leftView);
                    } else {
                        blurWidthPx = (int) DisplayUtil.getViewBottomY(shouHuIconView);
                    }
                }
                blurHeightPx = blurWidthPx + overlayView.getHeight() - ScreenCache.getCache(App.getInstance()).screenHeight;
                dialogTimerTag = blurWidthPx + halfVideoHeight;

                if (pkMuteView != null) {
                    pkMuteOffsetY = blurWidthPx + pkMuteView.getHeight() - ScreenCache.getCache(App.getInstance()).screenHeight;
                }
                if (leftView != null) {
                    videoTopY = (int) DisplayUtil.getViewBottomY(leftView);
                } else {
                    // Without leftView, the band starts 10 px below bottomLayout2.
                    videoTopY = (int) DisplayUtil.getViewBottomY(bottomLayout2) + 10;
                }
                // From here on, blurWidthPx, blurHeightPx, dialogTimerTag and pkMuteOffsetY are
                // recomputed from videoTopY, and these are the values kept. With a 1080 px width,
                // bottomMarginPx is 1080 / 1.125 = 960.
                bottomMarginPx = (int) (displayWidth / 1.125f);
                // At ratio 1.5, halfVideoHeight is 720, so this gives videoTopY + 120. At 1.125
                // both heights are 960, so it is just videoTopY.
                blurWidthPx = videoTopY - (halfVideoHeight - bottomMarginPx) / 2;
                // This becomes overlayView's translationY. A top of 300, an overlay 600 high and a
                // 1920 screen give -1020.
                blurHeightPx = videoTopY + overlayView.getHeight() - ScreenCache.getCache(App.getInstance()).screenHeight;
                // This is the lower edge of the video band, e.g. 300 + 960 = 1260.
                dialogTimerTag = videoTopY + bottomMarginPx;
                if (pkMuteView != null) {
                    pkMuteOffsetY = videoTopY + pkMuteView.getHeight() - ScreenCache.getCache(App.getInstance()).screenHeight;
                }

                if (cameraIcon != null) {
                    cameraIcon.getLayoutParams().height = videoTopY;
                }

                if (bottomCoverImage != null) {
                    // This fills what is left below the band, e.g. 1920 - 300 - 960 = 660 px.
                    bottomCoverImage.getLayoutParams().height = ScreenCache.getCache(App.getInstance()).screenHeight - videoTopY - bottomMarginPx;
                }
            }

            // Translations are reapplied on every call, including calls that skip the measuring
            // above.
            if (pkMuteView != null) {
                pkMuteView.setTranslationY(pkMuteOffsetY);
                // This is the integer half of the width, e.g. 540 at 1080 px.
                pkMuteView.setTranslationX(displayWidth / 2);
            }

            overlayView.setTranslationY(blurHeightPx);
        }

    }

    private void updateRoomWebView() {
        if (roomWebView.hasBottomView()) {
            showBottomIconsAfterLoad();
        } else {
            roomWebView.setPkValueView(pkValueView);
            // This only runs when there is no bottom view. The game URL is cleared and the bottom
            // URL is built with the user's token before setRoomInfo hands it over.
            roomInfo.game_url = "";
            roomInfo.bottom_url = RoomWebRL.getPKYuYanJiaUrl(roomNumber, userCache.token);
            roomInfo.bottom_url_height = RoomWebRL.getPKYuYanJiaHeight();
            roomWebView.setRoomInfo(roomInfo);
        }

    }


    /**
     * This copies values from measureHalfVideoPosition, so it must run after that method; before
     * it they are all 0. smallVideoBottom is then e.g. 300 + 960 = 1260.
     */
    private void initPushOffsets() {
        initTop = videoTopY;
        bottomSafeY = initTop;
        halfHeightCopy = bottomMarginPx;
        smallVideoBottom = bottomSafeY + halfHeightCopy;
        smallVideoHeight = halfHeightCopy;
        int screenWidth = DisplayUtil.getDisplayMetrics(this).widthPixels;
        centerX = screenWidth / 2;
        blurOffsetPx = screenWidth;
    }


    private void openRoomRank() {


        // Mode 1 never opens the rank page.
        if (roomMode != 1) {
            Intent data = new Intent();
            data.putExtra("USERID", roomInfo.userid);
            data.putExtra("ROOMNUMBER", roomNumber);
            ActivityRouter.get("ROOMRANKACTIVITY").start(this, data);
        }

    }


    private void measurePushViewSize() {
        AppLog.log("chai...mesurePushViewSize..." + (glSurfaceView == null));
        if (glSurfaceView == null) {
            return;
        }

        int screenWidth = DisplayUtil.getDisplayMetrics(this).widthPixels;
        int screenHeight = ScreenCache.getCache(getApplication()).screenHeight;
        // aspectRatio is chosen only once, while it is still 0, and later calls reuse it. Screens
        // nearer 9:16 get 1.125 and the rest get 1.5. Half of it (0.5625 or 0.75) is the
        // width-to-height ratio the preview is sized to.
        if (aspectRatio == 0) {
            // pick the ratio by whether the screen is closer to 3:4 or to 9:16
            float current = (float) screenWidth / screenHeight;
            float abs1 = Math.abs(0.75f - current);
            float abs2 = Math.abs(0.5625f - current);
            if (abs1 > abs2) {
                aspectRatio = 1.125;
            } else {
                aspectRatio = 1.5;
            }
        }

        // Both translations are reset first because each branch below sets only one axis. Without
        // this reset, a shift from an earlier call would stay on the other axis.
        glSurfaceView.setTranslationY(0f);
        glSurfaceView.setTranslationX(0f);

        double halfRatio = aspectRatio / 2;
        // The preview always fills the screen and the excess is cropped evenly. At 1080x2340 with
        // 0.5625, the width is 1316, so the preview shifts left by 118 and videoOffsetX is 59. At
        // 1200x1500 with 0.75, a width of 1125 is too narrow, so the height becomes 1600 and the
        // preview shifts up by 50.
        int videoWidth = (int) (screenHeight * halfRatio);
        if (videoWidth < screenWidth) {
            int videoHeight = (int) (screenWidth / halfRatio);
            glSurfaceView.setTranslationY(-(videoHeight - screenHeight) / 2);
            videoOffsetX = 0f;
            screenHeight = videoHeight;
        } else {
            int overflow = videoWidth - screenWidth;
            glSurfaceView.setTranslationX(-overflow / 2);
            videoOffsetX = overflow / 4;
            screenWidth = videoWidth;
        }

        ViewGroup.LayoutParams params = glSurfaceView.getLayoutParams();
        params.width = screenWidth;
        params.height = screenHeight;

        // This is half of the possibly enlarged height, e.g. 800 for a 1600 px preview.
        videoCenterY = screenHeight / 2;

        glSurfaceView.setLayoutParams(params);

    }

    private void showRoomAnnouncement() {
        // Two spaces are the fallback text. Mode 1 uses room_ann and mode 3 uses room_intro; other
        // modes always show the fallback.
        String ann = "  ";
        if (roomMode == 1) {
            if (!StringUtil.isEmptyOrNull(roomInfo.room_ann)) {
                ann = roomInfo.room_ann;
            }
        } else if (roomMode == 3) {
            if (!StringUtil.isEmptyOrNull(roomInfo.room_intro)) {
                ann = roomInfo.room_intro;
            }
        }
        View attachedView = null;
        int w = 0;

        View temp = anchorTipView;
        if (temp != null) {
            w = temp.getWidth();
            attachedView = temp;
        }
        // Without anchorTipView, no popup is shown.
        if (attachedView == null) {
            return;
        }
        if (announcementPopup == null) {
            // The popup is created once with the width at that moment, so later width changes do
            // not reach it.
            announcementPopup = new RoomAnnounceDialog(this, w);
        }
        announcementPopup.setAnnouncement(ann);
        announcementPopup.showAt(attachedView, 0, 0, 1);
    }


    final void showNextWanApply() {
        // Applies are taken in arrival order from the head of wanApplyList, which must not be
        // null. A null entry returns with wanApplyShowing unchanged; only an empty list clears the
        // flag.
        if (wanApplyList.size() > 0) {

            WanApplyInfo remove = wanApplyList.remove(0);
            if (remove == null) {
                return;
            }
            if (wanApplyStatus == null) {
                wanApplyStatus = new WanApplyStatus();
            }
            // The same WanApplyStatus instance is reposted for each apply, with its info replaced.
            wanApplyStatus.info = remove;
            EventBus.getDefault().post(wanApplyStatus);
        } else {
            wanApplyShowing = false;
        }


    }

    final void showRoomView() {
        AppLog.log("chai...showRoomView..." + readyViewShowing);
        // While the ready view is up, this does nothing and the room UI stays hidden until
        // readyViewShowing is cleared.
        if (readyViewShowing) {
            return;
        }
        anchorLayout.setVisibility(View.VISIBLE);
        infoLayout.setVisibility(View.VISIBLE);
        shouHuIconView.setVisibility(View.VISIBLE);
        guiZuIconView.setVisibility(View.VISIBLE);
        roomUserListView.setVisibility(View.VISIBLE);
        bottomIconView.showIcons();
        msgView.setVisibility(View.VISIBLE);

        backIcon.setVisibility(View.VISIBLE);

        leftBar.setVisibility(View.VISIBLE);

        if (actionLayout != null) {
            actionLayout.setVisibility(View.VISIBLE);
        }
        if (bottomPanelView != null) {
            bottomPanelView.setVisibility(View.VISIBLE);
        }
        floatAdvLayout.setVisibility(View.VISIBLE);///悬浮广告
        bottomLayout2.setVisibility(View.VISIBLE);
        updateYsMallVisibility();
        if (dayTaskFloatView != null) {
            dayTaskFloatView.setVisibility(View.VISIBLE);
        }

        if (dataLayout != null) {
            dataLayout.setVisibility(View.VISIBLE);
        }
        if (dianPingUserView != null) {
            dianPingUserView.setVisibility(View.VISIBLE);
        }
        if (mettingUserView != null) {
            mettingUserView.setVisibility(View.VISIBLE);
        }

    }

    private void showDeviceConnectError() {
        AlertInfo alertInfo = getAlertInfo();
        alertInfo.setMsg(getResources().getString(R.string.device_connect_error));
        msgView.addAlertMsg(alertInfo);
    }

    private void showScreenBg() {
        AppLog.log("chai...showScreenBg");
        // A cached bitmap is used when present; otherwise the blur is loaded from its path.
        if (screenBgBitmap != null) {
            screenBgImage.setImageBitmap(screenBgBitmap);
        } else {
            loadBlurFromPath();
        }
    }

    private void showRtmpError() {
        // Push is stopped before the alert is chosen. Both branches set the message on the shared
        // AlertInfo, and that instance is what gets posted at the end.
        stopPush();
        if (canShowClose) {
            AlertInfo alertInfo = getAlertInfo();
            alertInfo.setMsg(getResources().getString(R.string.rtmp_connect_close));
        } else {
            // The running singleton and the roomService field are each checked and updated
            // separately, so either one may be absent.
            if (RoomService.isRunning()) {
                RoomService.getInstance().getLiveState().setErrorTime(DateUtil.getCurrentMS());
                RoomService.getInstance().getLiveState().setPushError(true);
            }
            if (roomService != null) {
                roomService.getLiveState().setErrorTime(DateUtil.getCurrentMS());
                roomService.getLiveState().setPushError(true);
            }
            AlertInfo alertInfo = getAlertInfo();
            alertInfo.setMsg(getResources().getString(R.string.rtmp_connect_error));
        }
        msgView.addAlertMsg(getAlertInfo());
    }


    final void refreshShouHuList() {
        if (shouHuListView != null) {
            shouHuListView.loadShouHuList(roomNumber);
        }
    }

    final void refreshAdminUser() {

        likeYyDialogListener.loadAdminList(roomDialogListener, roomNumber);

        adminUserView.refreshAdminList(true);
    }

    private void showLikeYyDialog() {
        if (likeYyDialog == null) {
            likeYyDialog = new LikeRankDialog(this);
            likeYyDialog.setListener(new LikeRankItemListener(this));
        }
        likeYyDialog.show();
    }


    final void initBlackUser() {
        blackUserView.setActivity(this);
        blackUserView.setRoomNumber(roomNumber);
        blackUserView.loadBlackList();
    }

    private void showLianMaiDialog() {
        if (lianMaiApplyDialog == null) {
            lianMaiApplyDialog = new LianMaiApplyDialog(this);
            lianMaiApplyDialog.setActivity(this);
            lianMaiApplyDialog.setListener(new LikeDialogListener(this));
        }

        lianMaiApplyDialog.setApplyList(lianMaiApplyList);
        lianMaiApplyDialog.show();
    }


    final void startChouJiangGame() {
        if (chouJiangGame != null) {
            chouJiangGame.startGame(this, roomNumber);
        }
    }


    final void refreshWanList() {
        if (wanListView != null) {
            wanListView.loadWanList(true, roomNumber);
        }
    }

    private void addReadyView() {
        AppLog.log("chai...addReadyView");
        // With needReadyView set, the room views are hidden and readyViewShowing blocks
        // showRoomView. Otherwise only room mode 0 gets the countdown text, and other modes add
        // nothing.
        if (needReadyView) {
            readyViewShowing = true;
            hideRoomViews();
            anchorStartHelper = new AnchorStartHelper(this);
            anchorStartHelper.setActivity(this);
            anchorStartHelper.setListener(new ReadyViewListener(this));
            giftAnimLayout.addView(anchorStartHelper);
            anchorStartHelper.start();
        } else if (roomMode == 0) {
            // The view is inflated with attachToRoot false so its layout params come from
            // giftAnimLayout, then it is added explicitly. Its clicks go to this activity.
            countdownTextView = (TextView) LayoutInflater.from(this).inflate(R.layout.layout_ready_push_txt, giftAnimLayout, false);
            giftAnimLayout.addView(countdownTextView);
            countdownTextView.setOnClickListener(this);
        }
    }


    final void stopChouJiangGame() {
        if (chouJiangGame != null) {
            chouJiangGame.stopGame(this, roomNumber);
        }
    }

    final void refreshProductList() {
        if (productListView != null) {
            productListView.setNowModule(94);
            productListView.setRoomShowId(roomInfo.showid);
            productListView.loadProducts(roomInfo.userid);
        }
    }


    private void tryResumeMic() {
        // Push restarts if either the mic or the camera was paused.
        if (micPaused || cameraPaused) {
            startPushRoom();
        }
    }

    private void pausePush() {
        AppLog.log("chai...pausePush");
        // The streamer is only touched once it is ready. Repeating the last frame is turned on
        // before pausing and before stopping the camera preview.
        if (agoraHelper != null && agoraHelper.isStreamerReady()) {
            agoraHelper.getStreamer().setEnableRepeatLastFrame(true);
            agoraHelper.getStreamer().onPause();
            agoraHelper.getStreamer().stopCameraPreview();
        }
    }

    private void startPush() {
        AppLog.log("chai...startPush");
        // Modes 1, 2 and 3 start RTC and the voice room. Every other mode starts the streamer, but
        // only if agoraHelper exists.
        if (roomMode == 2 || roomMode == 3 || roomMode == 1) {
            startRtc(roomNumber);
            startVoiceRoom();
        } else {
            if (agoraHelper != null) {
                streamStarted = true;
                agoraHelper.getStreamer().startStream();
            }
        }

    }

    private void tryRestartWanView() {
        // Any one of these four states restarts push with the blur.
        if (wanActive || pkActive || lianMaiActive || marryEnded) {
            startPushWithBlur();
        }
    }


    final void sendRandomEmoji() {
        ArrayList<EmojiSvgaItem> list = EmojiFlavorHelper.getEmojiList(getResources());
        if (!ListUtil.isEmptyOrNull(list)) {
            Random random = new Random();
            // nextInt gives an index from 0 to size - 1, and the same emoji goes to both services.
            // A null or empty list sends nothing.
            int index = random.nextInt(list.size());
            if (RoomService.isRunning()) {
                RoomService.getInstance().sendEmoji(list.get(index).tag);
            }
            if (roomService != null) {
                roomService.sendEmoji(list.get(index).tag);
            }
        }
    }

    private void stopPush() {
        AppLog.log("chai...stopPush");
        if (agoraHelper != null) {
            // The flag is set even when the streamer is not ready and stopStream is skipped.
            streamStopped = true;
            if (agoraHelper.isStreamerReady()) {
                agoraHelper.getStreamer().stopStream();
            }
        }
    }

    private void showPassword() {
        if (StringUtil.isEmptyOrNull(roomInfo.pwd)) {
            // INVISIBLE keeps the layout's space. A null or empty password hides the layout.
            passwordLayout.setVisibility(View.INVISIBLE);
        } else {
            passwordLayout.setVisibility(View.VISIBLE);
            noticeTextView.setText(roomInfo.pwd);
            setRoomPassword(roomInfo.pwd);
        }
    }

    final void readyPush() {
        AppLog.log("chai...ready");
        // The services are told the anchor is ready before the push starts.
        if (RoomService.isRunning()) {
            RoomService.getInstance().onAnchorReady();
        }
        if (roomService != null) {
            roomService.onAnchorReady();
        }
        startPush();
    }

    private void stopRtc() {
        AppLog.log("chai...stopRTC");
        // This does nothing unless RTC was started. Because the flag is cleared below, a second
        // call does nothing.
        if (rtcStarted) {
            // The local video goes back to the whole frame and the remote region shrinks to 0.01
            // by 0.01 before the channel is left.
            agoraHelper.setLocalVideoRegion(0f, 0f, 1f, 1f, 0);
            agoraHelper.setRemoteVideoRegion(0.5f, 0f, 0.01f, 0.01f, 0);
            agoraHelper.setVideoMode(1);
            agoraHelper.leaveChannel();
            // The full-screen preview is laid out again after leaving the channel.
            measurePushViewSize();
            if (beautyHelper != null) {
                beautyHelper.updateFaceunitParams();
            }
            hideZhuchiIcon();
            rtcStarted = false;
            remoteJoined = false;
            isLinkedA = false;
            remoteVideoShown = false;
            // This is called last so it runs with all RTC flags already cleared.
            onRtcStopped();
        }
    }

    private void postVideoCoverChange() {
        if (videoCoverChangeData == null) {
            videoCoverChangeData = new VideoCoverChangeData();
        }
        EventBus.getDefault().post(videoCoverChangeData);
    }

    private void realAfterOnCreate() {
        AppLog.log("chai...realAfterOnCreate");
        // userCache must be loaded first because the service setters below read from it.
        userCache = UserCache.getInstance().getCache();
        editParentView.setEditView(roomEditView.getEt_content());
        initPush();
        initRoomViews();
        if (RoomService.isRunning()) {
            RoomService.getInstance().setNickname(userCache.nickname);
            // Modes 1, 2 and 3 use the voice socket host, matching the modes that startPush sends
            // to RTC.
            if (roomMode == 2 || roomMode == 3 || roomMode == 1) {
                RoomService.getInstance().setSocketHost(ApiUrls.websocketVoiceHost);
            } else {
                RoomService.getInstance().setSocketHost(ApiUrls.websocketHost);
            }
            RoomService.getInstance().setRoomNumber(roomNumber);
            RoomService.getInstance().setToken(userCache.token);
            RoomService.getInstance().setUserId(userCache.userid);
            RoomService.getInstance().setUserNumber(userCache.usernumber);
        }
        if (roomService != null) {
            roomService.setNickname(userCache.nickname);
            if (roomMode == 2 || roomMode == 3 || roomMode == 1) {
                roomService.setSocketHost(ApiUrls.websocketVoiceHost);
            } else {
                roomService.setSocketHost(ApiUrls.websocketHost);
            }
            roomService.setRoomNumber(roomNumber);
            roomService.setToken(userCache.token);
            roomService.setUserId(userCache.userid);
            roomService.setUserNumber(userCache.usernumber);
        }
    }

    /**
     * One AlertInfo is reused for every alert. Each caller overwrites its message just before
     * passing it to msgView.
     */
    private AlertInfo getAlertInfo() {
        if (alertInfo == null) {
            alertInfo = new AlertInfo();
        }
        return alertInfo;
    }

    final void hideEditIfShown() {
        if (roomEditView.isEditShowing()) {
            roomEditView.hideEdit();
        }
    }

    private void realResumed() {
        AppLog.log("chai...realResumed");
        resumePreview();
        if (beautyHelper != null) {
            beautyHelper.onResume();
        }
        if (roomWebView != null) {
            roomWebView.onResume();
        }
        if (luxGiftView != null) {
            luxGiftView.onResume();
        }
        if (needResumeService) {
            if (RoomService.isRunning()) {
                RoomService.getInstance().resumeConnection();
            }
            if (roomService != null) {
                roomService.resumeConnection();
            }
        }

        // Mode 0 is not started here. Every other mode announces readiness and starts the push
        // again on each resume.
        if (roomMode != 0) {
            readyPush();
        }
    }
}
