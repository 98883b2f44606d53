package com.bratetix.commonapp.module.room.anchor.normal;

import android.media.AudioManager;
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
import com.bratetix.beauty.controler.BeautyOptionDialog;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.cache.pushvideo.PushParamCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.anchor.AnchorActivity;
import com.bratetix.commonapp.module.room.anchor.start.AnchorStartHelper;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.dialog.game.GameDialog;
import com.bratetix.commonapp.module.room.extra.PKValueView;
import com.bratetix.commonapp.module.room.extra.audio.dialog.AudioMicDialog;
import com.bratetix.commonapp.module.room.extra.likeyy.dialog.LikeListDialog;
import com.bratetix.commonapp.module.room.extra.pk.PkFriendsDialog;
import com.bratetix.commonapp.module.room.extra.pk.PkInviteDialog;
import com.bratetix.commonapp.module.room.extra.pk.muteview.PkMuteView;
import com.bratetix.commonapp.module.room.menu.RoomOptionDialog;
import com.bratetix.commonapp.module.room.menu.dialog.RoomShareDialog;
import com.bratetix.commonapp.module.room.popup.RoomRankDialog;
import com.bratetix.commonapp.module.user.UserHelper;
import com.bratetix.commonapp.module.yushang.view.product.RoomProductListView;
import com.bratetix.commonapp.util.AppLog;
import com.bratetix.commonapp.widget.dialog.SimpleTipDialog;
import com.bratetix.commonapp.widget.dialog.emoji.EmojiDialog;
import com.bratetix.commonapp.widget.dialog.web.WebDialog;
import com.bratetix.commonapp.widget.dialog.web.WebDialog2;
import com.bratetix.commonapp.widget.dialog.web.WebPopupDialog;
import com.bratetix.commonapp.widget.dianpingpk.DianPingUserViewFull1v4;
import com.bratetix.commonapp.widget.mettingpk.MettingUserView;
import com.bratetix.commonapp.widget.view.PeriscopeLayout;
import com.bratetix.commonapp.widget.view.edit.EditInputController;
import com.bratetix.commonapp.widget.view.edit.EditParentView;
import com.bratetix.commonapp.widget.view.redpack.FaHongBaoRL;
import com.bratetix.commonapp.widget.view.roombottomicon.RoomBottomIconView;
import com.bratetix.commonapp.widget.view.roomedit.RoomEditView;
import com.bratetix.commonapp.widget.view.roomflymsg.NormalFlyMsgView;
import com.bratetix.commonapp.widget.view.roomgame.RoomWebRL;
import com.bratetix.commonapp.widget.view.roommsg.RoomMsgRL;
import com.bratetix.commonapp.widget.view.roomshouhu.ShouHuIconView;
import com.bratetix.commonapp.widget.view.roomshouhu.ShouHuListView;
import com.bratetix.commonapp.widget.view.roomuser.micwaituser.MicWaitUserRL;
import com.bratetix.commonapp.widget.view.roomuser.mix.MixUserListView;
import com.bratetix.commonapp.widget.view.showinggift.ShowingGiftRL;
import com.bratetix.live.entity.MicStatusInfo;
import com.bratetix.live.entity.PKEndInfo;
import com.bratetix.live.entity.PKStartInfo;
import com.bratetix.live.entity.TeamPkStartInfo;
import com.ksyun.media.diversity.agorastreamer.agora.AgoraListener;
import com.ksyun.media.streamer.kit.KSYStreamerJava;

import java.util.ArrayList;
import java.util.HashMap;
import lib.util.DateUtil;
import lib.util.DisplayUtil;
import lib.util.StringUtil;

public class FullScreenPushActivity extends AnchorActivity implements KSYStreamerJava.OnInfoListener, KSYStreamerJava.OnErrorListener, AgoraListener, View.OnTouchListener {

