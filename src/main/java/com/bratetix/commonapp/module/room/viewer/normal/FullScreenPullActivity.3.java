package com.bratetix.commonapp.module.room.viewer.normal;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bratetix.agora.AgoraHelper;
import com.bratetix.beauty.BeautyHelper;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.cache.pushvideo.PushParamCache;
import com.bratetix.commonapp.cache.txt.TipCache;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.flavors.EmojiFlavorHelper;
import com.bratetix.commonapp.module.message.TotalUnReadData;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.dialog.paymode.PayBeginDialog;
import com.bratetix.commonapp.module.room.dialog.paymode.PayBeginTipShowData;
import com.bratetix.commonapp.module.room.dialog.paymode.PayEndTipShowData;
import com.bratetix.commonapp.module.room.extra.DianZanData;
import com.bratetix.commonapp.module.room.extra.LianMaiApplyData;
import com.bratetix.commonapp.module.room.extra.LianMaiApplyDialog;
import com.bratetix.commonapp.module.room.extra.PKFromZhuBoData;
import com.bratetix.commonapp.module.room.extra.PKValueView;
import com.bratetix.commonapp.module.room.extra.PkValueData;
import com.bratetix.commonapp.module.room.extra.RoomUIInfoChangeData;
import com.bratetix.commonapp.module.room.extra.ShangMaiData;
import com.bratetix.commonapp.module.room.extra.SysInfoData;
import com.bratetix.commonapp.module.room.extra.XiaMaiData;
import com.bratetix.commonapp.module.room.extra.audio.ChangeRoomSettingData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPKReadyData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPKStartData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkOverData;
import com.bratetix.commonapp.module.room.extra.likeyy.TimeAddApplyData;
import com.bratetix.commonapp.module.room.extra.likeyy.timeadd.TeamPkTimeDialog;
import com.bratetix.commonapp.module.room.extra.pk.PkApplyDialog;
import com.bratetix.commonapp.module.room.extra.wan.viewer.WanRefuseDialog;
import com.bratetix.commonapp.module.room.extra.wan.viewer.WanRefuseStatus;
import com.bratetix.commonapp.module.room.popup.interact.InteractDialog;
import com.bratetix.commonapp.module.room.popup.menu.RoomMenuDialog;
import com.bratetix.commonapp.module.room.viewer.ViewerActivity;
import com.bratetix.commonapp.module.user.OtherUserData;
import com.bratetix.commonapp.module.user.UserHelper;
import com.bratetix.commonapp.module.userlist.roomuser.GuardListData;
import com.bratetix.commonapp.module.yushang.view.product.RoomProductListView;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.widget.activity.share.RedPackShareResult;
import com.bratetix.commonapp.widget.dialog.SimpleTipDialog;
import com.bratetix.commonapp.widget.dialog.emoji.EmojiDialog;
import com.bratetix.commonapp.widget.dialog.emoji.EmojiSvgaItem;
import com.bratetix.commonapp.widget.view.PeriscopeLayout;
import com.bratetix.commonapp.widget.view.edit.EditParentView;
import com.bratetix.commonapp.widget.view.guide.FavGuideView;
import com.bratetix.commonapp.widget.view.roomadv.FloatAdvFL;
import com.bratetix.commonapp.widget.view.roombottomicon.RoomBottomIconView;
import com.bratetix.commonapp.widget.view.roomflymsg.NormalFlyMsgView;
import com.bratetix.commonapp.widget.view.roomgame.RoomWebRL;
import com.bratetix.commonapp.widget.view.roomgame.Touch;
import com.bratetix.commonapp.widget.view.roomguizu.GuiZuIconView;
import com.bratetix.commonapp.widget.view.roomguizu.GuiZuListView;
import com.bratetix.commonapp.widget.view.roomlux.LuxGiftView;
import com.bratetix.commonapp.widget.view.roomshouhu.ShouHuListView;
import com.bratetix.commonapp.widget.view.roomuser.adminuser.BlackUserRL;
import com.bratetix.commonapp.widget.view.roomuser.micwaituser.MicWaitUserRL;
import com.bratetix.commonapp.widget.view.roomuser.mix.MixUserListView;
import com.bratetix.commonapp.widget.view.showinggift.ShowingGiftRL;
import com.bratetix.live.entity.HBQInfo;
import com.bratetix.live.entity.PKValueInfo;
import com.bratetix.live.entity.RoomMicInviteEvent;
import com.ksyun.media.diversity.agorastreamer.agora.AgoraListener;
import com.ksyun.media.diversity.agorastreamer.agora.SpeakUser;
import com.ksyun.media.player.KSYHardwareDecodeWhiteList;
import com.ksyun.media.player.KSYMediaPlayer;
import com.ksyun.media.player.KSYTextureView;
import com.ksyun.media.streamer.kit.KSYStreamerJava;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;
import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Viewer screen for a room. It plays the room stream, switches to pushing when this user goes on
 * mic, and turns touches on the video into slide gestures or taps.
 */
