package com.bratetix.commonapp.module.room.anchor.normal;
import android.content.Intent;
import android.database.ContentObserver;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.agora.AgoraController;
import com.bratetix.beauty.BeautyHelper;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.screen.ScreenCache;
import com.bratetix.commonapp.module.message.TotalUnReadData;
import com.bratetix.commonapp.module.room.anchor.AnchorActivity;
import com.bratetix.commonapp.module.room.anchor.start.AnchorStartHelper;
import com.bratetix.commonapp.module.room.anchor.start.ShowBeautyOpEvent;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.dialog.morefunction.MoreFunctionDialog;
import com.bratetix.commonapp.module.room.extra.DianZanData;
import com.bratetix.commonapp.module.room.extra.PKFromZhuBoData;
import com.bratetix.commonapp.module.room.extra.PKValueView;
import com.bratetix.commonapp.module.room.extra.ShangMaiData;
import com.bratetix.commonapp.module.room.extra.SysInfoData;
import com.bratetix.commonapp.module.room.extra.XiaMaiData;
import com.bratetix.commonapp.module.room.extra.audio.ChangeRoomSettingData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPKReadyData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPKStartData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkOverData;
import com.bratetix.commonapp.module.room.extra.likeyy.TimeAddApplyData;
import com.bratetix.commonapp.module.room.extra.likeyy.dialog.TeamPkTimeDialog;
import com.bratetix.commonapp.module.room.extra.pk.PkApplyDialog;
import com.bratetix.commonapp.module.room.extra.pk.muteview.PkMuteView;
import com.bratetix.commonapp.module.room.extra.wan.anchor.WanApplyDialog;
import com.bratetix.commonapp.module.room.extra.wan.anchor.WanApplyStatus;
import com.bratetix.commonapp.module.room.extra.wan.viewer.WanListView;
import com.bratetix.commonapp.module.room.extra.webgame.ChouJiangGameWebRL;
import com.bratetix.commonapp.module.room.menu.RoomMenuDialog;
import com.bratetix.commonapp.module.room.menu.RoomMenuHelper;
import com.bratetix.commonapp.module.room.notice.RoomNoticeDialog;
import com.bratetix.commonapp.module.userlist.roomuser.GuardListData;
import com.bratetix.commonapp.module.yushang.view.product.RoomProductListView;
import com.bratetix.commonapp.pojo.room.RoomInfo;
import com.bratetix.commonapp.router.activity.ActivityRouter;
import com.bratetix.commonapp.util.LogUtil;
import com.bratetix.commonapp.widget.dialog.web.WebDialog;
import com.bratetix.commonapp.widget.dianpingpk.DianPingUserViewFull1v4;
import com.bratetix.commonapp.widget.mettingpk.MettingUserView;
import com.bratetix.commonapp.widget.view.PeriscopeLayout;
import com.bratetix.commonapp.widget.view.board.H5BoardView;
import com.bratetix.commonapp.widget.view.redpack.RedPackFramLayout;
import com.bratetix.commonapp.widget.view.redpack.ServiceRedPackFramLayout;
import com.bratetix.commonapp.widget.view.roombottomicon.RoomBottomIconView;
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
import com.ksyun.media.diversity.agorastreamer.agora.AgoraListener;
import com.ksyun.media.streamer.kit.KSYStreamerJava;

