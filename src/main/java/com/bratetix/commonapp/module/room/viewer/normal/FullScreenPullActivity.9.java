package com.bratetix.commonapp.module.room.viewer.normal;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.common.floatview.FloatViewHelper;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.dialog.RoomOptionDialog;
import com.bratetix.commonapp.module.room.extra.PKFromZhuBoData;
import com.bratetix.commonapp.module.room.extra.PkStartData;
import com.bratetix.commonapp.module.room.extra.RoomCloseView;
import com.bratetix.commonapp.module.room.extra.VideoCloseView;
import com.bratetix.commonapp.module.room.extra.audio.dialog.AudioMicDialog;
import com.bratetix.commonapp.module.room.extra.likeyy.TimeAddApplyData;
import com.bratetix.commonapp.module.room.extra.likeyy.dialog.LikeYyDialog;
import com.bratetix.commonapp.module.room.extra.pk.PkInviteDialog;
import com.bratetix.commonapp.module.room.extra.webgame.ChouJiangGameWebRL;
import com.bratetix.commonapp.module.room.viewer.ViewerActivity;
import com.bratetix.commonapp.module.user.UserHelper;
import com.bratetix.commonapp.pojo.gift.Gift;
import com.bratetix.commonapp.pojo.room.RoomAdv;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.widget.dianpingpk.DianPingUserViewFull1v4;
import com.bratetix.commonapp.widget.mettingpk.MettingUserView;
import com.bratetix.commonapp.widget.view.redpack.ServiceRedPackFramLayout;
import com.bratetix.commonapp.widget.view.roomadv.FloatAdvFL;
import com.bratetix.commonapp.widget.view.roombottomicon.RoomBottomIconView;
import com.bratetix.commonapp.widget.view.roomgame.RoomWebRL;
import com.bratetix.commonapp.widget.view.roomgame.Touch;
import com.bratetix.commonapp.widget.view.roomgift.GiftReceUser;
import com.bratetix.commonapp.widget.view.roomgift.RoomGiftRL;
import com.bratetix.commonapp.widget.view.roomguizu.GuiZuIconView;
import com.bratetix.commonapp.widget.view.roomlux.path.PathImageTouchView;
import com.bratetix.commonapp.widget.view.roommsg.RoomMsgRL;
import com.bratetix.commonapp.widget.view.roomshouhu.ShouHuIconView;
import com.bratetix.commonapp.widget.view.roomuser.normal.RoomUserListRL;
import com.bratetix.commonapp.widget.view.task.DayTaskFloatView;
import com.bratetix.commonapp.widget.view.user.AvatarView;
import com.bratetix.commonbase.config.ConfigUrlBuilder;
import com.bratetix.live.entity.HBFInfo;
import com.bratetix.live.entity.HBQInfo;
import com.bratetix.live.entity.MicStatusInfo;
import com.bratetix.live.entity.PKApplyInfo;
import com.bratetix.live.entity.PKStartInfo;
import com.bratetix.live.entity.PKTimeAddApplyInfo;
import com.bratetix.live.entity.RoomTopUser;
import com.bratetix.live.entity.SANInfo;
import com.bratetix.live.entity.SFMInfo;
import com.bratetix.live.entity.TeamPkStartInfo;
import com.ksyun.media.diversity.agorastreamer.agora.AgoraListener;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.streamer.kit.KSYStreamerJava;
import java.util.ArrayList;
import lib.util.DateUtil;
import lib.util.DisplayUtil;
import org.greenrobot.eventbus.EventBus;

public class FullScreenPullActivity extends ViewerActivity implements ViewPager.f_2, KSYStreamerJava.OnInfoListener, KSYStreamerJava.OnErrorListener, AgoraListener, View.OnTouchListener {

    private RoomCloseView roomCloseView;
    private VideoCloseView videoCloseView;