public class FullScreenPullActivity extends ViewerActivity implements ViewPager.OnPageChangeListener, KSYStreamerJava.OnInfoListener, KSYStreamerJava.OnErrorListener, AgoraListener, View.OnTouchListener {
    private static final String RTMP_TAG = "RTMP_TAG";
    AgoraHelper agoraEngine;
    Bitmap pendingBitmap;
    private NormalFlyMsgView flyMsgView;
    BeautyHelper beautyHelper;
    private RoomMenuDialog roomMenuDialog;
    private ShowingGiftRL showingGiftRL;
    private PushParamCache pushParamCache;
    private User currentUser;
    LuxGiftView luxGiftView;
    private UserHelper userDataHelper;
    private RelativeLayout contentLayout;
    private TipCache tipCache;
    private ArrayList<Touch> touchList;
    private BlackUserRL blackUserRL;
    private WanRefuseDialog wanRefuseDialog;
    private int pendingCountKb;
    private FloatAdvFL floatAdvLayout;
    private LinearLayout infoLayout;
    private PayBeginTipShowData payBeginTipData;
    private TextView shouHuNumView;
    private PayBeginDialog payBeginDialog;
    private TextView countTextView;
    private int publishState;
    private SimpleTipDialog payEndDialog;
    private HBQInfo hbqInfo;
    private ArrayList<String> textList;
    private GuiZuIconView guiZuIconView;
    private ArrayList<SpeakUser> speakUserList;
    UserCache userCache;
    GuiZuListView guiZuListView;
    private ShouHuListView shouHuListView;
    private PkApplyDialog pkApplyDialog;
    private EmojiDialog emojiDialog;
    private TeamPkTimeDialog teamPkTimeDialog;
    private ImageView backImageView;
    private PKValueView pkValueView;
    KSYTextureView playerView;
    private TextView viewNumView;
    MixUserListView mixUserListView;
    private LinearLayout bottomLayout;
    private MicWaitUserRL micWaitUserRL;
    private View shadeView;
    private View placeholderView;
    private PKValueInfo pkValueInfo;
    private EditParentView editParentView;
    private ImageView followView;
    private LianMaiApplyDialog lianMaiApplyDialog;
    RoomBottomIconView bottomIconView;
    private RoomProductListView roomProductListView;
    RoomWebRL roomWebView;
    InteractDialog interactDialog;
    private View extraView;
    private FavGuideView favGuideView;
    private PeriscopeLayout periscopeLayout;
    private boolean active = true;
    private boolean pushStarted = false;
    private boolean streamStopped = false;
    private int playCount = 0;
    boolean beautyEnabled = false;
    boolean anchor = false;
    private int tickCount;
    private boolean touchTracking;
    private boolean balanceDirty;
    private boolean volumeSliding;
    private boolean seekSliding;
    private boolean scrollSliding;
    private boolean teamPkRunning;
    private boolean teamPkActive;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkValueChange(PkValueData data) {
        // The values come from the stored pkValueInfo field, not from the event, so the view shows
        // whatever that field held when the event arrives.
        pkValueView.setData(pkValueInfo.from, pkValueInfo.to);
        pkValueView.setData(pkValueInfo.usersfrom, pkValueInfo.usersto);
    }

