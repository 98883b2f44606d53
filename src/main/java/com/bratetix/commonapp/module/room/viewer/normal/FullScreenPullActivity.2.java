package com.bratetix.commonapp.module.room.viewer.normal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bratetix.agora.AgoraController;
import com.bratetix.beauty.BeautyHelper;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.txt.TipCache;
import com.bratetix.commonapp.module.livelist.hot.HotLiveStatus;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.module.room.dialog.game.DaShangData;
import com.bratetix.commonapp.module.room.dialog.game.DaShangDialog;
import com.bratetix.commonapp.module.room.extra.NotifyMicUserData;
import com.bratetix.commonapp.module.room.extra.NotifyMicValueData;
import com.bratetix.commonapp.module.room.extra.PkEndData;
import com.bratetix.commonapp.module.room.extra.PkOverData;
import com.bratetix.commonapp.module.room.extra.PkStartData;
import com.bratetix.commonapp.module.room.extra.PkTimeDownData;
import com.bratetix.commonapp.module.room.extra.RoomCloseView;
import com.bratetix.commonapp.module.room.extra.VideoPauseData;
import com.bratetix.commonapp.module.room.extra.lianmai.LianMaiExtraBmData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryEndData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryLoverResultData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryOverData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryReadyData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryStartData;
import com.bratetix.commonapp.module.room.extra.likeyy.ZhuChiPushData;
import com.bratetix.commonapp.module.room.extra.wan.viewer.WanListView;
import com.bratetix.commonapp.module.room.viewer.ViewerActivity;
import com.bratetix.commonapp.module.shop.activity.fansgroup.ShowFGListEvent;
import com.bratetix.commonapp.module.shop.activity.shouhu.ShouHuBuyResult;
import com.bratetix.commonapp.module.user.UserHelper;
import com.bratetix.commonapp.module.yushang.view.product.RoomProductListView;
import com.bratetix.commonapp.widget.dianpingpk.DianPingUserViewFull1v4;
import com.bratetix.commonapp.widget.mettingpk.MettingUserView;
import com.bratetix.commonapp.widget.view.board.H5BoardView;
import com.bratetix.commonapp.widget.view.edit.EditInputController;
import com.bratetix.commonapp.widget.view.redpack.FaHongBaoRL;
import com.bratetix.commonapp.widget.view.roombottomicon.RoomBottomIconView;
import com.bratetix.commonapp.widget.view.roomgift.RoomGiftRL;
import com.bratetix.commonapp.widget.view.roomguizu.GuiZuListView;
import com.bratetix.commonapp.widget.view.roomlux.LuxGiftView;
import com.bratetix.commonapp.widget.view.roomshouhu.ShouHuListView;
import com.bratetix.commonapp.widget.view.roomuser.adminuser.AdminUserRL;
import com.bratetix.commonapp.widget.view.roomuser.adminuser.BlackUserRL;
import com.bratetix.commonapp.widget.view.roomuser.micwaituser.MicWaitUserRL;
import com.bratetix.commonapp.widget.view.roomuser.mix.MixUserListView;
import com.bratetix.commonapp.widget.view.usercard.UserCardRL;
import com.bratetix.live.entity.GameWinInfo;
import com.bratetix.live.entity.MicStatusInfo;
import com.ksyun.media.diversity.agorastreamer.agora.AgoraListener;
import com.ksyun.media.player.KSYTextureView;
import com.ksyun.media.streamer.kit.KSYStreamerJava;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FullScreenPullActivity extends ViewerActivity implements ViewPager.OnPageChangeListener, KSYStreamerJava.OnInfoListener, KSYStreamerJava.OnErrorListener, AgoraListener, View.OnTouchListener {
    private UserHelper userDataHelper;
    private boolean roomJoined;
    private boolean pkActive;
    RoomGiftRL roomGiftView;
    private TextView shouHuNumView;
    private EditInputController editDialog;
    private boolean roomSwitchReady = false;
    private int switchCount = 0;
    private WanListView wanListView;
    private FaHongBaoRL faHongBaoView;
    private ShouHuListView shouHuListView;
    GuiZuListView guiZuListView;
    private DaShangDialog daShangDialog;

    private ArrayList<MicStatusInfo.User> waitUsers;
    private int gameCountdown;
    private BlackUserRL blackUserView;
    private UserCardRL userCardView;
    private AdminUserRL adminUserView;
    private float endSize;
    private int micSlotCount;
    MixUserListView mixUserListView;
    private MicWaitUserRL micWaitUserView;
    private H5BoardView h5BoardView;
    DianPingUserViewFull1v4 dianPingUserView;
    private TipCache tipCache;
    ImageView coverImageView;
    private boolean pendingRefresh;
    private ArrayList<MicStatusInfo.User> micUsers;
    private RoomProductListView roomProductListView;
    private String pkInfo;
    private RoomCloseView roomCloseView;
    private ExecutorService executorService;
    MettingUserView mettingUserView;
    LuxGiftView luxGiftView;
    private SurfaceView cameraSurface;
    private int micIndex;
    private RelativeLayout contentLayout;
    private String pushUrl;
    private boolean anchorPaused;
    private View marryRootView;
    private RelativeLayout modeLayout;
    private int pendingCount;
    RoomBottomIconView bottomIconView;

    /**
     * super.onClick runs first for every id, and the cases below only add this screen's own
     * handling.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_profile:
                showProfile();
                break;
            case R.id.iv_ys_mall:
                refreshProductList();
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_fileshare:
                showTipPopup();
                break;
            case R.id.iv_boardshare:
                if (h5BoardView != null) {
                    h5BoardView.shareBoard(this, roomInfo.witeboard);
                }
                break;
            case R.id.pointLL:
                showPointList();
                break;
            // The mixed user list is preferred, then the noble list. If neither view exists the
            // tap does nothing.
            case R.id.renqiLL:
                if (mixUserListView != null) {
                    mixUserListView.showRenQiList(roomNumber);
                } else if (guiZuListView != null) {
                    guiZuListView.showGuiZuList(roomNumber);
                }
                break;
            case R.id.tv_anchor_shouhu:
                openShouHuActivity();
                break;
            case R.id.shouhuIconView:
                openShouHuList();
                break;
            // Without a mixed user list, the guard list opens directly.
            case R.id.shouhuLL:
                if (mixUserListView != null) {
                    mixUserListView.showShouHuList(roomNumber);
                } else {
                    openShouHuList();
                }
                break;
            case R.id.tv_anchor_follow_status:
                followAnchor(roomInfo.userid, roomNumber, roomInfo.nickname);
                break;
            case R.id.pkMuteView:
                if (!pkMuteDisabled) {
                    boolean active = pkActive;
                }
                break;
            // Only an anchor can leave the room service from this button.
            case R.id.tv_duankai:
                if (anchor) {
                    leaveRoomService();
                }
                break;
            case R.id.anchorRL:
                showUserCard(roomInfo.userid, null);
                break;
        }
    }


    /**
     * Selections are ignored until page 1 has been shown once, so settling on the middle page
     * never switches rooms. After that, page 0 opens room_top and page 2 opens room_bottom, and
     * page 1 does nothing.
     */
    @Override
    public void onPageSelected(int position) {
        if (!roomSwitchReady) {
            if (position == 1) {//只有在翻到中间的页面时，才算改变触发标志
                roomSwitchReady = true;
            }
            return;
        }
        String theRoomNumber = null;
        String cover = null;
        if (position == 0) {
            theRoomNumber = roomInfo.room_top;
            cover = roomInfo.room_top_upload_cover;
        } else if (position == 2) {
            theRoomNumber = roomInfo.room_bottom;
            cover = roomInfo.room_bottom_upload_cover;
        }
        // An empty or null neighbour room number means no switch, and the current room keeps
        // playing. Otherwise the current room is stopped before the next room's activity is
        // started.
        if (!StringUtil.isEmptyOrNull(theRoomNumber)) {
            stopRoom();
            Intent intent = new Intent();
            intent.putExtra("ROOMNUMBER", theRoomNumber);
            intent.putExtra("ROOMQUICKSKIP", true);
            intent.putExtra("THISCOVER", cover);
            WatchLiveActivity.startFrom(this, intent);
            overridePendingTransition(R.anim.activity_in_alpha, R.anim.activity_out_alpha);
        }
    }



    /**
     * The first existing view among dianPingUserView and mettingUserView supplies the mic and wait
     * lists, and the plain micUsers and waitUsers fields are used only when neither exists. A null
     * or empty wait list counts as 0, so size() is never called on null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMicUsersChange(NotifyMicUserData data) {
        if (dianPingUserView != null) {
            dianPingUserView.refreshUsers();
            if (micWaitUserView != null) {
                micWaitUserView.setWaitUsers(dianPingUserView.getWaitUses());
            }
            boolean selfOn = dianPingUserView.isSelfOnMic();
            if (ListUtil.isEmptyOrNull(dianPingUserView.getWaitUses())) {
                bottomIconView.updateMicWaitCount(0, selfOn);
            } else {
                bottomIconView.updateMicWaitCount(dianPingUserView.getWaitUses().size(), selfOn);
            }
            roomGiftView.setMicUsers(roomInfo, dianPingUserView.getMicUsers());
        } else if (mettingUserView != null) {
            mettingUserView.refreshUsers();
            if (micWaitUserView != null) {
                micWaitUserView.setWaitUsers(mettingUserView.getWaitUses());
            }
            boolean selfOn = mettingUserView.isSelfOnMic();
            if (ListUtil.isEmptyOrNull(mettingUserView.getWaitUses())) {
                bottomIconView.updateMicWaitCount(0, selfOn);
            } else {
                bottomIconView.updateMicWaitCount(mettingUserView.getWaitUses().size(), selfOn);
            }
            roomGiftView.setMicUsers(roomInfo, mettingUserView.getMicUsers());
        } else {
            roomGiftView.setMicUsers(roomInfo, micUsers);
            if (ListUtil.isEmptyOrNull(waitUsers)) {
                bottomIconView.updateWaitCount(0);
            } else {
                bottomIconView.updateWaitCount(waitUsers.size());
            }
            // In the fallback branch the wait panel is filled only when shouldShowWaitUsers allows
            // it, while the bottom count is always updated.
            if (shouldShowWaitUsers()) {
                if (micWaitUserView != null) {
                    micWaitUserView.setWaitUsers(waitUsers);
                }
            }
        }

    }

    /**
     * Modes 1 and 2 refresh dianPingUserView and mode 3 refreshes mettingUserView, with no null
     * check. The matching view must already exist whenever roomMode has one of these values. Any
     * other mode ignores the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMicValueChanged(NotifyMicValueData data) {
        if (roomMode == 2 || roomMode == 1) {
            dianPingUserView.refreshMicValues();
        } else if (roomMode == 3) {
            mettingUserView.refreshMicValues();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarryReadyed(MarryReadyData data) {
        updateMarryView();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarryStarted(MarryStartData data) {
        updateMarryView();
    }


    /**
     * Only the marry-over event resets the whole room state, and the other marry events just
     * redraw the marry view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarryOvered(MarryOverData data) {
        resetRoomState();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarryLoverResulted(MarryLoverResultData data) {
        updateMarryView();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarryEnded(MarryEndData data) {
        updateMarryView();
    }

    boolean backEnabled;


    /**
     * Each panel's handleBackPress is called before the && with canBack, so every open panel gets
     * its back handling on the same press even after an earlier one refused. The activity only
     * closes if every panel returns true and backEnabled is set.
     */
    @Override
    public void onBackPressed() {
        boolean canBack = true;
        if (shouHuListView != null && !shouHuListView.handleBackPress()) {
            canBack = false;
        }
        if (adminUserView != null) {
            canBack = adminUserView.handleBackPress() && canBack;
        }
        if (blackUserView != null) {
            canBack = blackUserView.handleBackPress() && canBack;
        }
        if (userCardView != null) {
            canBack = userCardView.handleBackPress() && canBack;
        }
        if (guiZuListView != null) {
            canBack = guiZuListView.handleBackPress() && canBack;
        }
        if (faHongBaoView != null) {
            canBack = faHongBaoView.handleBackPress() && canBack;
        }
        if (mixUserListView != null) {
            canBack = mixUserListView.handleBackPress() && canBack;
        }
        if (wanListView != null) {
            canBack = wanListView.handleBackPress() && canBack;
        }
        if (roomGiftView != null) {
            canBack = roomGiftView.handleBackPress() && canBack;
        }
        if (h5BoardView != null) {
            canBack = h5BoardView.handleBackPress() && canBack;
        }

        if (roomProductListView != null) {//当前的产品列表对象
            canBack = roomProductListView.handleBackPress() && canBack;
        }
        // While backEnabled is false, back never leaves the activity and only resets the touch
        // state.
        if (!backEnabled) {
            resetTouchState();
            canBack = false;
        }
        if (canBack) {
            super.onBackPressed();
        }
    }

    BeautyHelper beautyHelper;

    /**
     * The guard flag is set on the local room info, and a UI change is then posted so the room
     * views redraw with the new status.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyShouHuResult(ShouHuBuyResult result) {
        roomInfo.isGuard = true;
        getRoomUIInfoChangeData().post();//刷新房间信息
    }



    @Override
    protected void onPause() {
        super.onPause();
    }

    boolean anchor = false;
    boolean pushEnabled = false;
    AgoraController agoraEngine;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseBitmapData(LianMaiExtraBmData data) {
        refreshCover();
    }

    Bitmap pendingBitmap;

    /**
     * The status event reaches every subscriber. Only the instance whose hashCode the status
     * carries shows the close view with the returned list, and other instances ignore it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHotLiveStatus(HotLiveStatus status) {
        if (status.hashCode != hashCode()) {
            return;
        }
        roomCloseView.setList(status.livelist);
        roomCloseView.show();
    }

    Bitmap coverBitmap;
    Bitmap extraBitmap;

    /**
     * The beauty config is saved before the helper's onDestory. The room service is left only by
     * an anchor that actually joined. super.onDestroy runs last, after this class has released its
     * own player, executor, views, bitmaps and Agora engine.
     */
    @Override
    protected void onDestroy() {
        if (editDialog != null) {
            editDialog.release();
        }
        unregisterSettingsObserver();
        if (beautyHelper != null) {
            beautyHelper.saveRoomBeautyConfig(this);
        }
        if (beautyHelper != null) {
            beautyHelper.onDestory();
        }

        if (anchor && roomJoined) {
            leaveRoomService();
        }
        stopCameraPreview2();
        if (playerView != null) {
            playerView.stop();
            playerView.release();
        }

        // The field is set to null so that a later call to this method skips the executor.
        if (executorService != null) {
            executorService.shutdown();
            executorService.shutdownNow();
            executorService = null;
        }

        releaseRoomViews();
        recycleBitmaps();
        releaseAgora();

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkStarted(PkStartData data) {
        refreshPkView(null);
    }

    /**
     * Pk-over clears the PK state and the room extras. Pk-end instead redraws the PK view from the
     * stored pkInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkOvered(PkOverData data) {
        resetPkState();
        clearRoomExtras();
    }

    /**
     * Countdown ticks are ignored unless the event marks the end time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkTimeDone(PkTimeDownData data) {
        if (data.isEndTime) {
            resetPkState();
        }
    }



    private boolean pkMuteDisabled;
    private TextView countTextView;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkEnded(PkEndData data) {
        refreshPkView(pkInfo);
    }

    /**
     * The dialog and its listener are created once and reused. Each event only replaces the gift
     * and shows the dialog again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNeedDaShang(DaShangData data) {
        if (daShangDialog == null) {
            daShangDialog = new DaShangDialog(this);
            daShangDialog.setListener(new DaShangDialogListener(this));
        }
        GameWinInfo info = data.info;
        daShangDialog.setGift(info.getGiftid(), info.getGiftimg(), info.getGiftprice());
        daShangDialog.show();
    }

    /**
     * The volume keys are taken over only for an anchor with an Agora engine, and then
     * STREAM_MUSIC is adjusted with the system volume UI and sound. Returning true consumes the
     * key so the default handling does not also run, and all other keys go to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && agoraEngine != null && anchor) {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // 增大音量
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && agoraEngine != null && anchor) {
            // 降低音量
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    KSYTextureView playerView;

    /**
     * Info codes are only logged and never change state. For the bandwidth cases msg1 is divided
     * by 1000 with integer division, so 1500000 logs as 1500 and 1999 logs as 1.
     */
    @Override
    public void onInfo(int what, int msg1, int msg2) {
        switch (what) {
            case 0:
                Log.d("RTMP_TAG", "KSY_STREAMER_OPEN_STREAM_SUCCESS");
                break;
            case 3001:
                Log.d("RTMP_TAG", "KSY_STREAMER_FRAME_SEND_SLOW " + msg1 + "ms");
                break;
            case 3002:
                Log.d("RTMP_TAG", "BW raise to " + msg1 / 1000 + "kbps");
                break;
            case 1000:// KSYStreamer.KSY_STREAMER_CAMERA_INIT_DONE
                Log.d("RTMP_TAG", "KSY_STREAMER_CAMERA_INIT_DONE");
                break;
            case 3003:
                Log.d("RTMP_TAG", "BW drop to " + msg1 / 1000 + "kpbs");
                break;
            case 1:
                Log.d("RTMP_TAG", "KSY_STREAMER_OPEN_FILE_SUCCESS");
                break;
            default:
                Log.d("RTMP_TAG", "OnInfo: " + what + " msg1: " + msg1 + " msg2: " + msg2);
                break;
        }
    }

    /**
     * Camera, audio recorder and encoder codes go to onStreamDeviceError. The listed network codes
     * and any code not listed here go to onStreamNetError, so a new or unknown code is handled as
     * a network failure.
     */
    @Override
    public void onError(int what, int msg1, int msg2) {
        switch (what) {
            case -2002:
                Log.d("RTMP_TAG", "KSY_STREAMER_CAMERA_ERROR_START_FAILED");
                onStreamDeviceError();
                break;
            case -2007:
                Log.d("RTMP_TAG", "KSY_STREAMER_CAMERA_ERROR_EVICTED");
                onStreamDeviceError();
                break;
            case -2006:
                Log.d("RTMP_TAG", "KSY_STREAMER_CAMERA_ERROR_SERVER_DIED");
                onStreamDeviceError();
                break;
            case -2001:
                Log.d("RTMP_TAG", "KSY_STREAMER_CAMERA_ERROR_UNKNOWN");
                onStreamDeviceError();
                break;
            case -2003:
                Log.d("RTMP_TAG", "KSY_STREAMER_AUDIO_RECORDER_ERROR_START_FAILED");
                onStreamDeviceError();
                break;
            case -2005:
                Log.d("RTMP_TAG", "KSY_STREAMER_AUDIO_RECORDER_ERROR_UNKNOWN");
                onStreamDeviceError();
                break;
            case -1008:
                Log.d("RTMP_TAG", "KSY_STREAMER_AUDIO_ENCODER_ERROR_UNSUPPORTED");
                onStreamDeviceError();
                break;
            case -1011:
                Log.d("RTMP_TAG", "KSY_STREAMER_AUDIO_ENCODER_ERROR_UNKNOWN");
                onStreamDeviceError();
                break;
            // 视频编码出错
            case -1004:
                Log.d("RTMP_TAG", "KSY_STREAMER_VIDEO_ENCODER_ERROR_UNSUPPORTED");
                onStreamDeviceError();
                break;
            case -1003:
                Log.d("RTMP_TAG", "KSY_STREAMER_VIDEO_ENCODER_ERROR_UNKNOWN");
                onStreamDeviceError();
                break;
            case -2004:
                Log.d("RTMP_TAG", "KSY_STREAMER_ERROR_AV_ASYNC " + msg1 + "ms");
                onStreamNetError();
                break;
            case -1009:
                Log.d("RTMP_TAG", "KSY_STREAMER_ERROR_DNS_PARSE_FAILED");
                onStreamNetError();
                break;
            case -1006:
                Log.d("RTMP_TAG", "KSY_STREAMER_ERROR_CONNECT_FAILED");
                onStreamNetError();
                break;
            case -1010:
                Log.d("RTMP_TAG", "KSY_STREAMER_ERROR_PUBLISH_FAILED");
                onStreamNetError();
                break;
            case -1007:
                Log.d("RTMP_TAG", "KSY_STREAMER_ERROR_CONNECT_BREAKED");
                onStreamNetError();
                break;
            default:
                Log.d("RTMP_TAG", "what=" + what + " msg1=" + msg1 + " msg2=" + msg2);
                onStreamNetError();
                break;
        }
    }

    /**
     * Ignored unless pushEnabled is set. The player is stopped before streaming to pushUrl begins.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetRoomPushAdded(ZhuChiPushData data) {
        if (pushEnabled) {
            stopPlayer();
            fadeOutGiftImage();
            startStream2(pushUrl);
        }
    }

    /**
     * isOn describes the anchor's video being on, so the paused flag is its inverse.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnchorPauseStatus(VideoPauseData data) {
        anchorPaused = !data.isOn;
        updatePauseView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallToShowFGList(ShowFGListEvent event) {
        if (mixUserListView != null) {
            mixUserListView.showFansGroupList(roomNumber);
        }
    }
}