    private RelativeLayout contentLayout;
    private ImageView closeIconView;
    private ImageView coverView;
    private AvatarView avatarView;
    private View contentView;
    RoomWebRL roomWebView;
    private RoomUserListRL roomUserListView;
    RoomMsgRL roomMsgView;
    private ServiceRedPackFramLayout serviceRedPackLayout;
    RoomGiftRL roomGiftView;
    private View marryRootView;
    private LinearLayout bottomLayout;
    private RelativeLayout infoRelativeLayout;
    private FloatAdvFL floatAdvLayout;
    private LinearLayout chatLayout;
    private LinearLayout bottomBarLayout;
    private LinearLayout bottomBar;
    RoomBottomIconView bottomIconView;
    private View bottomEmptyView;
    private GuiZuIconView guiZuIconView;
    private ShouHuIconView shouHuIconView;

    private ImageView backgroundImageView;
    String id;
    // PK 时可点击区域的边界
    private int touchAreaLeft;
    private int touchAreaRight;
    private int touchAreaTop;
    private int touchAreaBottom;
    private TextView nameTextView;
    private TextView countTextView;
    private TextView numberTextView;

    private UserHelper userDataHelper;
    private PkStartData pkStartData;


    private Bitmap coverBitmap;
    private PKFromZhuBoData pkFromZhuBoData;
    private TimeAddApplyData timeAddApplyData;

    private boolean pkStarted;
    private boolean pkActive;
    TeamPkStartInfo teamPkStartInfo;

    private boolean portraitVideo = true;
    private RoomOptionDialog roomOptionDialog;
    private PKStartInfo pkStartInfo;
    private AudioMicDialog audioMicDialog;
    private String pkKey;
    private LikeYyDialog likeYyDialog;
    PkInviteDialog pkInviteDialog;
    private long pkStartTime;
    private DayTaskFloatView dayTaskFloatView;
    boolean anchor = false;

    DianPingUserViewFull1v4 dianPingUserView;
    MettingUserView mettingUserView;

    private PathImageTouchView pathImageTouchView;

    /**
     * 游戏
     */
    private ChouJiangGameWebRL lotteryWebView;
    private FloatViewHelper floatView;

    UserCache userCache;
    long animDuration;
    private float scaleX;
    private boolean isTouchDown;
    private boolean isTouchMoving;
    private boolean isTouchHandled;
    private boolean infoShifted;
    boolean gameShifted;
    boolean backEnabled;
    private float verticalSwipeThreshold;

    private ArrayList<Touch> touchList;

    /**
     * While a PK is starting or running, a touch strictly inside the touch-area bounds opens the
     * chat for this room and reports the PK-area click. Touches on the edges do not count.
     */
    private void handlePkAreaTouch(MotionEvent event) {
        if (pkStarted || pkActive) {
            float x = event.getX();
            // The touch y is shifted down by the status bar height before it is tested, so the
            // bounds are measured from the top of the screen including the status bar.
            float y = event.getY() + DisplayUtil.getStatusBarHeight(this);
            if (x > touchAreaLeft && x < touchAreaRight && y > touchAreaTop && y < touchAreaBottom) {
                openChat(null, id);
                onPkAreaClicked();
            }
        }
    }