    /**
     * Runs on an EventBus background thread, not the main thread. Status 0 grabs through
     * roomHelper, status 1 goes through grabHbq, and any other status does nothing.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onRedPackShared(RedPackShareResult result) {
        if (result.status == 0) {
            roomHelper.grabRedPack(hbqInfo.sid);
        } else if (result.status == 1) {
            grabHbq(hbqInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomMicInviteEvent(RoomMicInviteEvent msg) {
        showMicInvite(msg.from_userid);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomUIChange(RoomUIInfoChangeData rd) {
        // An empty or null view count is shown as "0" and never passed to formatCount.
        if (StringUtil.isEmptyOrNull(rd.viewnum)) {
            viewNumView.setText("0");
        } else {
            viewNumView.setText(formatCount(rd.viewnum));
        }
        if (shouHuNumView != null) {
            shouHuNumView.setText(rd.shouhunum);
        }
        if (mixUserListView != null) {
            mixUserListView.setShouHuNum(rd.shouhunum);
            mixUserListView.setUserNum(rd.viewnum);
            mixUserListView.setGuiZuNum(rd.guizunum);
        }
        if (guiZuIconView != null) {
            guiZuIconView.setCount(rd.guizunum);
        }
        if (guiZuListView != null) {
            guiZuListView.setNums(rd.viewnum, rd.guizunum);
        }
        if (!StringUtil.isEmptyOrNull(rd.roompoint)) {
            if (countTextView != null) {
                countTextView.setText(rd.roompoint);
            }
        }

        // The adverts are handed to the float layout, then dropped from the event. If this object
        // is posted again, setAdvs receives null instead of the same list.
        floatAdvLayout.setAdvs(rd.roomadvs);
        rd.roomadvs = null;

        refreshBottomViews();
        refreshExtraViews();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShangMai(ShangMaiData data) {
        // The layout is restored for every mic-on event. Only the user's own event goes on to
        // switch from pulling to pushing.
        restoreLayoutForMode();
        if (data.isSelf) {
            if (interactDialog != null) {
                // The mic control is disabled before the switch. The player is stopped before the
                // mic push starts, so the pulled stream and the push never run together.
                interactDialog.setMicEnabled(false);
            }
            stopPlayer();
            startMicPush(roomNumber);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShouHuListResult(GuardListData data) {
        // Guard lists for other rooms are ignored. equals is called on data.roomnumber, so a null
        // room number there throws.
        if (data.roomnumber.equals(roomNumber)) {
            // The guard count is written into the shared UI-info object and reposted, which
            // refreshes every counter view through onRoomUIChange.
            getRoomUIInfoChangeData().shouhunum = data.listNum();
            getRoomUIInfoChangeData().post();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowHeart(DianZanData data) {
        periscopeLayout.addHeart();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowLianMaiApply(LianMaiApplyData data) {
        if (lianMaiApplyDialog == null) {
            lianMaiApplyDialog = new LianMaiApplyDialog(this);
            lianMaiApplyDialog.setListener(new LianMaiApplyListener(this));
        }
        lianMaiApplyDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowPayModeEnd(PayEndTipShowData data) {
        if (payEndDialog == null) {
            payEndDialog = new SimpleTipDialog(this);
            payEndDialog.setMessage(getResources().getString(R.string.payroom_end_tip));
        }
        payEndDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowPayModeTipBegin(PayBeginTipShowData data) {
        if (payBeginDialog == null) {
            // The dialog and its listener are built only once, so the listener keeps the data of
            // the first event. Later events change only the tip text.
            payBeginDialog = new PayBeginDialog(this);
            payBeginDialog.setListener(new PayBeginListener(this, data));
        }
        // Only mode "2" uses the second tip text and applies the pay-begin mode. Any other mode
        // just shows the tip.
        if ("2".equals(data.mode)) {
            payBeginDialog.setTip(
                    String.format(getResources().getString(R.string.payroom_begin_tip_2),
                            payBeginTipData.price,
                            TxtCache.getCache(getApplication()).balance_name));
            applyPayBeginMode();
        } else {
            payBeginDialog.setTip(
                    String.format(getResources().getString(R.string.payroom_begin_tip),
                            payBeginTipData.price,
                            TxtCache.getCache(getApplication()).balance_name));

        }
        payBeginDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowPkApply(PKFromZhuBoData data) {
        if (pkApplyDialog == null) {
            pkApplyDialog = new PkApplyDialog(this);
            pkApplyDialog.setListener(new PkApplyListener(this));
        }
        pkApplyDialog.setInfo(data.info);
        pkApplyDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowWanRefuseTip(WanRefuseStatus status) {
        if (wanRefuseDialog == null) {
            wanRefuseDialog = new WanRefuseDialog(this);
        }
        wanRefuseDialog.setInfo(status.info);
        wanRefuseDialog.show();
    }

    @Override
    public void onSpeakuserChange(ArrayList<SpeakUser> list) {
        this.speakUserList = list;
    }


    //======================播放器相关==========================================

    @Override
    protected void onStart() {
        super.onStart();
        // The player view can be null if the room never set it up, so every lifecycle call checks
        // it first.
        if (playerView != null) {
            playerView.runInForeground();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (beautyHelper != null) {
            // Beauty is paused only when it is enabled, which matches the check in
            // resumeRoomViews.
            if (beautyEnabled) {
                beautyHelper.onPause();
            }

        }
        pausePlayback();

        if (luxGiftView != null) {
            luxGiftView.pause();
        }

        if (playerView != null) {
            playerView.runInBackground(true);
        }

    }


    /**
     * Runs on a background thread. The category id is stored locally before the setting is sent.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onSureChangeRoomSetting(ChangeRoomSettingData data) {
        roomInfo.showercateid = data.cateid;
        // The running singleton and the bound roomService are each checked on their own. The call
        // goes to whichever exists, and to both if both do.
        if (RoomService.isRunning()) {
            RoomService.getInstance().changeRoomSetting(data);
        }
        if (roomService != null) {
            roomService.changeRoomSetting(data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSysInfoData(SysInfoData data) {
        showTipDialog(data.tip);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPKOver(TeamPkOverData data) {
        teamPkRunning = false;
        teamPkActive = false;
        resetLiveState();
        // Only a viewer reports the end of the team PK. The anchor just resets local state.
        if (!anchor) {
            if (RoomService.isRunning()) {
                RoomService.getInstance().notifyTeamPkOver(userCache.usernumber);
            }
            if (roomService != null) {
                roomService.notifyTeamPkOver(userCache.usernumber);
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPKTimeApply(TimeAddApplyData data) {
        if (teamPkTimeDialog == null) {
            teamPkTimeDialog = new TeamPkTimeDialog(this);
            teamPkTimeDialog.setListener(new TimeAddListener(this));
        }
        teamPkTimeDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPkReadyed(TeamPKReadyData tr) {
        refreshTeamPkState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPkStarted(TeamPKStartData data) {
        refreshTeamPkState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTotalUnReadChanged(TotalUnReadData data) {
        if (bottomIconView != null) {
            bottomIconView.setUnreadCount(data.unread);
        }
    }


    //手势===================================================================


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        if (id == R.id.touchView) {
            // Until room info is loaded, touches are consumed without being tracked.
            if (roomInfo == null) {
                return true;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    onTouchDown();
                    recordTouch(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    recordTouch(event);
                    updateTouchState();
                    // A slide needs at least two samples to form a displacement.
                    if (touchList.size() < 2) {
                        break;
                    }
                    Touch firstTouch = touchList.get(0);
                    Touch lastTouch = touchList.get(touchList.size() - 1);
                    // Only one mode applies, checked in this order. The displacement is from the
                    // first sample to the latest one, not from the previous sample. For example,
                    // first x=100 and latest x=160 give airX=60.
                    if (scrollSliding) {
                        float airX = lastTouch.x - firstTouch.x;
                        slideScroll(airX);
                    } else if (seekSliding) {
                        float airX = lastTouch.x - firstTouch.x;
                        slideSeek(airX);
                    } else if (balanceDirty) {
                        float airY = lastTouch.y - firstTouch.y;
                        slideBrightness(airY);
                    } else if (volumeSliding) {
                        float airY = lastTouch.y - firstTouch.y;
                        slideVolume(airY);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    recordTouch(event);
                    if (touchList.size() >= 2) {
                        firstTouch = touchList.get(0);
                        lastTouch = touchList.get(touchList.size() - 1);
                        if (scrollSliding) {
                            // Each mode gets the total displacement, the time between the first
                            // and last sample, and the full sample list.
                            finishSeek(lastTouch.x - firstTouch.x, lastTouch.time - firstTouch.time, touchList);
                        } else if (seekSliding) {
                            finishVolume(lastTouch.x - firstTouch.x, lastTouch.time - firstTouch.time, touchList);
                        } else if (balanceDirty) {
                            finishBrightness(lastTouch.y - firstTouch.y, lastTouch.time - firstTouch.time, touchList);
                        } else if (volumeSliding) {
                            finishPosition(lastTouch.y - firstTouch.y, lastTouch.time - firstTouch.time, touchList);
                        }

                        // This runs after the mode handling, so a short movement can run a finish
                        // call and still count as a tap.
                        float airX = lastTouch.x - firstTouch.x;
                        float airY = lastTouch.y - firstTouch.y;
                        // A short movement counts as a tap
                        if (Math.abs(airX) < 10 && Math.abs(airY) < 10) {
                            resetTouchState();
                            if (RoomService.isRunning()) {
                                RoomService.getInstance().sendRoomTap(roomInfo.userid, roomNumber);
                            }
                            if (roomService != null) {
                                roomService.sendRoomTap(roomInfo.userid, roomNumber);
                            }
                            handleTap(event);

                        }
                    }

                    // Samples are cleared after every up or cancel, so the next gesture starts
                    // from its own first point.
                    clearTouches();
                    break;
            }
            return true;
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoResult(OtherUserData data) {
        // Only profile results for this room's host are used. Results for any other user are
        // ignored here.
        if (data.userid.equals(roomInfo.userid)) {
            if (data.user != null) {
                currentUser = data.user;
                refreshUserInfo();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onXiaMai(XiaMaiData data) {
        hideTopView();

        // Playback resumes and the camera stops only when beauty was enabled for the mic session.
        if (beautyEnabled) {
            startVideoPlayback();
            stopCameraPreview();
        }
    }

    private void stopRoom() {
        // The room is marked inactive first. Then the player is stopped before it is released, and
        // the socket is disconnected last.
        active = false;
        hideVideoLayout();
        stopPlayer();
        if (playerView != null) {
            playerView.release();
        }
        if (RoomService.isRunning()) {
            RoomService.getInstance().disconnect();
        }
        if (roomService != null) {
            roomService.disconnect();
        }

    }

    final void refreshProductList() {
        if (roomProductListView != null) {
            roomProductListView.setNowModule(95);
            roomProductListView.setRoomShowId(roomInfo.showid);
            roomProductListView.loadProducts(roomInfo.userid);
        }
    }

    private void refreshFollowState() {
        if (followView != null) {
            if (userDataHelper == null) {
                userDataHelper = new UserHelper(getApplication());
            }
            userDataHelper.queryUserInfo(roomInfo.userid);
        }

    }

    /**
     * Sends one emoji picked at random. An empty or null list sends nothing.
     */
    final void sendRandomEmoji() {
        ArrayList<EmojiSvgaItem> tmplist = EmojiFlavorHelper.getEmojiList(getResources());
        if (!ListUtil.isEmptyOrNull(tmplist)) {
            Random rand = new Random();
            // nextInt gives an index in [0, size). For example, 5 emojis give an index from 0 to
            // 4.
            int xiabiao = rand.nextInt(tmplist.size());
            if (RoomService.isRunning()) {
                RoomService.getInstance().sendEmoji(tmplist.get(xiabiao).tag);
            }
            if (roomService != null) {
                roomService.sendEmoji(tmplist.get(xiabiao).tag);
            }
        }
    }