    private WebDialog shareDialog;
    private View anchorTipView;
    private RelativeLayout cameraLayout;
    private RoomRankDialog rankDialog;
    DianPingUserViewFull1v4 dianPingUserView;
    private EditParentView editParentView;
    MettingUserView mettingUserView;
    private UserHelper userHelper;
    private EditInputController editDialog;
    private ImageView imageView;
    private AudioMicDialog audioMicDialog;
    RoomEditView roomEditView;
    private RoomProductListView productListView;
    private LikeListDialog likeDialog;
    RoomBottomIconView bottomIconView;
    private TextView hintText;
    private RoomOptionDialog roomOptionDialog;
    RoomWebRL roomWebView;
    AnchorStartHelper anchorStartHelper;
    PkInviteDialog pkDialog;
    TeamPkStartInfo teamPkStartInfo;
    private RelativeLayout contentLayout;
    private WebDialog2 webDialog;
    private View coverView;
    private WebPopupDialog webPopupDialog;
    private PeriscopeLayout periscopeLayout;
    AgoraController agoraHelper;
    RoomMsgRL roomMsgView;
    BeautyHelper beautyHelper;
    private SimpleTipDialog commonDialog;
    private NormalFlyMsgView flyMsgView;
    private PushParamCache pushParamCache;
    private ArrayList<MicStatusInfo.User> micUsers;
    private ShowingGiftRL showingGiftView;
    private BeautyOptionDialog beautyOptionDialog;
    private int pkVideoHeight;
    private int pkVideoTop;
    private FaHongBaoRL faHongBaoView;
    private HashMap<String, String> avatarUrlCache;
    private LinearLayout bottomLayout;
    private TextView nameText;
    private TextView shouhuNumText;
    private RelativeLayout headerLayout;
    private PkFriendsDialog pkFriendsDialog;
    private ShouHuListView shouHuListView;
    private ShouHuIconView shouHuIconView;
    private RoomShareDialog inviteDialog;
    PKStartInfo pkStartInfo;
    boolean isPking;
    private PKValueView pkValueView;
    private long pkStartMS;
    private View overlayView;
    private String pkKey;
    UserCache userCache;
    private String pkActionTarget;
    private FrameLayout containerLayout;
    protected GLSurfaceView glSurfaceView;
    private PKEndInfo pkEndInfo;
    private ImageView hostIconView;
    private boolean pkEnded;
    private long pkEndMS;
    private ImageView cameraIcon;
    private ImageView peerImageView;
    private PkMuteView pkMuteView;
    private EmojiDialog emojiDialog;
    MixUserListView mixUserListView;
    private GameDialog gameDialog;
    private MicWaitUserRL micWaitUserView;

    private boolean canHost = false;
    boolean rtcStarted = false;
    long pkJoinCount = 0L;
    private long micJoinCount = 0L;

    private float translationOffset = 0f;
    private float smallVideoTopRatio = 0.6f;
    private float smallVideoWidthRatio = 0.35f;
    private float smallVideoHeightRatio = 0.35f;
    private float currentScale = 0f;

    boolean autoRefresh = true;
    private boolean torchOn = false;
    private boolean enterEvent = false;
    private boolean teamPking = false;
    private boolean teamPkJoined = false;
    private boolean teamPkFinishing = false;
    private boolean linkStarted = false;
    private boolean linkConnected = false;
    private boolean linkViewShown = false;
    private boolean marryEnded = false;