    // 松手后根据位移、滑动方向和速度决定是否取消这次滑动
    final void settleRightSwipe(float offsetX, float time, ArrayList<Touch> touchList) {
        boolean cancelSwipe = false;
        if (!(offsetX >= scaleX)) {
            boolean leftSwipe = false;
            // One leftward step between any two recorded samples is enough to cancel a short
            // swipe, however fast it was.
            for (int i = 1; i < touchList.size(); i++) {
                if (touchList.get(i).x < touchList.get(i - 1).x) {
                    leftSwipe = true;
                }
            }
            if (leftSwipe) {
                cancelSwipe = true;
            } else {
                boolean speedClose = (double) offsetX / time > 4.0;
                if (speedClose) {
                    cancelSwipe = false;
                } else {
                    cancelSwipe = true;
                }
            }
        }
        // A cancel animates the views back to where they rested before the drag. This is offset 0
        // here, because a right swipe only starts from the unshifted side.
        if (cancelSwipe) {
            if (roomWebView.isFullMode()) {
                if (!infoShifted) {
                    animateHorizontalOffset(0, animDuration);
                    roomWebView.animateTranslateX(0, animDuration);
                }
            } else if (roomWebView.isLargeMode()) {
                if (!gameShifted) {
                    roomWebView.animateTranslateX(0, animDuration);
                } else if (!infoShifted) {
                    animateHorizontalOffset(0, animDuration);
                }
            } else if (roomWebView.isHalfMode() && !infoShifted) {
                animateHorizontalOffset(0, animDuration);
            }
        } else {
            if (roomWebView.isFullMode()) {
                if (!infoShifted) {
                    // In full mode the info layer and the game web view always move together by
                    // the width of bottomEmptyView. infoShifted alone tracks both.
                    animateHorizontalOffset(bottomEmptyView.getWidth(), animDuration);
                    roomWebView.animateTranslateX(bottomEmptyView.getWidth(), animDuration);
                    infoShifted = true;
                }
            } else if (roomWebView.isLargeMode()) {
                if (!gameShifted) {
                    roomWebView.animateTranslateX(bottomEmptyView.getWidth(), animDuration);
                    gameShifted = true;
                    onGamePanelShifted();
                } else if (!infoShifted) {
                    animateHorizontalOffset(bottomEmptyView.getWidth(), animDuration);
                    infoShifted = true;
                }
            } else if (roomWebView.isHalfMode() && !infoShifted) {
                animateHorizontalOffset(bottomEmptyView.getWidth(), animDuration);
                infoShifted = true;
            }
        }
    }

    /**
     * This follows the finger during a vertical drag, and only while backEnabled is false. When a
     * panel is showing, the bottom icons and the message list sit at offsetY minus the panel
     * height, so they stay attached to the panel's top edge.
     */
    private void dragContent(float offsetY) {

        if (roomWebView.isFullMode()) {
            if (!backEnabled) {
                if (bottomIconView.isGameMode()) {
                    if (roomWebView.isGameShowing()) {
                        bottomIconView.setTranslateY(offsetY - roomWebView.getGameHeight());
                        roomMsgView.setTranslateY(offsetY - roomWebView.getGameHeight());
                    }
                    roomWebView.setTranslateY(offsetY);
                } else if (bottomIconView.isGiftMode()) {
                    if (roomGiftView.isPanelShowing()) {
                        bottomIconView.setTranslateY(offsetY - roomGiftView.getViewHeight());
                        roomMsgView.setTranslateY(offsetY - roomGiftView.getViewHeight());
                    }
                    roomGiftView.setTranslateY(offsetY);
                }
            }
        } else if (roomWebView.isLargeMode()) {
            if (!backEnabled) {
                if (roomGiftView.isPanelShowing()) {
                    bottomIconView.setTranslateY(offsetY - roomGiftView.getViewHeight());
                    roomMsgView.setTranslateY(offsetY - roomGiftView.getViewHeight());
                }
                roomGiftView.setTranslateY(offsetY);
            }
        } else if (roomWebView.isHalfMode() && !backEnabled) {
            if (roomGiftView.isPanelShowing()) {
                bottomIconView.setTranslateY(offsetY - roomGiftView.getViewHeight());
                roomMsgView.setTranslateY(offsetY - roomGiftView.getViewHeight());
            }
            roomGiftView.setTranslateY(offsetY);
        }

    }