    private void startVideoPlayback() {
        // Audio room modes don't play the CDN stream
        if (roomMode == 2 || roomMode == 3 || roomMode == 1) {
            return;
        }
        if (anchor) {
            return;
        }
        if (StringUtil.isEmptyOrNull(roomInfo.download_video_add)) {
            return;
        }
        // playCount > 0 means a source was already prepared. The player must be stopped and reset
        // before it accepts a new data source.
        if (playCount > 0) {
            stopPlayer();
            playerView.reset();
        }
        try {
            playerView.setDataSource(roomInfo.download_video_add);
        } catch (IOException e) {
        }
        // Hardware decoding is chosen if either H.264 or H.265 is supported. Otherwise the player
        // keeps its default decode mode.
        if (KSYHardwareDecodeWhiteList.getInstance().getCurrentStatus() == 12) {
            if (KSYHardwareDecodeWhiteList.getInstance().supportHardwareDecodeH264()) {
                playerView.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_HARDWARE);
            }
            if (KSYHardwareDecodeWhiteList.getInstance().supportHardwareDecodeH265()) {
                playerView.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_HARDWARE);
            }
        }
        playerView.setVideoScalingMode(2);
        playerView.setTimeout(5, 30);
        playerView.prepareAsync();
        // Marks the player as prepared, so the next call resets it first.
        playCount = 1;

    }

    private void clearTouches() {
        touchTracking = false;
        if (touchList != null) {
            touchList.clear();
        }
    }

    private void initRoomService() {
        resetPlayer();
        loadCoverImage();

        // The publisher and views are set up before the socket connects, so room messages arriving
        // after connect find them ready.
        initPublisher();
        bindRoomViews();
        if (RoomService.isRunning()) {
            RoomService.getInstance().setRoomId(roomId);
            RoomService.getInstance().setNickname(userCache.nickname);
            // Voice modes 1, 2 and 3 use the voice socket host. All other modes use the normal
            // host.
            if (roomMode == 2 || roomMode == 3 || roomMode == 1) {
                RoomService.getInstance().setHost(ApiUrls.websocketVoiceHost);
            } else {
                RoomService.getInstance().setHost(ApiUrls.websocketHost);
            }
            RoomService.getInstance().setRoomNumber(roomNumber);
            RoomService.getInstance().setToken(userCache.token);
            RoomService.getInstance().setUserId(userCache.userid);
            RoomService.getInstance().setUserNumber(userCache.usernumber);
            // Every setter runs before connect, so the connection starts with this room and user.
            RoomService.getInstance().connect();
        }
        if (roomService != null) {
            roomService.setRoomId(roomId);
            roomService.setNickname(userCache.nickname);
            if (roomMode == 2 || roomMode == 3 || roomMode == 1) {
                roomService.setHost(ApiUrls.websocketVoiceHost);
            } else {
                roomService.setHost(ApiUrls.websocketHost);
            }
            roomService.setRoomNumber(roomNumber);
            roomService.setToken(userCache.token);
            roomService.setUserId(userCache.userid);
            roomService.setUserNumber(userCache.usernumber);
            roomService.connect();
        }
        if (roomMode == 2 || roomMode == 3 || roomMode == 1) {
            // For voice modes the delayed task starts after 1000 ms and the video layout is
            // hidden. startVideoPlayback then returns early for these modes.
            runDelayed(new DelayedStartTask(this), 1000L);
            fadeOutGiftImage();
            hideVideoLayout();
        }

        startVideoPlayback();
        refreshFollowState();

    }

    private void stopStreaming() {
        if (agoraEngine != null) {
            // The flag is set before stopStream, so it is already true when the streamer reports
            // the stop.
            streamStopped = true;//已关闭推流
            agoraEngine.getStreamer().stopStream();
        }
    }

    private void clearRoomExtras() {
        // The game and bottom URLs are blanked, then roomInfo is passed to the web view again so
        // it picks up the empty values.
        roomInfo.game_url = "";
        roomInfo.bottom_url = "";
        roomWebView.setRoomInfo(roomInfo);
    }


    private void resumeRoomViews() {
        resumePlayback();
        // Beauty resumes only when it is enabled, mirroring the pause in onStop.
        if (beautyHelper != null && beautyEnabled) {
            beautyHelper.onResume();
        }
        if (roomWebView != null) {
            roomWebView.resume();
        }
        if (luxGiftView != null) {
            luxGiftView.resume();
        }
    }


}