    /**
     * When isPking is true this reads pkStartInfo; otherwise it reads pkEndInfo. The one in use
     * must be non-null. The own side is picked by comparing roomNumber with "from", and the
     * opposite side becomes pkActionTarget and the mute target.
     */
    private void updatePkState(String userid) {
        measureHalfVideoPosition();
        initPushOffsets();
        if (isPking) {
            startRtc(pkKey);
            // The colour mode follows which side this room is on. The opponent's room becomes the
            // action target.
            if (roomNumber.equals(pkStartInfo.from)) {
                pkValueView.setColorMode(PKValueView.COLOR_FROM);
                pkActionTarget = pkStartInfo.to;
            } else {
                pkValueView.setColorMode(PKValueView.COLOR_TO);
                pkActionTarget = pkStartInfo.from;
            }
            pkValueView.setUserIds(pkStartInfo.from, pkStartInfo.to);
            pkValueView.setNickNames(pkStartInfo.from_nickname, pkStartInfo.to_nickname);

            if (pkMuteView != null) {
                if (roomNumber.equals(pkStartInfo.from)) {
                    // The mute control always points at the opponent's user id, never at this
                    // room.
                    pkMuteView.setMuteUser(pkStartInfo.to_userid, pkStartInfo.to_nickname);
                } else {
                    pkMuteView.setMuteUser(pkStartInfo.from_userid, pkStartInfo.from_nickname);
                }
            }
            pkValueView.setDoubleTime(pkStartInfo.double_time);
            pkValueView.setLevelImages(pkStartInfo.from_level_image, pkStartInfo.to_level_image);
            onResumeShowMute();
            long current = DateUtil.getCurrentMS();
            long pk_time = Long.valueOf(pkStartInfo.time);
            // Remaining PK time is the full duration in seconds minus what has already passed
            // since pkStartMS. For example, time "300" with a start 20000 ms ago gives 300000 -
            // 20000 = 280000 ms. The time string must be numeric, or Long.valueOf throws.
            pkValueView.startPkTimer(pk_time * 1000 - (current - pkStartMS));

        } else {

            // Sides are only assigned here when no PK view is showing. This covers a result that
            // arrives without the start having been displayed.
            if (!pkValueView.isPkShowing()) {
                if (roomNumber.equals(pkEndInfo.from)) {
                    pkValueView.setColorMode(PKValueView.COLOR_FROM);
                    pkActionTarget = pkEndInfo.to;
                } else {
                    pkValueView.setColorMode(PKValueView.COLOR_TO);
                    pkActionTarget = pkEndInfo.from;
                }
                pkValueView.setUserIds(pkEndInfo.from, pkEndInfo.to);
                pkValueView.setNickNames(pkEndInfo.from_nickname, pkEndInfo.to_nickname);

                if (pkMuteView != null) {
                    if (roomNumber.equals(pkEndInfo.from)) {
                        pkMuteView.setMuteUser(pkEndInfo.to_userid, pkEndInfo.to_nickname);
                    } else {
                        pkMuteView.setMuteUser(pkEndInfo.from_userid, pkEndInfo.from_nickname);
                    }
                }
                onResumeShowMute();
            }
            pkValueView.setPkValues(pkEndInfo.fromvalue, pkEndInfo.tovalue);
            pkValueView.setPkUsers(pkEndInfo.usersfrom, pkEndInfo.usersto);
            pkValueView.setLevelImages(pkEndInfo.from_level_image, pkEndInfo.to_level_image);
            // userid is compared with both sides to mark a winner. A match on neither side marks
            // no winner.
            if (userid.equals(pkEndInfo.from)) {
                pkValueView.setWinner(true, false);
            } else if (userid.equals(pkEndInfo.to)) {
                pkValueView.setWinner(false, true);
            } else {
                pkValueView.setWinner(false, false);
            }
            // without an end time the result is shown for two minutes
            long time;
            if (StringUtil.isEmptyOrNull(pkEndInfo.time)) {
                time = 2 * 60 * 1000;
            } else {
                long current = DateUtil.getCurrentMS();
                // This uses the same arithmetic as the running timer, measured from pkEndMS. For
                // example, time "60" with 5000 ms elapsed shows the result for 55000 ms.
                time = (Long.valueOf(pkEndInfo.time) * 1000 - (current - pkEndMS));
            }
            pkValueView.startResultTimer(time);

            // Host views come back when userid is empty or equals this room's number.
            if (StringUtil.isEmptyOrNull(userid)) {
                showHostViews();
            } else if (userid.equals(roomNumber)) {
                showHostViews();
            }

        }
    }