    // 松手后根据位移、滑动方向和速度决定是否取消这次滑动
    private void settleLeftSwipe(float offsetX, float time, ArrayList<Touch> touchList) {
        boolean cancelSwipe = true;
        if (!(offsetX <= -scaleX)) {
            boolean rightSwipe = false;
            for (int i = 1; i < touchList.size(); i++) {
                if (touchList.get(i).x > touchList.get(i - 1).x) {
                    rightSwipe = true;
                }
            }
            if (rightSwipe) {
                cancelSwipe = true;
            } else if ((double) offsetX / time < -4.0) {
                cancelSwipe = false;
            }
        } else {
            cancelSwipe = false;
        }
        // A cancel returns the views to the shifted offset, because a left swipe only undoes an
        // earlier right swipe.
        if (cancelSwipe) {
            if (roomWebView.isFullMode()) {
                if (infoShifted) {
                    animateHorizontalOffset(bottomEmptyView.getWidth(), animDuration);
                    roomWebView.animateTranslateX(bottomEmptyView.getWidth(), animDuration);
                }
            } else if (roomWebView.isLargeMode()) {
                if (infoShifted) {
                    animateHorizontalOffset(bottomEmptyView.getWidth(), animDuration);
                } else if (gameShifted) {
                    roomWebView.animateTranslateX(bottomEmptyView.getWidth(), animDuration);
                }
            } else if (roomWebView.isHalfMode() && infoShifted) {
                animateHorizontalOffset(bottomEmptyView.getWidth(), animDuration);
            }
        } else {
            if (roomWebView.isFullMode()) {
                if (infoShifted) {
                    animateHorizontalOffset(0, animDuration);
                    roomWebView.animateTranslateX(0, animDuration);
                    infoShifted = false;
                }
            } else if (roomWebView.isLargeMode()) {
                if (infoShifted) {
                    animateHorizontalOffset(0, animDuration);
                    infoShifted = false;
                } else if (gameShifted) {
                    roomWebView.animateTranslateX(0, animDuration);
                    gameShifted = false;
                    hideOverlays();
                }
            } else if (roomWebView.isHalfMode() && infoShifted) {
                animateHorizontalOffset(0, animDuration);
                infoShifted = false;
            }
        }
    }

    @Override
    public void onRoomTopUsers(ArrayList<RoomTopUser> arrayList) {
        super.onRoomTopUsers(arrayList);
        //更新贡献榜
        if (roomUserListView != null) {
            roomUserListView.setTopUsers(arrayList);
        }
    }

    private void pushHbfTask(HBFInfo info) {
        getExecutorService().submit(new HbfInfoTask(this, info));
    }

    @Override
    public void onRoomAdvs(ArrayList<RoomAdv> arrayList) {
        super.onRoomAdvs(arrayList);
        getRoomUIInfoChangeData().roomadvs = arrayList;
        getRoomUIInfoChangeData().post();
    }

    /**
     * A square video counts as landscape, because only a strictly taller frame sets portraitVideo.
     */
    private void checkVideoOrientation(IMediaPlayer iMediaPlayer) {
        //得到视频宽高信息
        if (iMediaPlayer.getVideoWidth() >= iMediaPlayer.getVideoHeight()) {
            portraitVideo = false;
        } else {
            portraitVideo = true;
        }
        updateVideoLayout();
    }

    /**
     * The balance update and the background task run for every red-pack packet. The red pack and
     * its message are shown only when the packet's room number matches this room.
     */
    @Override
    public void onHbfInfo(HBFInfo info) {
        super.onHbfInfo(info);

        updateBalances(info.getFromid(), info.getFromyue(), null, "", "", "");
        pushHbfTask(info);
        if (roomNumber.equals(info.getRoomnumber())) {
            // The top view is set before showRedPack so the red pack is laid out against the guard
            // icon.
            serviceRedPackLayout.setTopView(shouHuIconView);
            serviceRedPackLayout.showRedPack(info);
            roomMsgView.addHbfMsg(info);
        }
    }

    /**
     * This does nothing when there is no path view. Otherwise it turns the mic off, drops any
     * half-finished touch gesture and hides the overlays before the gift path starts.
     */
    private void showGiftEffect(Gift gift, String uid, String uinfos, ArrayList<GiftReceUser> users) {
        if (pathImageTouchView == null) {
            return;
        }
        setMicEnabled(false);
        resetTouchState();
        hideOverlays();

        pathImageTouchView.showPath(gift, uid, uinfos, users);
    }