import java.util.ArrayList;
import lib.util.DisplayUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FullScreenPushActivity extends AnchorActivity implements KSYStreamerJava.OnInfoListener
        , KSYStreamerJava.OnErrorListener,
        AgoraListener, View.OnTouchListener {

    private View anchorTipView;
    private ChouJiangGameWebRL chouJiangGame;
    private WebDialog webDialog;
    private View boardShareView;
    private H5BoardView boardView;
    private RoomMenuDialog roomMenuDialog;
    private View fileShareView;
    // 摄像头布局
    private RelativeLayout cameraLayout;
    private RoomMenuHelper roomMenuHelper;
    RoomGiftRL giftView;
    DianPingUserViewFull1v4 dianPingUserView;
    private RoomNoticeDialog roomNoticeDialog;
    MettingUserView mettingUserView;
    private ImageView coverImageView;
    private RoomProductListView productListView;
    RoomBottomIconView bottomIconView;
    private TextView countdownTextView;
    RoomWebRL roomWebView;
    AnchorStartHelper anchorStartHelper;
    private RelativeLayout contentLayout;
    private View bottomLayout;
    private WanApplyDialog wanAnchorHelper;
    private PeriscopeLayout periscopeLayout;
    AgoraController agoraHelper;
    RoomMsgRL msgView;
    BeautyHelper beautyHelper;
    private NormalFlyMsgView flyMsgView;
    private ShowingGiftRL showingGiftView;
    LuxGiftView luxGiftView;
    private UserCardRL userCardView;
    private AdminUserRL adminUserView;
    private BlackUserRL blackUserView;
    private RedPackFramLayout redPackLayout;
    private int statusBarHeight;
    private ServiceRedPackFramLayout serviceRedPackLayout;
    /**
     * These are the points recorded from the finger going down to lifting, in order; the first and
     * last give the swipe distance and duration.
     */
    private ArrayList<Touch> touchList;
    private int pkState;
    private TeamPkTimeDialog likeyyDialogB;
    private RoomUserListRL roomUserListView;
    GuiZuListView guiZuListView;
    private ShouHuListView shouHuListView;
    private ContentObserver contentObserver;
    boolean isLinked;
    private PKValueView pkValueView;
    // 美颜按钮
    private ImageView actionIcon;
    private WanListView wanListView;
    private boolean isPking;
    private TextView statusText;
    private PkMuteView pkMuteView;
    MixUserListView mixUserListView;
    private MicWaitUserRL micWaitUserView;
    MoreFunctionDialog moreFunctionDialog;
    private DayTaskFloatView dayTaskFloatView;
    private PkApplyDialog pkDialogA;
    private float currentScale = 0.0F;
    private boolean inGesture = false;
    private boolean slidingVertical = false;
    private boolean slidingAllVertical = false;
    private boolean slidingLeft = false;
    private boolean slidingRight = false;
    boolean beautyEnabled = false;
    private boolean inTeamPk = false;
    private boolean teamPkStarted = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShangMai(ShangMaiData data) {
        // RTC is started before the layout is rebuilt for the joined mic.
        this.startRtc(roomNumber);
        initRoomLayout();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShouHuListResult(GuardListData data) {
        // Only the guard list for the current room updates the guard count.
        if (data.roomnumber.equals(roomNumber)) {
            getRoomUiInfoChangeData().shouhunum = data.listNum();
            getRoomUiInfoChangeData().post();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowBeautyOp(ShowBeautyOpEvent data) {
        if (data.isDialogShow) {
            showBeautyDialog();
        } else {
            // The inline beauty view is shown only when beauty is enabled and the start helper
            // exists. Otherwise the request is dropped.
            if (beautyEnabled && anchorStartHelper != null) {
                anchorStartHelper.showBeautyView();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowHeart(DianZanData data) {
        periscopeLayout.addHeart();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowPkApply(PKFromZhuBoData data) {
        // The dialog is created and given its listener once, then reused. Each request only
        // replaces its info before showing.
        if (pkDialogA == null) {
            pkDialogA = new PkApplyDialog(this);
            pkDialogA.setListener(new PkApplyListener(this));
        }
        pkDialogA.setInfo(data.info);
        pkDialogA.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowWanApplyTip(WanApplyStatus data) {
        // Same lazy, reused dialog pattern as the PK apply dialog.
        if (wanAnchorHelper == null) {
            wanAnchorHelper = new WanApplyDialog(this);
            wanAnchorHelper.setListener(new WanApplyListener(this));
        }
        wanAnchorHelper.setInfo(data.info);
        wanAnchorHelper.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.log("chai...onStop");
        if (beautyHelper != null) {
            beautyHelper.onPause();
        }
        // Push is paused on every stop. resumePush reverses it.
        pausePush();
        if (luxGiftView != null) {
            luxGiftView.pause();
        }
        // Services are told the anchor stopped only when userCache is set. As in
        // onSureChangeRoomSetting, the singleton and the field may both be called.
        if (userCache) {
            if (RoomService.hasInstance()) {
                RoomService.getInstance().onAnchorStop();
            }

            if (roomService != null) {
                roomService.onAnchorStop();
            }
        }
    }

    /**
     * This runs on a background thread, so roomInfo is written off the main thread. Both the
     * shared RoomService instance and the local roomService are told, and both can receive the
     * change.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onSureChangeRoomSetting(ChangeRoomSettingData msg) {
        roomInfo.showercateid = msg.cateid;
        if (RoomService.hasInstance()) {
            RoomService.getInstance().changeRoomSetting(msg);
        }

        if (roomService != null) {
            roomService.changeRoomSetting(msg);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSysInfoData(SysInfoData data) {
        showTipDialog(data.tip);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPKOver(TeamPkOverData msg) {
        // Both team PK flags are cleared before the link state is reset.
        inTeamPk = false;
        teamPkStarted = false;
        resetLianMaiState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPKTimeApply(TimeAddApplyData msg) {
        // Created once and reused. Unlike the other apply dialogs, no info is passed from the
        // event.
        if (likeyyDialogB == null) {
            likeyyDialogB = new TeamPkTimeDialog(this);
            likeyyDialogB.setListener(new TeamPkTimeListener(this));
        }
        likeyyDialogB.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPkReadyed(TeamPKReadyData msg) {
        tryResumeMic();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPkStarted(TeamPKStartData msg) {
        tryResumeMic();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTotalUnReadChanged(TotalUnReadData data) {
        if (bottomIconView != null) {
            bottomIconView.setUnReadCount(data.unread);
        }
    }

    /**
     * Only touches on touchView are handled, and every path returns true, so this listener always
     * consumes the event. With no room info yet, gestures are ignored.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.touchView) {
            if (roomInfo == null) {
                return true;
            }

            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // 手指按下屏幕
                    hideEditIfShown();
                    recordTouch(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 手指移动
                    recordTouch(event);
                    computeTouchGesture();
                    // Direction needs at least two recorded points. The flags are tested in a
                    // fixed order (right, left, vertical, all-vertical), and only the first one
                    // set moves anything; the offset is always measured from the first recorded
                    // point, not the previous one.
                    if (touchList.size() >= 2) {
                        Touch first = touchList.get(0);
                        Touch last = touchList.get(touchList.size() - 1);
                        if (slidingRight) {
                            moveGameLeft(last.x - first.x);
                            return true;
                        }
                        if (slidingLeft) {
                            moveGameRight(last.x - first.x);
                            return true;
                        }
                        if (slidingVertical) {
                            adjustBottomViews(last.y - first.y);
                            return true;
                        }
                        if (slidingAllVertical) {
                            shiftPanelsBy(last.y - first.y);
                            return true;
                        }
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // 手指离开屏幕
                    recordTouch(event);
                    // A lone recorded point (for example, when down was never recorded) yields
                    // neither a swipe end nor a tap.
                    if (touchList.size() >= 2) {
                        Touch first = touchList.get(0);
                        Touch last = touchList.get(touchList.size() - 1);
                        if (slidingRight) {
                            onRightSwipeEnd(last.x - first.x, last.time - first.time, touchList);
                        } else if (slidingLeft) {
                            onLeftSwipeEnd(last.x - first.x, last.time - first.time, touchList);
                        } else if (slidingVertical) {
                            onVerticalSwipeEnd(last.y - first.y, last.time - first.time, touchList);
                        } else if (slidingAllVertical) {
                            onSwipeEnd(last.y - first.y, last.time - first.time, touchList);
                        }
                        // The tap test runs after any swipe-end callback. A gesture that moved
                        // less than 10 px on both axes counts as a tap, so a 6 px drift still adds
                        // a heart and is handled as a touch in the area.
                        float dx = last.x - first.x;
                        float dy = last.y - first.y;
                        if (Math.abs(dx) < 10 && Math.abs(dy) < 10) {
                            // 判断为点击事件
                            resetSwipe();
                            periscopeLayout.addHeart();
                            handleTouchInArea(event);
                        }
                    }
                    // The list is cleared on both up and cancel, so the next down always starts a
                    // fresh gesture.
                    clearTouchList();
                    return true;
                default:
            }
        }
        return true;
    }

    @Override
    public void onUserLeave(String remoteUserId) {
        // Nothing happens unless a link or PK is active. PK mode is stopped on the calling thread,
        // while the UI part goes through runOnUiThread, so this callback can be invoked from any
        // thread.
        if (isLinked || isPking) {
            stopPkMode();
            runOnUiThread(new UserLeaveTask(this));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onXiaMai(XiaMaiData data) {
        // RTC is stopped before the camera layout is hidden.
        this.stopRtc();
        hideCameraLayout();
    }

    private void clearTouchList() {
        // This ends the current gesture even when no touch list exists yet.
        inGesture = false;
        if (touchList != null) {
            touchList.clear();
        }
    }

    /**
     * Each view is released only if it was created, so this is safe to call when parts of the room
     * UI were never set up.
     */
    private void releaseRoomViews() {
        LogUtil.log("chai...releaseRoomViews");
        if (giftView != null) {
            giftView.release();
        }
        if (roomWebView != null) {
            roomWebView.release();
        }
        if (msgView != null) {
            msgView.release();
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
        if (shouHuListView != null) {
            shouHuListView.release();
        }
        if (mixUserListView != null) {
            mixUserListView.release();
        }
        if (wanListView != null) {
            wanListView.release();
        }
        if (pkValueView != null) {
            pkValueView.release();
        }
        if (anchorStartHelper != null) {
            anchorStartHelper.release();
        }
        if (micWaitUserView != null) {
            micWaitUserView.release();
        }
        if (dayTaskFloatView != null) {
            dayTaskFloatView.release();
        }
        if (chouJiangGame != null) {
            chouJiangGame.release();
        }
        if (boardView != null) {
            boardView.release();
        }
        if (pkMuteView != null) {
            pkMuteView.release();
        }
        if (productListView != null) {
            productListView.release();
        }
    }

    private void openJoinFgActivity() {
        Intent intent = new Intent();
        intent.putExtra("ROOMNUMBER", roomNumber);
        // roomInfo must be set before this is called.
        intent.putExtra("USERID", roomInfo.userid);
        ActivityRouter.of("JOINFGACTIVITY").start(this, intent);
    }

    private void clearGameUrl() {
        // info is the same object as roomInfo, so both URLs are cleared on the room info itself
        // before it is handed to roomWebView.
        RoomInfo info = roomInfo;
        info.game_url = "";
        info.bottom_url = "";
        roomWebView.setRoomInfo(info);
    }

    private void unregisterContentObserver() {
        if (contentObserver != null) {
            getApplicationContext().getContentResolver().unregisterContentObserver(contentObserver);
            // Nulling the field makes later calls a no-op instead of a second unregister.
            contentObserver = null;
        }
    }

    final void openGuiZuActivity() {
        Intent intent = new Intent();
        intent.putExtra("ROOMNUMBER", roomNumber);
        ActivityRouter.of("GUIZUACTIVITY").start(this, intent);
    }

    final void resetSwipe() {
        // Zero deltas and a null list end a vertical swipe with no movement.
        onVerticalSwipeEnd(0.0F, 0.0F, null);
    }

    // 消息区最高为屏幕的三分之一，且不超过顶部面板下方剩余的空间
    final void resizeMsgMaxHeight() {
        LogUtil.log("chai...resizeMsgMaxHeight");
        // A bottomSpace of 0 means no top panel was found. The panels are tried in order (PK bar,
        // then dianPingUserView, then mettingUserView), and the first one that gives a space wins.
        int bottomSpace = 0;
        int bottomY;
        // The PK bar counts only while it is visible, expanded and pkState is positive.
        if (pkValueView != null && pkValueView.getVisibility() == View.VISIBLE
                && !pkValueView.isCollapsed() && pkState > 0) {
            bottomY = (int) DisplayUtil.getViewBottomY(pkValueView.getBottomView());
            bottomSpace = ScreenCache.getCache(getApplication()).screenHeight - bottomY;
        } else {
            bottomY = 0;
        }
        if (dianPingUserView != null && bottomSpace == 0) {
            bottomY = (int) DisplayUtil.getViewBottomY(dianPingUserView.getBottomView());
            bottomSpace = ScreenCache.getCache(getApplication()).screenHeight - bottomY;
        }
        if (mettingUserView != null && bottomSpace == 0) {
            bottomY = (int) DisplayUtil.getViewBottomY(mettingUserView.getBottomView());
            bottomSpace = ScreenCache.getCache(getApplication()).screenHeight - bottomY;
        }
        // Red packs may not rise above the panel bottom. When no panel was found, bottomY stays 0
        // and the limit is the top of the screen.
        if (redPackLayout != null) {
            redPackLayout.setTopLimit(bottomY);
        }
        if (serviceRedPackLayout != null) {
            serviceRedPackLayout.setTopLimit(bottomY);
        }
        // For example, on a 1920 px screen the cap is 639. A panel ending at 1420 leaves 500, so
        // the cap becomes 500. A panel leaving 800 does not raise it above 639.
        int maxHeight = (int) (ScreenCache.getCache(getApplication()).screenHeight * 0.333F);
        if (bottomSpace != 0 && bottomSpace <= maxHeight) {
            maxHeight = bottomSpace;
        }
        if (msgView != null) {
            msgView.setMaxHeight(maxHeight, true);
            if (flyMsgView != null) {
                // The fly messages are aligned to the message area's top, so this must run after
                // setMaxHeight has resized it.
                flyMsgView.setBottomY(msgView.getMsgTop());
            }
        }
    }

    final void openKaiShouHuActivity() {
        Intent intent = new Intent();
        intent.putExtra("ROOMNUMBER", roomNumber);
        ActivityRouter.of("KAISHOUHUACTIVITY").start(this, intent);
    }

    final void resetAllSwipe() {
        // Same as resetSwipe, but for the all-vertical swipe.
        onSwipeEnd(0.0F, 0.0F, null);
    }

    private void resumePush() {
        LogUtil.log("chai...resumePush");
        if (agoraHelper != null) {
            // The preview is restarted before the streamer resumes. Repeating the last frame is
            // then switched off so live camera frames are sent again.
            agoraHelper.getStreamer().startCameraPreview();
            agoraHelper.getStreamer().onResume();
            agoraHelper.getStreamer().setEnableRepeatLastFrame(false);
        }
    }

    final void toggleBeauty() {
        // Without a beauty helper, this does nothing.
        if (beautyHelper == null) {
            return;
        }
        if (beautyHelper.isBeautyOn()) {
            beautyHelper.turnOffBeauty();
        } else {
            beautyHelper.turnOnBeauty();
        }
    }
}