    /**
     * Both the RoomService singleton and the bound roomService are notified whenever each exists.
     * In micMode 1 the finish call carries the activity id.
     */
    private void finishLianMai() {
        AppLog.log("chai...finishLianMai");
        if (RoomService.hasInstance()) {
            if (micMode == 1) {
                RoomService.getInstance().finishActLianMai(roomInfo.act_id);
            } else {
                RoomService.getInstance().finishLianMai();
            }

        }
        if (roomService != null) {
            roomService.finishLianMai();
        }
    }

    private void cancelLianMai() {
        if (RoomService.hasInstance()) {
            RoomService.getInstance().cancelLianMai();
        }
        if (roomService != null) {
            roomService.cancelLianMai();
        }
    }


    /**
     * The beauty helper is told after the streamer has switched cameras.
     */
    final void switchCamera() {
        agoraHelper.getStreamer().switchCamera();
        if (beautyHelper != null) {
            beautyHelper.onCameraToggle();
        }
    }


    private String getAvatarUrl(String userid) {
        String avatarUrl;
        // The room owner's URL carries update_avatar_time, so it only changes when that value
        // changes.
        if (roomInfo.userid.equals(userid)) {
            avatarUrl = ApiUrls.getAvatarUrl(userid, roomInfo.update_avatar_time);
        } else {
            // other users get a time-stamped URL once, which is then reused
            if (avatarUrlCache == null) {
                avatarUrlCache = new HashMap<>();
            }
            avatarUrl = avatarUrlCache.get(userid);
            if (StringUtil.isEmptyOrNull(avatarUrl)) {
                avatarUrl = ApiUrls.getAvatarUrl(userid, String.valueOf(DateUtil.getCurrentMS()));
            }
            // This write runs on every lookup, so the cached value is stored again unchanged after
            // the first call.
            avatarUrlCache.put(userid, avatarUrl);

        }
        return avatarUrl;
    }

    private void checkEnterEvent() {
        boolean flagEnterEvent = enterEvent;
    }

    /**
     * pkEnded is only raised when a PK was actually running. resetPkViews relies on it to decide
     * whether to stop RTC.
     */
    private void endPk() {
        if (isPking) {
            isPking = false;
            pkEnded = true;
        }
        if (RoomService.hasInstance()) {
            RoomService.getInstance().endPk();
        }
        if (roomService != null) {
            roomService.endPk();
        }
    }


    /**
     * The flag tracks requests only. It flips before the streamer is asked, whatever the hardware
     * does.
     */
    final void toggleTorch() {
        torchOn = !torchOn;
        agoraHelper.getStreamer().toggleTorch(torchOn);
    }


    /**
     * The overlay is always hidden here, including in modes 2 and 3 where showHostViews never
     * shows it.
     */
    final void hideHostViews() {
        if (micMode == 1) {
            if (hostIconView != null) {
                hostIconView.setVisibility(View.INVISIBLE);
            }
        }
        overlayView.setVisibility(View.INVISIBLE);
    }