    /**
     * A positive height means a bottom web game. If it builds the same URL that is already loaded,
     * the controls are hidden instead of reloading. A height of 0 or less sends the raw URL to the
     * lottery view, when one exists.
     */
    private void applyGameUrl(String url, float height) {
        if (height > 0) {

            url = ConfigUrlBuilder.build(url, userCache.token, roomNumber);
            if (url.equals(roomInfo.bottom_url)) {
                hideWanControls();

            } else {
                // game_url is cleared and the height is stored as text before the room info is
                // pushed to the web view.
                roomInfo.game_url = "";
                roomInfo.bottom_url = url;
                roomInfo.bottom_url_height = String.valueOf(height);
                roomWebView.setRoomInfo(roomInfo);
            }
        } else {
            if (lotteryWebView != null) {
                lotteryWebView.loadGame(this, roomNumber, url);
            }

        }
    }

    /**
     * Only the current user's balance changes. The old balance and the grabbed amount each fall
     * back to 0 when they fail to parse, so "120" and "30" give "150", and "abc" and "30" give
     * "30". The tip message is added for every user.
     */
    private void handleHbqInfo(HBQInfo info) {
        if (info.getUserid().equals(userCache.userid)) {
            long ori = 0;
            try {
                ori = Long.parseLong(userCache.balance);
            } catch (Exception e) {
            }
            long current = 0;
            try {
                current = Long.parseLong(info.getGet());
            } catch (Exception e) {
            }
            updateBalances(info.getUserid(), String.valueOf(ori + current), null, "", "", "");
        }
        getVerboseInfo().setMsg(String.format(getResources().getString(com.bratetix.commonapp.R.string.qianghongbao_tip_format), info.getUsername(), info.getGet(), TxtCache.getCache(getApplication()).balance_name));
        roomMsgView.addVerboseMsg(getVerboseInfo());
    }

    private void pushSfmTask(SFMInfo info) {
        getExecutorService().submit(new SfmInfoTask(this, info));
    }

    private void pushSanTask(SANInfo info) {
        getExecutorService().submit(new SanInfoTask(this, info));
    }

    /**
     * The dialog is created once and reused, so every field is set again before each show.
     */
    private void showMicDialog(String token, String islock_ismute, int index) {
        if (audioMicDialog == null) {
            audioMicDialog = new AudioMicDialog(this);
            audioMicDialog.setListener(new AudioMicDialogListener(this));
        }
        // Only user roles 1 and 2 may manage a mic.
        audioMicDialog.setCanManage((userRole == 2 || userRole == 1));
        if (dianPingUserView != null) {
            audioMicDialog.setMainMic(String.valueOf(index).equals(dianPingUserView.getMainIndex()));
        }
        // When both mic views exist, the second call wins and the meeting view decides the main
        // mic.
        if (mettingUserView != null) {
            audioMicDialog.setMainMic(String.valueOf(index).equals(mettingUserView.getMainIndex()));
        }
        audioMicDialog.setUserId(token);
        audioMicDialog.setLocked(MicStatusInfo.isLock(islock_ismute));
        audioMicDialog.setMuted(MicStatusInfo.isMute(islock_ismute));
        audioMicDialog.setMicIndex(String.valueOf(index));
        audioMicDialog.setVoiceType(roomInfo.voice_type);
        audioMicDialog.setUserViewVisible(isUserViewVisible());
        // The dialog is in viewer mode whenever the user's own number is not this room's number.
        audioMicDialog.setViewer(!userCache.usernumber.equals(roomNumber));
        audioMicDialog.show();
    }


