package com.bratetix.commonapp.module.room.anchor.normal;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.agora.AgoraController;
import com.bratetix.beauty.BeautyHelper;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.anchor.AnchorActivity;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.dialog.morefunction.MoreFunctionDialog;
import com.bratetix.commonapp.module.room.dialog.pk.all.PkAllDialog;
import com.bratetix.commonapp.module.room.dialog.pk.all.PkAllListData;
import com.bratetix.commonapp.module.room.extra.LxgbResultData;
import com.bratetix.commonapp.module.room.extra.NotifyMicUserData;
import com.bratetix.commonapp.module.room.extra.NotifyMicValueData;
import com.bratetix.commonapp.module.room.extra.PKValueView;
import com.bratetix.commonapp.module.room.extra.PkEndData;
import com.bratetix.commonapp.module.room.extra.PkOverData;
import com.bratetix.commonapp.module.room.extra.PkStartData;
import com.bratetix.commonapp.module.room.extra.PkTimeDownData;
import com.bratetix.commonapp.module.room.extra.PkValueData;
import com.bratetix.commonapp.module.room.extra.RoomUIInfoChangeData;
import com.bratetix.commonapp.module.room.extra.audio.RoomSettingChangedData;
import com.bratetix.commonapp.module.room.extra.lianmai.LianMaiExtraBmData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryEndData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryLoverResultData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryOverData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryReadyData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryStartData;
import com.bratetix.commonapp.module.room.extra.pk.PkDialog;
import com.bratetix.commonapp.module.room.extra.pk.muteview.PkMuteView;
import com.bratetix.commonapp.module.room.extra.webgame.ChouJiangGameWebRL;
import com.bratetix.commonapp.module.room.roomconnection.event.RepushStatusData;
import com.bratetix.commonapp.util.AppLog;
import com.bratetix.commonapp.widget.activity.share.RedPackShareResult;
import com.bratetix.commonapp.widget.dianpingpk.DianPingUserViewFull1v4;
import com.bratetix.commonapp.widget.mettingpk.MettingUserView;
import com.bratetix.commonapp.widget.view.board.H5BoardView;
import com.bratetix.commonapp.widget.view.edit.EditInputController;
import com.bratetix.commonapp.widget.view.edit.EditParentView;
import com.bratetix.commonapp.widget.view.roomadv.FloatAdvFL;
import com.bratetix.commonapp.widget.view.roombottomicon.RoomBottomIconView;
import com.bratetix.commonapp.widget.view.roomgame.RoomWebRL;
import com.bratetix.commonapp.widget.view.roomgift.RoomGiftRL;
import com.bratetix.commonapp.widget.view.roomguizu.GuiZuIconView;
import com.bratetix.commonapp.widget.view.roomguizu.GuiZuListView;
import com.bratetix.commonapp.widget.view.roommsg.RoomMsgRL;
import com.bratetix.commonapp.widget.view.roomuser.micwaituser.MicWaitUserRL;
import com.bratetix.commonapp.widget.view.roomuser.mix.MixUserListView;
import com.bratetix.commonapp.widget.view.roomuser.normal.RoomUserListRL;
import com.bratetix.commonapp.widget.view.showinggift.ShowingGiftRL;
import com.bratetix.commonapp.widget.view.task.DayTaskFloatView;
import com.bratetix.live.entity.HBQInfo;
import com.bratetix.live.entity.MicStatusInfo;
import com.bratetix.live.entity.PKValueInfo;
import com.bratetix.live.entity.RoomMicInviteEvent;
import com.ksyun.media.diversity.agorastreamer.agora.AgoraListener;
import com.ksyun.media.streamer.kit.KSYStreamerJava;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FullScreenPushActivity extends AnchorActivity implements KSYStreamerJava.OnInfoListener, KSYStreamerJava.OnErrorListener, AgoraListener, View.OnTouchListener {

    private static final String RTMP_TAG = "RTMP_TAG";

    private View overlayView;

    private H5BoardView boardView;
    private EditParentView editParentView;
    private ShowingGiftRL showingGiftView;
    private PkDialog pkDialog2;
    private ChouJiangGameWebRL chouJiangGame;
    private GuiZuIconView guiZuIconView;


    RoomWebRL roomWebView;
    private TextView nameText;
    private TextView statusText;
    private TextView countdownTextView;

    private LinearLayout actionLayout;
    private ImageView actionIcon;
    private ImageView backIcon;
    private ImageView cameraIcon;
    private DayTaskFloatView dayTaskFloatView;
    private TextView haoMaView;
    private RoomUserListRL roomUserListView;
    DianPingUserViewFull1v4 dianPingUserView;
    MixUserListView mixUserListView;
    GuiZuListView guiZuListView;
    RoomMsgRL msgView;
    MettingUserView mettingUserView;
    RoomGiftRL giftView;
    private PkMuteView pkMuteView;
    BeautyHelper beautyHelper;
    AgoraController agoraHelper;
    private FloatAdvFL floatAdvLayout;
    private MicWaitUserRL micWaitUserView;
    private EditInputController editDialog;
    MoreFunctionDialog moreFunctionDialog;
    private PKValueView pkValueView;

    private TextView shouhuNumText;

    boolean flagHc = false;
    private boolean flagSd;
    boolean isLinkedA;
    private String pkWinner;
    private double aspectRatio;

    private float floatRc = 0.60f;
    private float floatSc = 0.35f;
    private float floatTc = 0.35f;
    private float currentScale = 0.0f;

    boolean autoRefresh = true;
    private HBQInfo hbqInfo;
    RoomBottomIconView bottomIconView;

    private ArrayList<MicStatusInfo.User> micUsers;
    private ArrayList<MicStatusInfo.User> micStatusUserList;

    private View boardShareView;
    private PkAllDialog pkAllDialog;
    private boolean flagBd2 = false;
    private boolean flagEd2 = false;


    private int blurWidthPx;

    long lastTapTime = 0;
    long lastClickTime = 0;

    private boolean canShowClose = false;
    private PKValueInfo pkValueInfo;
    RelativeLayout giftAnimLayout;

    private ExecutorService executorService;
    UserCache userCache;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.anchorRL:
                // Opens the info dialog for the room owner's userid.
                showUserInfoDialog(roomInfo.userid, null);
                break;
            case R.id.iv_fileshare:
                showTipPopup();
                break;
            case R.id.iv_boardshare:
                if (boardView != null) {
                    boardView.openBoard(this, roomInfo.witeboard);
                }
                break;
            case R.id.iv_profile:
                showRoomAnnouncement();
                break;
            case R.id.iv_close:
                finish();
                break;
            //贡献点排行榜
            case R.id.pointLL:
                openRoomRank();
                break;
            // These checks are independent, not else-if. Several teardown calls can run on one
            // click, and stopPkMode runs twice when isLinkedA and flagSd are both true.
            case R.id.tv_duankai:
                if (flagHc) {
                    if (flagBd2) {
                        finishLianMai();
                    }
                    if (isLinkedA) {
                        stopPkMode();
                    }
                    if (flagSd) {
                        stopPkMode();
                    }
                    if (flagEd2) {
                    }
                }
                break;
            case R.id.renqiLL:
                // mixUserListView is tried first, then guiZuListView. If neither exists, the click
                // does nothing.
                if (mixUserListView != null) {
                    mixUserListView.showUserCard(clickUser);
                } else if (guiZuListView != null) {
                    guiZuListView.showUserCard(clickUser);
                }
                break;

            case R.id.shouhuLL:
                // Without mixUserListView, the guard list is refreshed instead of a card being
                // shown.
                if (mixUserListView != null) {
                    mixUserListView.showShouHuCard(clickUser);
                } else {
                    refreshShouHuList();
                }
                break;
            case R.id.shouhuIconView:
                refreshShouHuList();
                break;
            case R.id.tv_ready:
                // The countdown view is removed and its reference cleared before readyPush runs.
                giftAnimLayout.removeView(countdownTextView);
                countdownTextView = null;
                readyPush();
                break;

            case R.id.iv_ys_mall:
                refreshProductList();
                break;

            case R.id.pkMuteView:
                // Muting only applies when flagHc is set and one of isLinkedA or flagSd is true.
                // The view shows agoraHelper.muted as it reads after prepare.
                if (flagHc && (isLinkedA || flagSd)) {
                    agoraHelper.prepare();
                    pkMuteView.setMuteState(agoraHelper.muted);
                }
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseBitmapData(LianMaiExtraBmData data) {
        // A close bitmap event only triggers the blurred background.
        showBlurBackground();
    }


    @Override
    protected void onDestroy() {
        AppLog.debug("dev...onDestroy");
        if (editDialog != null) {
            editDialog.release();
        }
        releaseBoard();
        // The beauty config is saved before onDestory, while the helper has not yet been torn
        // down.
        if (beautyHelper != null) {
            beautyHelper.saveRoomBeautyConfig(this);
        }
        if (beautyHelper != null) {
            beautyHelper.onDestory();
        }
        // RTC and push are stopped here. releasePush only runs further down, after this stop.
        stopRtc();
        stopPush();
        if (flagBd2) {
            finishLianMai();
        }
        if (executorService != null) {
            // shutdown first refuses new tasks. shutdownNow then interrupts running tasks and
            // drops queued ones. The field is nulled so the service is not reused after this.
            executorService.shutdown();
            executorService.shutdownNow();
            executorService = null;
        }
        releaseGame();
        releaseBitmaps();
        releasePush();
        // super.onDestroy runs last, after all of this activity's own cleanup.
        super.onDestroy();

    }


    @Override
    public void onError(int what, int msg1, int msg2) {
        // Every error first stops the room service and the push, both the singleton and this
        // activity's instance. Only then is the code sorted for logging and for choosing which
        // message to show.
        if (RoomService.isRunning()) {
            RoomService.instance().stop();
        }

        if (roomService != null) {
            roomService.stop();
        }
        stopPush();

        // Network, connect and publish codes show the RTMP error. Encoder, camera and audio
        // recorder codes show the device error. Any code not listed here also falls back to the
        // RTMP error.
        switch (what) {
            case -1009:
                Log.d(RTMP_TAG, "KSY_STREAMER_ERROR_DNS_PARSE_FAILED");
                showRtmpError();
                break;
            case -1006:
                Log.d(RTMP_TAG, "KSY_STREAMER_ERROR_CONNECT_FAILED");
                showRtmpError();
                break;
            case -1010:
                Log.d(RTMP_TAG, "KSY_STREAMER_ERROR_PUBLISH_FAILED");
                showRtmpError();
                break;
            case -1007:
                Log.d(RTMP_TAG, "KSY_STREAMER_ERROR_CONNECT_BREAKED");
                showRtmpError();
                break;
            case -2004:
                //音视频同步错误，为错误消息的第二参数，描述了音视频差值的绝对值（ms）
                Log.d(RTMP_TAG, "KSY_STREAMER_ERROR_AV_ASYNC " + msg1 + "ms");
                showRtmpError();
                break;
            case -1003:
                Log.d(RTMP_TAG, "KSY_STREAMER_VIDEO_ENCODER_ERROR_UNKNOWN");
                showDeviceConnectError();
                break;
            case -1004:
                Log.d(RTMP_TAG, "KSY_STREAMER_VIDEO_ENCODER_ERROR_UNSUPPORTED");
                showDeviceConnectError();
                break;
            case -1011:
                Log.d(RTMP_TAG, "KSY_STREAMER_AUDIO_ENCODER_ERROR_UNKNOWN");
                showDeviceConnectError();
                break;
            case -1008:
                Log.d(RTMP_TAG, "KSY_STREAMER_AUDIO_ENCODER_ERROR_UNSUPPORTED");
                showDeviceConnectError();
                break;
            case -2001:
                Log.d(RTMP_TAG, "KSY_STREAMER_CAMERA_ERROR_UNKNOWN");
                showDeviceConnectError();
                break;
            case -2002:
                Log.d(RTMP_TAG, "KSY_STREAMER_CAMERA_ERROR_START_FAILED");
                showDeviceConnectError();
                break;
            case -2006:
                Log.d(RTMP_TAG, "KSY_STREAMER_CAMERA_ERROR_SERVER_DIED");
                showDeviceConnectError();
                break;
            case -2007:
                Log.d(RTMP_TAG, "KSY_STREAMER_CAMERA_ERROR_EVICTED");
                showDeviceConnectError();
                break;
            case -2005:
                Log.d(RTMP_TAG, "KSY_STREAMER_AUDIO_RECORDER_ERROR_UNKNOWN");
                showDeviceConnectError();
                break;
            case -2003:
                Log.d(RTMP_TAG, "KSY_STREAMER_AUDIO_RECORDER_ERROR_START_FAILED");
                showDeviceConnectError();
                break;
            default:
                Log.d(RTMP_TAG, "what=" + what + " msg1=" + msg1 + " msg2=" + msg2);
                showRtmpError();
                break;
        }
    }

    @Override
    public void onInfo(int what, int msg1, int msg2) {
        switch (what) {
            case 3001:
                Log.d(RTMP_TAG, "KSY_STREAMER_FRAME_SEND_SLOW " + msg1 + "ms");
                break;
            case 3002:
                // msg1 is divided by 1000 before it is joined to the string, and the division is
                // on ints, so it truncates. For example, 1536999 logs as 1536kbps.
                Log.d(RTMP_TAG, "BW raise to " + msg1 / 1000 + "kbps");
                break;
            case 3003:
                Log.d(RTMP_TAG, "BW drop to " + msg1 / 1000 + "kpbs");
                break;
            case 1:
                Log.d(RTMP_TAG, "KSY_STREAMER_OPEN_FILE_SUCCESS");
                break;
            // The stream is open. A verbose message is posted to the chat view, then the room
            // service is started with its pusher disabled. This is done for both the singleton and
            // the instance field, each only when present.
            case 0:
                Log.d(RTMP_TAG, "KSY_STREAMER_OPEN_STREAM_SUCCESS");
                getVerboseInfo().setMsg(getResources().getString(R.string.rtmp_connect_success));
                msgView.addVerboseMsg(getVerboseInfo());
                onStreamOpened();

                if (RoomService.isRunning()) {
                    RoomService.instance().start();
                    RoomService.instance().getPusher().setEnabled(false);
                }
                if (roomService != null) {
                    roomService.start();
                    roomService.getPusher().setEnabled(false);
                }
                break;

            case 1000:
                Log.d(RTMP_TAG, "KSY_STREAMER_CAMERA_INIT_DONE");
                break;
            default:
                Log.d(RTMP_TAG, "OnInfo: " + what + " msg1: " + msg1 + " msg2: " + msg2);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While agoraHelper exists and flagHc is set, the volume keys adjust the music stream.
        // They return true, so the default key handling never runs. In any other state the key
        // goes to super.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && agoraHelper != null && flagHc) {
            AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && agoraHelper != null && flagHc) {
            AudioManager audioManager1 = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
            audioManager1.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLxgbResult(LxgbResultData data) {
        // The new state is kept first, then pushed to the dialog and the user list so they match
        // the tip.
        lxgbOn = data.isLxgbOn;
        if (lxgbOn) {
            showTip(getResources().getString(R.string.Function_tip_lxgb_on));
        } else {
            showTip(getResources().getString(R.string.Function_tip_lxgb_off));
        }
        if (moreFunctionDialog != null) {
            moreFunctionDialog.setLxgbOn(lxgbOn);
        }
        if (roomUserListView != null) {
            roomUserListView.refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarryEnded(MarryEndData data) {
        tryRestartWanView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarryLoverResulted(MarryLoverResultData data) {
        tryRestartWanView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarryOvered(MarryOverData data) {
        resetMicState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarryReadyed(MarryReadyData data) {
        tryRestartWanView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarryStarted(MarryStartData data) {
        tryRestartWanView();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMicUsersChange(NotifyMicUserData data) {
        AppLog.debug("dev...onMicUsersChange");
        // Only the first existing view is used: dianPingUserView, then mettingUserView, then the
        // plain lists. A null or empty wait list shows a count of 0, so size() is never called on
        // null.
        if (dianPingUserView != null) {
            dianPingUserView.refresh();
            if (micWaitUserView != null) {
                micWaitUserView.setWaitUsers(dianPingUserView.getWaitUses());
            }

            boolean hasMic = dianPingUserView.hasMic();
            if (ListUtil.isEmptyOrNull(dianPingUserView.getWaitUses())) {
                bottomIconView.setMicCount(0, hasMic);
            } else {
                bottomIconView.setMicCount(dianPingUserView.getWaitUses().size(), hasMic);
            }
            giftView.updateMicUsers(roomInfo, dianPingUserView.getMicUsers());
        } else if (mettingUserView != null) {
            mettingUserView.refresh();
            if (micWaitUserView != null) {
                micWaitUserView.setWaitUsers(mettingUserView.getWaitUses());
            }

            boolean hasMic = mettingUserView.hasMic();
            if (ListUtil.isEmptyOrNull(mettingUserView.getWaitUses())) {
                bottomIconView.setMicCount(0, hasMic);
            } else {
                bottomIconView.setMicCount(mettingUserView.getWaitUses().size(), hasMic);
            }
            giftView.updateMicUsers(roomInfo, mettingUserView.getMicUsers());
        } else {
            giftView.updateMicUsers(roomInfo, micStatusUserList);
            if (micWaitUserView != null) {
                micWaitUserView.setWaitUsers(micUsers);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    //更新音量大小
    public void onMicValueChanged(NotifyMicValueData data) {
        AppLog.debug("dev...onMicValueChanged");
        // micType 1 and 2 update dianPingUserView and micType 3 updates mettingUserView. There is
        // no null check, so the view matching the type must already exist. Other types are
        // ignored.
        if (micType == 2 || micType == 1) {
            dianPingUserView.onMicValueUpdated();
        } else if (micType == 3) {
            mettingUserView.onMicValueUpdated();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNeedRepush(RepushStatusData data) {
        canShowClose = data.canShowClose;
        // The RTC engine is resumed before the push restarts.
        agoraHelper.getRtc().onResume();
        startPush();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkAllListResult(PkAllListData data) {
        if (pkAllDialog != null && pkAllDialog.isShowing()) {
            pkAllDialog.setData(data.list);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkEnded(PkEndData data) {
        // The stored pkWinner goes to both the PK state and the web view. onPkStarted passes null
        // instead.
        updatePkState(pkWinner);
        if (roomWebView != null) {
            roomWebView.setPKYuYanJiaWinner(pkWinner);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkOvered(PkOverData data) {
        // Any pending PK is finished before the PK views are reset.
        finishPkIfPending();
        resetPkView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkStarted(PkStartData data) {
        updatePkState(null);

        if (pkDialog2 != null && pkDialog2.isShowing()) {
            pkDialog2.cancel();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkTimeDone(PkTimeDownData data) {
        // The start and end flags are checked separately. If both are set, the service is paused
        // and then the PK mode is stopped.
        if (data.isStartTime) {
            pauseService();
        }
        if (data.isEndTime) {
            stopPkMode();
            finishPkIfPending();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkValueChange(PkValueData data) {
        // The values come from the pkValueInfo field, not from the event payload.
        pkValueView.update(pkValueInfo.from, pkValueInfo.to);
        pkValueView.update(pkValueInfo.usersfrom, pkValueInfo.usersto);
    }

    /**
     * ASYNC mode runs this off the main thread. Status 0 completes the red pack by hbqInfo.sid and
     * status 1 treats it as grabbed. Any other status is ignored.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onRedPackShared(RedPackShareResult result) {
        if (result.status == 0) {
            likeYyDialogListener.onRedPackDone(hbqInfo.sid);
        } else if (result.status == 1) {
            onRedPackGrabbed(hbqInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomMicInviteEvent(RoomMicInviteEvent event) {
        showShangmaiInvite(event.from_userid);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomSettingChanged(RoomSettingChangedData data) {
        showPassword();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomUIChange(RoomUIInfoChangeData data) {
        AppLog.debug("dev...onRoomUIChange");
        // A null or empty view count shows "0" and skips formatViewNum.
        if (StringUtil.isEmptyOrNull(data.viewnum)) {
            statusText.setText("0");
        } else {
            statusText.setText(formatViewNum(data.viewnum));
        }
        if (shouhuNumText != null) {
            shouhuNumText.setText(data.shouhunum);
        }

        if (mixUserListView != null) {
            mixUserListView.setShouHuNum(data.shouhunum);
            mixUserListView.setUserNum(data.viewnum);//该处更改了观看人数
            mixUserListView.setGuiZuNum(data.guizunum);
        }
        if (guiZuIconView != null) {
            guiZuIconView.setCount(data.guizunum);
        }
        if (guiZuListView != null) {
            guiZuListView.update(data.viewnum, data.guizunum);
        }
        // The adverts are handed to the layout, then cleared from the event so the event no longer
        // holds the list.
        floatAdvLayout.setAdvs(data.roomadvs);
        data.roomadvs = null;
        // The name is only replaced when roompoint is non-empty and nameText exists.
        if (!StringUtil.isEmptyOrNull(data.roompoint) && nameText!=null) {
            nameText.setText(data.roompoint);
        }
        hideTeamPkPanel();
    }

    @Override
    public void onSelfLeave() {
        // Leaving only does work when isLinkedA or flagSd is set. runOnUiThread runs LeaveTask at
        // once on the main thread, and otherwise posts it there.
        if (isLinkedA || flagSd) {
            stopPkMode();
            runOnUiThread(new LeaveTask(this));
        }
    }

}