    /**
     * This only runs in micMode 1 once the container and surface exist. The icon is created and
     * added once, then only re-measured.
     */
    private void layoutHostIcon() {
        if (containerLayout != null && glSurfaceView != null && micMode == 1) {
            if (hostIconView == null) {
                hostIconView = new ImageView(FullScreenPushActivity.this);
                hostIconView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                hostIconView.setImageDrawable(getDrawable(R.drawable.icon_zhuchi));
                containerLayout.addView(hostIconView);
            }
            int screenWidth = DisplayUtil.getDisplayMetrics(FullScreenPushActivity.this).widthPixels;

            // the icon keeps a 57:20 aspect ratio
            int ivNetMaxWidth = 57;
            int ivNetMaxHeight = 20;

            float xiaodibixi = smallVideoWidthRatio;
            // Icon width scales with screen width and the small-video width ratio. For example,
            // 1080 px and 0.35 give 1080*57*0.35/123 ≈ 175 px.
            int ivWidth = (int) (screenWidth * ivNetMaxWidth * xiaodibixi / 123);
            // Integer division keeps the 57:20 ratio: 175*20/57 = 61 px.
            int ivHeight = ivWidth * ivNetMaxHeight / ivNetMaxWidth;
            float hengxiang = smallVideoTopRatio;
            // The left margin uses a fixed 0.6 of the screen width plus 5dp. It does not follow
            // smallVideoTopRatio or smallVideoWidthRatio.
            int leftMargin = (int) (screenWidth * 0.6f + DisplayUtil.dip2px(5, FullScreenPushActivity.this));
            // zongxiang is a fraction of the surface height. It places the icon bottom 5dp above
            // the small video's lower edge. This needs an explicit pixel height in the layout
            // params, not a negative MATCH_PARENT or WRAP_CONTENT constant.
            float zongxiang = (glSurfaceView.getLayoutParams().height * smallVideoHeightRatio - DisplayUtil.dip2px(5, FullScreenPushActivity.this) - ivHeight) / glSurfaceView.getLayoutParams().height;
            // Example: height 1920, 5dp = 15 px, icon 61 px. zongxiang = (672-15-61)/1920 ≈ 0.310,
            // so topMargin ≈ 1920*0.910 = 1748. The icon then ends at 1809, which is 15 px above
            // 1920*0.95 = 1824.
            int topMargin = (int) (glSurfaceView.getLayoutParams().height * (hengxiang + zongxiang));
            FrameLayout.LayoutParams ivLp = (FrameLayout.LayoutParams) hostIconView.getLayoutParams();
            ivLp.width = ivWidth;
            ivLp.height = ivHeight;
            ivLp.leftMargin = leftMargin;
            ivLp.topMargin = topMargin;
            hostIconView.setLayoutParams(ivLp);
        }
    }


    /**
     * The beauty helper is flipped first, so the streamer receives the mirror value read after
     * that change.
     */
    final void toggleMirror() {
        if (beautyHelper != null) {
            if (beautyHelper.isMirror()){
                beautyHelper.turnOffMirror();
            }else {
                beautyHelper.turnOnMirror();
            }
        }
        agoraHelper.getStreamer().setFrontCameraMirror(isMirror());
    }


    private void showMicInviteDialog(String userid) {
        if (inviteDialog == null) {
            inviteDialog = new RoomShareDialog(this);
            inviteDialog.setTitleText(getString(R.string.audioroom_shangmai_invite_title));
            inviteDialog.setTipText(getString(R.string.audioroom_shangmai_invite_tip));
            inviteDialog.setOkText(getString(R.string.audioroom_shangmai_invite_ok));
            inviteDialog.setCancelText(getString(R.string.audioroom_shangmai_invite_no));
            inviteDialog.setListener(new MicInviteListener(this, userid));
        }
        inviteDialog.show();
    }

    /**
     * The check runs once, 60 s later, and only while a single or team PK is active. startRtc
     * schedules it again on each PK join.
     */
    private void schedulePkCheck() {
        if (isPking || teamPking) {
            postDelayedTask(new PkCheckTask(this), 60000);
        }
    }


    final void showBeautyDialog() {
        if (beautyHelper == null) {
            return;
        }
        if (beautyOptionDialog == null) {
            beautyOptionDialog = new BeautyOptionDialog(this);
            beautyOptionDialog.setBeautyConfig(beautyHelper.getBeautyConfig());
            beautyOptionDialog.setBeautyHelper(beautyHelper);
            beautyOptionDialog.setListener(new BeautyDialogListener(this));
        }
        // The dismiss listener is replaced on every show, while config and listener are set only
        // when the dialog is first created.
        beautyOptionDialog.setOnDismissListener(new BeautyDialogDismissListener(this));
        beautyOptionDialog.show();
    }