    private void handleMicClick(String uid, boolean lock, boolean mute, int index) {
        // During a team PK, each room handles only its own side's seats. The left room takes
        // indexes up to 3, and the right room takes indexes above 3.
        if (isPkActive()) {
            if (teamPkStartInfo.isLeft(roomNumber)) {//本房间是左边
                if (index > 3) {
                    return;
                }
            } else {
                if (index <= 3) {
                    return;
                }
            }
        }

        // Room admins and super admins get the seat management dialog. Everyone else opens a chat
        // with the seat's user.
        if (isRoomAdmin(userCache.userid) || isRoomSuperAdmin(userCache.userid)) {
            if (likeYyDialog == null) {
                likeYyDialog = new LikeYyDialog(this);
                likeYyDialog.setListener(new LikeYyDialogListener(this));
            }
            likeYyDialog.setUserId(uid);
            likeYyDialog.setLocked(lock);
            likeYyDialog.setMuted(mute);
            likeYyDialog.setMicIndex(String.valueOf(index));
            likeYyDialog.show();
        } else {
            openChat(uid, null);
        }
    }

    /**
     * The helper is created on first use and tagged with this activity's hash code before the
     * first query.
     */
    private void requestUserInfo(User juser) {
        if (userDataHelper == null) {
            userDataHelper = new UserHelper(getApplication());
            userDataHelper.setHashCode(hashCode());
        }
        userDataHelper.queryActUser(roomInfo.act_id, juser.getUserId());
    }

    private void showPkInviteDialog(String concern, String to) {
        if (pkInviteDialog == null) {
            pkInviteDialog = new PkInviteDialog(this);
            pkInviteDialog.setListener(new PkInviteListener(this));
        }
        pkInviteDialog.setTargetId(to);
        pkInviteDialog.show();
    }

    private void showRoomOptionDialog(String concern, boolean viewOtherList, boolean viewManager) {
        if (roomOptionDialog == null) {
            roomOptionDialog = new RoomOptionDialog(this);
            roomOptionDialog.setListener(new RoomOptionListener(this));
        }
        roomOptionDialog.setUserId(concern);
        roomOptionDialog.setShowOtherList(viewOtherList);
        roomOptionDialog.setShowManager(viewManager);
        roomOptionDialog.setOptionConfig(optionConfig);
        roomOptionDialog.setOptionMode(getOptionMode());
        roomOptionDialog.show();
    }

    /**
     * Each sample stores its position and the current time in milliseconds. The settle methods
     * read this list to find the swipe direction.
     */
    private void recordTouch(MotionEvent motionEvent) {
        if (touchList == null) {
            touchList = new ArrayList<>();
        }
        touchList.add(new Touch(motionEvent.getX(), motionEvent.getY(), DateUtil.getCurrentMS()));
    }