    /**
     * This does nothing when not live. The flag flips first, so both service paths receive the
     * same new state.
     */
    final void toggleAllMic() {
        if (!isLiving) {
            return;
        }
        allMicClosed = !allMicClosed;
        if (allMicClosed) {
            if (RoomService.hasInstance()) {
                RoomService.getInstance().closeAllMic();
            }
            if (roomService != null) {
                roomService.closeAllMic();
            }
        } else {
            if (RoomService.hasInstance()) {
                RoomService.getInstance().openAllMic();
            }
            if (roomService != null) {
                roomService.openAllMic();
            }
        }
    }


    /**
     * The dianping view's wait list takes precedence over the metting view's. If neither exists,
     * the previous micUsers list is passed again.
     */
    final void showWaitUsers(String userid) {
        if (micWaitUserView != null) {
            micWaitUserView.setAdmin(true);
            micWaitUserView.setAnchor(true);
            if (dianPingUserView != null) {
                micUsers = dianPingUserView.getWaitUses();
            } else if (mettingUserView != null) {
                micUsers = mettingUserView.getWaitUses();
            }
            micWaitUserView.setWaitUsers(micUsers);

        }
    }

    private void clearMicImages() {
        if (peerImageView != null) {
            peerImageView.setImageBitmap(null);
            peerImageView.setVisibility(View.INVISIBLE);
        }
        if (cameraIcon != null) {
            cameraIcon.setImageBitmap(null);
            cameraIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * micMode 1 shows the host icon, and modes 2 and 3 show nothing. Any other mode shows the
     * overlay.
     */
    private void showHostViews() {
        if (micMode == 1) {
            if (hostIconView != null) {
                hostIconView.setVisibility(View.VISIBLE);
            }
        } else if (micMode != 2 && micMode != 3) {
            overlayView.setVisibility(View.VISIBLE);
        }
    }


    final void toggleRoomLock() {
        if (isLiving) {
            // A room that has a password is unlocked, and one without is locked. The category id
            // is sent before the lock change. When not live, only the local password state is
            // refreshed.
            if (hasRoomPassword()) {
                if (RoomService.hasInstance()) {
                    RoomService.getInstance().setShowerCate(roomInfo.showercateid);
                    RoomService.getInstance().unlockRoom();
                }
                if (roomService != null) {
                    roomService.setShowerCate(roomInfo.showercateid);
                    roomService.unlockRoom();
                }
            } else {
                if (RoomService.hasInstance()) {
                    RoomService.getInstance().setShowerCate(roomInfo.showercateid);
                    RoomService.getInstance().lockRoom();
                }
                if (roomService != null) {
                    roomService.setShowerCate(roomInfo.showercateid);
                    roomService.lockRoom();
                }
            }
        } else {
            updatePasswordState(hasRoomPassword());
        }
    }

    private void showTipDialog(String msg) {
        if (commonDialog == null) {
            commonDialog = new SimpleTipDialog(this);
        }
        commonDialog.setTip(msg);
        commonDialog.show();
    }


    /**
     * RTC stops before the images and team state are cleared. Automatic refresh is re-enabled
     * afterwards.
     */
    private void resetTeamPk() {
        stopRtc();
        clearPkImages();

        teamPkStartInfo = null;

        teamPkJoined = false;
        teamPking = false;
        teamPkFinishing = false;
        bottomIconView.setPkShowing(false);
        autoRefresh = true;
    }


    final void showEmojiDialog() {
        if (emojiDialog == null) {
            emojiDialog = new EmojiDialog(this);
            emojiDialog.setListener(new EmojiSelectListener(this));
        }
        emojiDialog.show();
    }


    private void startRtc(String channel) {
        AppLog.log("chai...startRTC..." + rtcStarted);
        // Repeat calls return early until stopRtc clears the flag elsewhere.
        if (rtcStarted) {
            return;
        }


        boolean specialMode = isInSpecialMode();
        measureHalfVideoPosition();
        boolean teamPk = isTeamPk();
        if (specialMode) {
            if (teamPk) {
                agoraHelper.setOtherRoomNumber(teamPkStartInfo.anotherRoomnumber(roomNumber));
                // (top + top + height)/2 is the vertical midpoint of the PK video area in integer
                // pixels. For example, top 300 and height 800 give 700, before translationOffset
                // is subtracted.
                glSurfaceView.setTranslationY((pkVideoTop + pkVideoTop + pkVideoHeight) / 2 - translationOffset);
            }
        } else {
            // Modes 1, 2 and 3 keep the surface where it is. Other modes centre it on the PK video
            // area.
            if (micMode != 1 && micMode != 2 && micMode != 3) {
                glSurfaceView.setTranslationY((pkVideoTop + pkVideoTop + pkVideoHeight) / 2 - translationOffset);
            }
        }

        // place the local and remote video regions for the current mode
        if (specialMode) {
            if (teamPk) {
                if (teamPkStartInfo.isLeft(roomNumber)) {
                    // Regions are fractions of the output frame as x, y, width, height. Each side
                    // takes half the width and the middle half of the height (0.25 to 0.75). The
                    // side is chosen by isLeft for this room.
                    agoraHelper.setLocalRegion(0f, 0.25f, 0.5f, 0.5f, 0);
                    agoraHelper.setRemoteRegion(0.5f, 0.25f, 0.5f, 0.5f, 0);
                } else {
                    agoraHelper.setLocalRegion(0.5f, 0.25f, 0.5f, 0.5f, 0);
                    agoraHelper.setRemoteRegion(0f, 0.25f, 0.5f, 0.5f, 0);
                }
            } else {
                agoraHelper.setLocalRegion(0f, 0.0f, 1f, 1f, 0);
                // The local picture fills the frame, and the remote one is shrunk to 1% in the
                // top-left corner.
                agoraHelper.setRemoteRegion(0f, 0.0f, 0.01f, 0.01f, 0);
            }
        } else {
            if (micMode != 2 && micMode != 1) {
                if (micMode == 3) {
                    agoraHelper.setMixMode(1);
                    agoraHelper.setOtherRoomNumber("0");
                } else {
                    agoraHelper.setLocalRegion(0f, 0.25f, 0.5f, 0.5f, 0);
                    agoraHelper.setRemoteRegion(0.5f, 0.25f, 0.5f, 0.5f, 0);
                    agoraHelper.setMixMode(1);
                }
            } else {
                agoraHelper.setMixMode(1);
                agoraHelper.setOtherRoomNumber("0");
            }
        }


        agoraHelper.setMixEnabled(true);
        // Mic modes 1, 2 and 3 mix without drawing local or remote video. Other modes draw both
        // over the rtc_bg background.
        if (micMode != 2 && micMode != 1) {
            if (micMode == 3) {
                agoraHelper.setShowLocalVideo(false);
                agoraHelper.setShowRemoteVideo(false);
            } else {
                agoraHelper.setBackgroundRes(R.drawable.rtc_bg);
                agoraHelper.setShowLocalVideo(true);
                agoraHelper.setShowRemoteVideo(true);
            }
        } else {
            agoraHelper.setShowLocalVideo(false);
            agoraHelper.setShowRemoteVideo(false);
        }
        // All region, mix and visibility settings are applied before the join, so the channel
        // starts with this layout.
        agoraHelper.joinChannel(this, channel, userCache.getAgoraUid());
        if (beautyHelper != null) {
            beautyHelper.updateFaceunitParams();
        }


        // Any channel name containing "pk" counts as a PK join; any other name counts as a mic
        // join. Joins in special mode are not counted and do not reveal host views.
        if (channel.contains("pk")) {
            if (!specialMode) {
                pkJoinCount++;
                showHostViews();
                schedulePkCheck();
            }
        } else if (!specialMode) {
            micJoinCount++;
            showHostViews();
            checkEnterEvent();
        }


        // start the remote audio at the current music volume
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Remote audio starts at the device's music-stream level as a 0..1 ratio. For example,
        // level 7 of 15 gives about 0.47.
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float value = currentVolume / maxVolume;
        agoraHelper.setVolume(value);

        // The flag is set only after the join and volume setup have run. An exception earlier in
        // the method leaves it false, so a later call retries.
        rtcStarted = true;
        registerVolumeObserver();
    }

    private void hideMicViews() {
        if (micMode == 1) {
            if (cameraLayout != null) {
                cameraLayout.setVisibility(View.INVISIBLE);
            }
        } else if (micMode != 2 && micMode != 3) {
            clearMicImages();
        }
    }


    final void showFaHongBao() {
        faHongBaoView.show(this, userCache);
    }


    private void clearLinkImages() {
        if (peerImageView != null) {
            peerImageView.setImageBitmap(null);
            peerImageView.setVisibility(View.INVISIBLE);
        }
        if (cameraIcon != null) {
            cameraIcon.setImageBitmap(null);
            cameraIcon.setVisibility(View.INVISIBLE);
        }
    }

    private void showFileShareTip() {
        String text;
        // Only micMode 3 with a non-empty file_share_add shows real text. Otherwise two spaces are
        // shown.
        if (micMode == 3 && !StringUtil.isEmptyOrNull(roomInfo.file_share_add)) {
            text = roomInfo.file_share_add;
        } else {
            text = "  ";
        }
        int width = 0;
        View anchorView = null;
        if (anchorTipView != null) {
            width = anchorTipView.getWidth();
            anchorView = anchorTipView;
        } else {
            // Without an anchor view nothing is shown, and the dialog is not created.
            return;
        }
        if (rankDialog == null) {
            // The dialog width is fixed from the anchor's width at first creation.
            rankDialog = new RoomRankDialog(this, width);
        }
        rankDialog.setText(text);
        rankDialog.showAt(anchorView, 0, 0, 1);
    }

    /**
     * Link state is reset in the same order as a team PK: RTC first, then images, then flags.
     */
    private void resetLink() {
        stopRtc();
        clearLinkImages();
        linkStarted = false;
        linkConnected = false;
        linkViewShown = false;
        marryEnded = false;
        bottomIconView.setPkShowing(false);
        autoRefresh = true;
    }


    final void showWebDialog() {
        if (shareDialog == null) {
            shareDialog = new WebDialog(this);
        }
        shareDialog.setRoomNumber(roomNumber);
        shareDialog.show();
    }

    private void clearPkImages() {

        if (peerImageView != null) {
            peerImageView.setImageBitmap(null);
            peerImageView.setVisibility(View.INVISIBLE);
        }
        if (cameraIcon != null) {
            cameraIcon.setImageBitmap(null);
            cameraIcon.setVisibility(View.INVISIBLE);
        }

    }


    final void showGameDialog() {

        if (gameDialog == null) {
            gameDialog = new GameDialog(this);
            gameDialog.setListener(new GameDialogListener(this));
        }
        gameDialog.setRoomNumber(roomNumber);
        gameDialog.show();
    }

    final void resetPkViews() {
        // Teardown runs only after endPk has flagged an ended PK. refreshAfterPk runs in every
        // case.
        if (pkEnded) {
            stopRtc();
            pkEnded = false;
            pkValueView.reset();
            clearPkImages();
            if (pkMuteView != null) {
                pkMuteView.setVisibility(View.INVISIBLE);
            }
        }
        refreshAfterPk();
    }


    private void showPkFriendsDialog() {
        if (pkFriendsDialog == null) {
            pkFriendsDialog = new PkFriendsDialog(this);
            pkFriendsDialog.setListener(new PkFriendsListener(this));
        }
        pkFriendsDialog.show();

    }

}