    // 松手后根据竖直位移、滑动方向和速度移动底部面板
    private void settleVerticalSwipe(float offsetY, float time, ArrayList<Touch> touchList) {
        boolean closeContent;
        if ((offsetY != 0 || time != 0 || touchList != null) && !(offsetY >= verticalSwipeThreshold)) {
            boolean upSwipe = false;
            for (int i = 1; i < touchList.size(); i++) {
                if (touchList.get(i).y < touchList.get(i - 1).y) {
                    upSwipe = true;
                }
            }
            if (upSwipe) {
                closeContent = true;
            } else {
                boolean speedClose = (double) offsetY / time > 3.0;
                if (speedClose) {
                    closeContent = false;
                } else {
                    closeContent = true;
                }
            }
        } else {
            closeContent = false;
        }

        // When snapping back, the panel returns to 0. The icons and messages either go back above
        // the panel or are hidden, depending on whether the panel is showing.
        if (closeContent) {
            if (roomWebView.isFullMode()) {
                if (!backEnabled) {
                    if (bottomIconView.isGameMode()) {
                        if (roomWebView.isGameShowing()) {
                            bottomIconView.animateTranslateY(-roomWebView.getGameHeight(), animDuration);
                            roomMsgView.animateTranslateY(-roomWebView.getGameHeight(), animDuration);
                        } else {
                            bottomIconView.setVisibility(View.INVISIBLE);
                            roomMsgView.setVisibility(View.INVISIBLE);
                        }
                        roomWebView.animateTranslateY(0, animDuration);
                    } else if (bottomIconView.isGiftMode()) {
                        if (roomGiftView.isPanelShowing()) {
                            bottomIconView.animateTranslateY(-roomGiftView.getViewHeight(), animDuration);
                            roomMsgView.animateTranslateY(-roomGiftView.getViewHeight(), animDuration);
                        } else {
                            bottomIconView.setVisibility(View.INVISIBLE);
                            roomMsgView.setVisibility(View.INVISIBLE);
                        }
                        roomGiftView.animateTranslateY(0, animDuration);
                    }
                }
            } else if (roomWebView.isLargeMode()) {
                if (!backEnabled) {
                    if (roomGiftView.isPanelShowing()) {
                        bottomIconView.animateTranslateY(-roomGiftView.getViewHeight(), animDuration);
                        roomMsgView.animateTranslateY(-roomGiftView.getViewHeight(), animDuration);
                    } else {
                        bottomIconView.setVisibility(View.INVISIBLE);
                        roomMsgView.setVisibility(View.INVISIBLE);
                    }
                    roomGiftView.animateTranslateY(0, animDuration);
                }
            } else if (roomWebView.isHalfMode()) {
                if (!backEnabled) {
                    if (roomGiftView.isPanelShowing()) {
                        bottomIconView.animateTranslateY(-roomGiftView.getViewHeight(), animDuration);
                        roomMsgView.animateTranslateY(-roomGiftView.getViewHeight(), animDuration);
                    } else {
                        bottomIconView.setVisibility(View.INVISIBLE);
                        roomMsgView.setVisibility(View.INVISIBLE);
                    }
                    roomGiftView.animateTranslateY(0, animDuration);
                }
            }
        } else {
            if (roomWebView.isFullMode()) {
                if (!backEnabled) {
                    if (bottomIconView.isGameMode()) {
                        if (roomWebView.isGameShowing()) {
                            bottomIconView.animateTranslateY(0, animDuration);
                            roomMsgView.animateTranslateY(0, animDuration);
                        } else {
                            bottomIconView.setVisibility(View.VISIBLE);
                            roomMsgView.setVisibility(View.VISIBLE);
                        }
                        roomWebView.animateTranslateY(roomWebView.getGameHeight(), animDuration);
                        backEnabled = true;
                    } else if (bottomIconView.isGiftMode()) {
                        if (roomGiftView.isPanelShowing()) {
                            bottomIconView.animateTranslateY(0, animDuration);
                            roomMsgView.animateTranslateY(0, animDuration);
                        } else {
                            bottomIconView.setVisibility(View.VISIBLE);
                            roomMsgView.setVisibility(View.VISIBLE);
                        }
                        roomGiftView.animateTranslateY(roomGiftView.getViewHeight(), animDuration);
                        backEnabled = true;
                    }
                }
            } else if (roomWebView.isLargeMode()) {
                if (!backEnabled) {
                    if (roomGiftView.isPanelShowing()) {
                        bottomIconView.animateTranslateY(0, animDuration);
                        roomMsgView.animateTranslateY(0, animDuration);
                    } else {
                        bottomIconView.setVisibility(View.VISIBLE);
                        roomMsgView.setVisibility(View.VISIBLE);
                    }
                    roomGiftView.animateTranslateY(roomGiftView.getViewHeight(), animDuration);
                    backEnabled = true;
                }
            } else if (roomWebView.isHalfMode()) {
                if (!backEnabled) {
                    if (roomGiftView.isPanelShowing()) {
                        bottomIconView.animateTranslateY(0, animDuration);
                        roomMsgView.animateTranslateY(0, animDuration);
                    } else {
                        bottomIconView.setVisibility(View.VISIBLE);
                        roomMsgView.setVisibility(View.VISIBLE);
                    }
                    roomGiftView.animateTranslateY(roomGiftView.getViewHeight(), animDuration);
                    backEnabled = true;
                }
            }
        }


    }

    /**
     * This must move the same set of views as animateHorizontalOffset, or the layers drift apart
     * after a swipe. The views that may be absent are null-checked in both methods.
     */
    private void applyHorizontalOffset(float value) {
        infoRelativeLayout.setTranslationX(value);
        shouHuIconView.setTranslationX(value);
        guiZuIconView.setTranslationX(value);
        roomUserListView.setTranslationX(value);
        bottomIconView.setTranslateX(value);
        roomMsgView.setTranslateX(value);
        coverView.setTranslationX(value);
        bottomBar.setTranslationX(value);
        if (bottomLayout != null) {
            bottomLayout.setTranslationX(value);
        }
        floatAdvLayout.setTranslationX(value);
        chatLayout.setTranslationX(value);
        if (dayTaskFloatView != null) {
            dayTaskFloatView.setTranslationX(value);
        }
        if (bottomBarLayout != null) {
            bottomBarLayout.setTranslationX(value);
        }

        if (closeIconView != null) {
            closeIconView.setTranslationX(value);
        }
    }

    /**
     * delayMillis is used as the animation duration, not as a start delay.
     */
    private void animateHorizontalOffset(float value, long delayMillis) {
        infoRelativeLayout.animate().translationX(value).setDuration(delayMillis);
        shouHuIconView.animate().translationX(value).setDuration(delayMillis);
        guiZuIconView.animate().translationX(value).setDuration(delayMillis);
        roomUserListView.animate().translationX(value).setDuration(delayMillis);
        bottomIconView.animateTranslateX(value, delayMillis);
        roomMsgView.animateTranslateX(value, delayMillis);
        coverView.animate().translationX(value).setDuration(delayMillis);
        bottomBar.animate().translationX(value).setDuration(delayMillis);
        if (bottomLayout != null) {
            bottomLayout.animate().translationX(value).setDuration(delayMillis);
        }
        floatAdvLayout.animate().translationX(value).setDuration(delayMillis);
        chatLayout.animate().translationX(value).setDuration(delayMillis);
        if (dayTaskFloatView != null) {
            dayTaskFloatView.animate().translationX(value).setDuration(delayMillis);
        }
        if (bottomBarLayout != null) {
            bottomBarLayout.animate().translationX(value).setDuration(delayMillis);
        }

        if (closeIconView != null) {
            closeIconView.animate().translationX(value).setDuration(delayMillis);
        }
    }


    @Override
    public void onPkApply(PKApplyInfo info) {
        super.onPkApply(info);
        if (!anchor) {
            return;
        }
        if (anyOverlayOpen()) {
            if (RoomService.isRunning()) {
                RoomService.getInstance().refusePkApply(info.from, roomNumber, info.time);
            }
            RoomService service = roomService;
            if (service != null) {
                service.refusePkApply(info.from, roomNumber, info.time);
            }
            return;
        }
        if (pkFromZhuBoData == null) {
            pkFromZhuBoData = new PKFromZhuBoData();
        }
        // One event object is reused, and its info is replaced before each post.
        pkFromZhuBoData.info = info;
        EventBus.getDefault().c(pkFromZhuBoData);
    }

    @Override
    public void onPkTimeAddApply(PKTimeAddApplyInfo info) {
        super.onPkTimeAddApply(info);
        if (timeAddApplyData == null) {
            timeAddApplyData = new TimeAddApplyData();
        }
        timeAddApplyData.info = info;
        EventBus.getDefault().c(timeAddApplyData);
    }

    /**
     * A PK start that does not involve this room is ignored. Otherwise pkStarted is set and
     * pkActive is cleared.
     */
    @Override
    public void onPkStart(PKStartInfo info) {
        super.onPkStart(info);
        if (!roomNumber.equals(info.from) && !roomNumber.equals(info.to)) {
            return;
        }
        pkStartTime = DateUtil.getCurrentMS();
        pkStarted = true;
        pkActive = false;
        pkStartInfo = info;
        // The key joins the two room numbers, so a PK from 100 to 200 gives "100pk200", and the
        // reverse direction gives a different key.
        pkKey = info.from + "pk" + info.to;
        if (pkStartData == null) {
            pkStartData = new PkStartData();
        }
        EventBus.getDefault().c(pkStartData);
    }
}
