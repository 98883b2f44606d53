package com.bratetix.commonapp.module.room.anchor.normal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.anchor.AnchorActivity;
import com.bratetix.commonapp.module.room.anchor.start.AnchorStartHelper;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.dialog.morefunction.MoreFunctionDialog;
import com.bratetix.commonapp.module.room.extra.NotifyMicUserData;
import com.bratetix.commonapp.module.room.extra.ScreenBgBitmapData;
import com.bratetix.commonapp.module.room.extra.audio.dialog.AudioMicDialog;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryExtraBmData;
import com.bratetix.commonapp.module.room.extra.pk.PkExtraBmData;
import com.bratetix.commonapp.module.room.extra.pk.PkInviteDialog;
import com.bratetix.commonapp.module.room.extra.pk.muteview.PkMuteView;
import com.bratetix.commonapp.module.room.extra.wan.viewer.WanListView;
import com.bratetix.commonapp.module.room.extra.webgame.ChouJiangGameWebRL;
import com.bratetix.commonapp.module.yushang.view.product.RoomProductListView;
import com.bratetix.commonapp.pojo.gift.Gift;
import com.bratetix.commonapp.router.activity.ActivityRouter;
import com.bratetix.commonapp.util.AppLog;
import com.bratetix.commonapp.widget.dianpingpk.DianPingUserViewFull1v4;
import com.bratetix.commonapp.widget.mettingpk.MettingUserView;
import com.bratetix.commonapp.widget.view.edit.EditInputController;
import com.bratetix.commonapp.widget.view.redpack.FaHongBaoRL;
import com.bratetix.commonapp.widget.view.redpack.RedPackFramLayout;
import com.bratetix.commonapp.widget.view.redpack.ServiceRedPackFramLayout;
import com.bratetix.commonapp.widget.view.roomadv.FloatAdvFL;
import com.bratetix.commonapp.widget.view.roombottomicon.RoomBottomIconView;
import com.bratetix.commonapp.widget.view.roomedit.RoomEditView;
import com.bratetix.commonapp.widget.view.roomgame.RoomWebRL;
import com.bratetix.commonapp.widget.view.roomgame.Touch;
import com.bratetix.commonapp.widget.view.roomgift.GiftReceUser;
import com.bratetix.commonapp.widget.view.roomgift.RoomGiftRL;
import com.bratetix.commonapp.widget.view.roomguizu.GuiZuIconView;
import com.bratetix.commonapp.widget.view.roomguizu.GuiZuListView;
import com.bratetix.commonapp.widget.view.roomlux.LuxGiftView;
import com.bratetix.commonapp.widget.view.roomlux.path.PathImageTouchView;
import com.bratetix.commonapp.widget.view.roommsg.RoomMsgRL;
import com.bratetix.commonapp.widget.view.roomshouhu.ShouHuIconView;
import com.bratetix.commonapp.widget.view.roomshouhu.ShouHuListView;
import com.bratetix.commonapp.widget.view.roomuser.adminuser.AdminUserRL;
import com.bratetix.commonapp.widget.view.roomuser.adminuser.BlackUserRL;
import com.bratetix.commonapp.widget.view.roomuser.micwaituser.MicWaitUserRL;
import com.bratetix.commonapp.widget.view.roomuser.mix.MixUserListView;
import com.bratetix.commonapp.widget.view.roomuser.normal.RoomUserListRL;
import com.bratetix.commonapp.widget.view.usercard.UserCardRL;
import com.bratetix.commonbase.config.ConfigUrlBuilder;
import com.bratetix.live.entity.MicStatusInfo;
import com.bratetix.live.entity.RoomMicInviteEvent;
import com.ksyun.media.diversity.agorastreamer.agora.AgoraListener;
import com.ksyun.media.streamer.kit.KSYStreamerJava;

import java.util.ArrayList;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FullScreenPushActivity extends AnchorActivity implements KSYStreamerJava.OnInfoListener,
        KSYStreamerJava.OnErrorListener, AgoraListener, View.OnTouchListener {

    private static final float DEFAULT_SCALE = 0.6f;
    private RelativeLayout cameraLayout;

    private ImageView backIcon;
    private ImageView actionIcon;
    private LinearLayout bottomLayout2;
    private LinearLayout dataLayout;
    private TextView bottomTextView;
    private View overlayView;
    private LinearLayout actionLayout;
    private ImageView noticeCloseIcon;
    private RelativeLayout anchorLayout;
    private ImageView screenBgImage;
    private int blurOffsetPx;
    Bitmap screenBgBitmap;

    private boolean needStartShowView = false;
    private RoomUserListRL roomUserListView;
    UserCache userCache;
    RoomEditView roomEditView;
    AnchorStartHelper anchorStartHelper;

    RoomBottomIconView bottomIconView;
    RoomGiftRL giftView;
    RoomMsgRL msgView;
    /**
     * Counts afterOnCreate calls made while RoomService is running.
     */
    private int createCount = 0;
    long animDuration = 150;
    /**
     * moveGameLeft and moveGameRight read these flags to decide which layers move.
     */
    private boolean panelsShifted = false;
    boolean webShifted = false;
    RoomWebRL roomWebView;
    /**
     * While false, shiftPanelsBy and onSwipeEnd leave every panel alone. The hide branch of
     * onSwipeEnd resets it.
     */
    boolean animating = false;
    /**
     * In onSwipeEnd, horizontal travel at or below minus this value counts as a left swipe.
     */
    private float swipeThreshold = 150;
    private int dialogTimerTag;
    private LinearLayout noticeLayout;
    private TextView noticeTextView;

    private GuiZuIconView guiZuIconView;
    GuiZuListView guiZuListView;
    private ShouHuListView shouHuListView;
    private ShouHuIconView shouHuIconView;
    private WanListView wanListView;
    private View bottomPanelView;
    private View fileShareView;
    private View boardShareView;

    private View on_bottom_view;
    private FaHongBaoRL faHongBaoView;
    private View rightView;
    LuxGiftView luxGiftView;
    private PathImageTouchView pathImageTouchView;

    private UserCardRL userCardView;
    private BlackUserRL blackUserView;
    private AdminUserRL adminUserView;
    MixUserListView mixUserListView;
    PkInviteDialog pkDialog;

    DianPingUserViewFull1v4 dianPingUserView;
    private PkMuteView pkMuteView;
    private EditInputController editDialog;
    private RoomProductListView productListView;


    private ServiceRedPackFramLayout serviceRedPackLayout;
    private RedPackFramLayout redPackLayout;
    private AudioMicDialog audioDialog;
    private MicWaitUserRL micWaitUserView;
    MettingUserView mettingUserView;
    private NotifyMicUserData notifyMicUserData;
    private FloatAdvFL floatAdvLayout;
    MoreFunctionDialog moreFunctionDialog;
    private ChouJiangGameWebRL chouJiangGame;

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        // Views checked for null below may be absent from the layout. The rest are used
        // unconditionally and must exist.
        super.onSetListener(savedInstanceState);
        AppLog.log("lin...onSetListener");
        backIcon.setOnClickListener(this);
        bottomLayout2.setOnClickListener(this);
        if (dataLayout != null) {
            dataLayout.setOnClickListener(this);
        }
        anchorLayout.setOnClickListener(this);
        overlayView.setOnClickListener(this);
        if (pkMuteView != null)
            pkMuteView.setOnClickListener(this);
        if (wanListView != null) {
            wanListView.setListener(new FullScreenWanListListener(this));
        }
        if (bottomPanelView != null) {
            bottomPanelView.setOnClickListener(this);
        }
        if (fileShareView != null) {
            fileShareView.setOnClickListener(this);
        }
        if (boardShareView != null) {
            boardShareView.setOnClickListener(this);
        }
        shouHuIconView.setOnClickListener(this);
        rightView.setOnTouchListener(this);
        if (pathImageTouchView != null) {
            pathImageTouchView.setListener(new FullScreenPathTouchListener(this));
        }

        if (actionLayout != null) {
            actionLayout.setOnClickListener(this);
        }

        floatAdvLayout.setListener(new FullScreenFloatAdvListener(this));
        if (mixUserListView != null) {
            mixUserListView.setListener(new FullScreenMixUserListener(this));
        }
        if (shouHuListView != null) {//守护
            shouHuListView.setListener(new FullScreenShouHuListener(this));
        }
        if (guiZuListView != null) {
            guiZuListView.setListener(new FullScreenGuiZuListListener(this));
        }
        guiZuIconView.setListener(new FullScreenGuiZuIconListener(this));
        roomUserListView.setListener(new FullScreenUserListListener(this));
        faHongBaoView.setListener(new FullScreenFaHongBaoListener(this));

        redPackLayout.setListener(new FullScreenRedPackListener(this));
        serviceRedPackLayout.setListener(new FullScreenServiceRedPackListener(this));

        blackUserView.setListener(new FullScreenBlackUserListener(this));
        adminUserView.setListener(new FullScreenAdminUserListener(this));
        userCardView.setListener(new FullScreenUserCardListener(this));

        roomWebView.setListener(new FullScreenRoomWebListener(this));
        bottomIconView.setListener(new FullScreenBottomIconListener(this));
        msgView.setListener(new FullScreenMsgListener(this));
        giftView.setListener(new FullScreenGiftListener(this));
        // editDialog exists only after onSetListener has run.
        editDialog = new EditInputController(this);
        editDialog.setListener(new FullScreenEditInputListener(this));

        roomEditView.setListener(new FullScreenRoomEditListener(this));

        if (micWaitUserView != null) {
            micWaitUserView.setListener(new FullScreenMicWaitListener(this));
        }

        // If a mic user is already present at setup, onMicLayoutActive runs before the listener is
        // attached.
        if (dianPingUserView != null) {
            if (dianPingUserView.hasMicUser) {
                onMicLayoutActive();
            }
            dianPingUserView.setListener(new FullScreenDianPingListener(this));
        }
        if (mettingUserView != null) {
            if (mettingUserView.hasMicUser) {
                onMicLayoutActive();
            }
            mettingUserView.setListener(new FullScreenMettingListener(this));
        }

        if (productListView != null) {
            productListView.setListener(new FullScreenProductListener(this));
        }

        if (actionIcon != null)
            actionIcon.setOnClickListener(this);
    }

    /**
     * Runs on the main thread; the event payload is not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseBitmapData(MarryExtraBmData bmData) {
        showCachedBlur();
    }

    @Override
    public void onGuiZuNumChanged(String guizunum) {
        super.onGuiZuNumChanged(guizunum);
        // The shared UI data is updated and posted before the lists refresh.
        getRoomUiInfoChangeData().guizunum = guizunum;
        getRoomUiInfoChangeData().post();

        if (guiZuListView != null) {
            guiZuListView.refresh();
        }
        if (mixUserListView != null) {
            mixUserListView.refresh();
        }
    }

    /**
     * dianPingUserView takes precedence, and mettingUserView is updated only when it is absent.
     * "1" marks the mic on here and "-1" marks it off in onMicOff. After the update the same
     * notifyMicUserData object is handed to EventBus.
     */
    @Override
    public void onMicOn(String user_id) {
        super.onMicOn(user_id);
        if (dianPingUserView != null) {
            dianPingUserView.updateMicState(user_id, "1");
            EventBus.getDefault().c(notifyMicUserData);
        } else {
            if (mettingUserView != null) {
                mettingUserView.updateMicState(user_id, "1");
                EventBus.getDefault().c(notifyMicUserData);
            }
        }
    }

    @Override
    public void onMicOff(String user_id) {
        super.onMicOff(user_id);
        if (dianPingUserView != null) {
            dianPingUserView.updateMicState(user_id, "-1");
            EventBus.getDefault().c(notifyMicUserData);
        } else {
            if (mettingUserView != null) {
                mettingUserView.updateMicState(user_id, "-1");
                EventBus.getDefault().c(notifyMicUserData);
            }
        }
    }

    @Override
    public void onMicInvite(String user_id) {
        super.onMicInvite(user_id);
        // The invite is relayed as a RoomMicInviteEvent carrying the inviting user id.
        RoomMicInviteEvent event = new RoomMicInviteEvent();
        event.from_userid = user_id;
        EventBus.getDefault().c(event);
    }

    @Override
    public void onAvatarChanged(String avatar_rb) {
        super.onAvatarChanged(avatar_rb);
        // roomInfo is updated before the post, so receivers of the post read the new avatar.
        roomInfo.avatar_rb = avatar_rb;
        getRoomUiInfoChangeData().post();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseBitmapData(ScreenBgBitmapData bmData) {
        // Runs on the main thread and shows whatever screenBgBitmap holds at that moment; the
        // event payload is not read.
        screenBgImage.setImageBitmap(screenBgBitmap);
    }

    final void openChatRoom(String user_id, final String nickname) {
        Intent intent = new Intent();
        intent.putExtra("USERID", user_id);
        intent.putExtra("NICKNAME", nickname);

        ActivityRouter.of("ROOMCHATACTIVITY").start(this, intent);
    }

    // 手势滑动过程中，按当前页面状态同步移动底部菜单、聊天列表和礼物/游戏面板
    private void shiftPanelsBy(float dis) {
        // No panel follows the finger while anchorStartHelper is set.
        if (anchorStartHelper != null) {
            return;
        }
        // The panel offset is its resting height plus dis. dis 0 leaves it at its full height; dis
        // equal to minus the height brings it to 0, which is the shown position in onSwipeEnd.
        // Nothing moves unless animating is true, and the bar and chat list follow only when a
        // panel is already showing.
        if (roomWebView.isRightWeb()) {//if右边页面游戏页
            if (animating) {
                if (bottomIconView.isGameMode()) {
                    if (roomWebView.isBottomWebShown()) {
                        bottomIconView.setOffset(dis);
                        msgView.setOffset(dis);//聊天列表
                    }
                    roomWebView.setGameOffset(roomWebView.getGameHeight() + dis);
                } else if (bottomIconView.isGiftMode()) {
                    if (giftView.isPanelShowing()) {
                        bottomIconView.setOffset(dis);
                        msgView.setOffset(dis);
                    }
                    giftView.setOffset(giftView.getViewHeight() + dis);
                }
            }


        } else if (roomWebView.isCenterWeb()) {//if中心页面游戏页
            if (animating) {
                if (giftView.isPanelShowing()) {
                    bottomIconView.setOffset(dis);
                    msgView.setOffset(dis);
                }
                giftView.setOffset(giftView.getViewHeight() + dis);
            }
        } else {
            if (roomWebView.isNoWeb()) {
                if (animating) {
                    if (giftView.isPanelShowing()) {
                        bottomIconView.setOffset(dis);
                        msgView.setOffset(dis);
                    }
                    giftView.setOffset(giftView.getViewHeight() + dis);
                }
            }

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseBitmapData(PkExtraBmData bmData) {
        applyBlurBitmaps();
    }

    @Override
    protected void showNotice(String notice) {
        super.showNotice(notice);
        noticeLayout.setVisibility(View.VISIBLE);
        noticeTextView.setText(notice);
    }

    @Override
    protected void readIntentExtras(Intent bundle) {
        super.readIntentExtras(bundle);
        // A missing extra means false.
        needStartShowView = bundle.getBooleanExtra("NEED_STARTSHOW_VIEW", false);
    }

    private void pushUserInfo(String userID, String nickName, String avatar) {
        // The running service singleton and the roomService reference are each updated when
        // available.
        if (RoomService.isActive()) {
            RoomService.getInstance().updateUserInfo(nickName, avatar);
        }
        if (roomService != null) {
            roomService.updateUserInfo(nickName, avatar);
        }

    }

    /**
     * A layer moves only while its shifted flag is false. On a center game page the web layer
     * moves first, and the panels move only once webShifted is set.
     */
    private void moveGameLeft(float tra) {
        if (roomWebView.isRightWeb()) {//if右边页面游戏页
            if (!panelsShifted) {
                setPanelsTranslationX(tra);
                roomWebView.setWebTranslationX(tra);
            }
        } else if (roomWebView.isCenterWeb()) {//if中心页面游戏页
            if (!webShifted) {
                roomWebView.setWebTranslationX(tra);
            } else if (!panelsShifted) {
                setPanelsTranslationX(tra);
            }
        } else {//if中间和左边页面都没有游戏页，直接本页面左移
            if (roomWebView.isNoWeb()) {
                if (!panelsShifted) {
                    setPanelsTranslationX(tra);
                }
            }
        }
    }

    /**
     * While RoomService.isRunning is set, the first call only increments createCount, and
     * realAfterOnCreate runs from the second call on. With the service not running, it runs on
     * every call.
     */
    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        AppLog.log("lin...afterOnCreate");
        if (RoomService.isRunning) {
            createCount++;
            if (createCount > 1) {
                realAfterOnCreate();
            }
        } else {
            realAfterOnCreate();
        }
    }

    /**
     * The dialog and its listener are created once and reused; every other setting is applied
     * again on each call.
     */
    private void showAudioDialog(String user_id, String state, int pos) {
        if (audioDialog == null) {
            audioDialog = new AudioMicDialog(this);
            audioDialog.setListener(new FullScreenAudioMicListener(this));
        }
        // Roles 1 and 2 may manage mics.
        audioDialog.setCanManage(userRole == 2 || userRole == 1);
        if (dianPingUserView != null) {
            // pos is compared as text, so 2 becomes "2". When both mic views exist, the metting
            // view's answer overwrites the dian ping one.
            audioDialog.setIsMainMic((pos + "").equals(dianPingUserView.getMainIndex()));
        }
        if (mettingUserView != null) {
            audioDialog.setIsMainMic((pos + "").equals(mettingUserView.getMainIndex()));
        }
        audioDialog.setUserId(user_id);
        audioDialog.setLocked(MicStatusInfo.isLock(state));
        audioDialog.setMuted(MicStatusInfo.isMute(state));
        audioDialog.setMicIndex(pos + "");
        audioDialog.setVoiceType(roomInfo.voice_type);
        audioDialog.setMeetingShowing(isMeetingUserShowing());
        audioDialog.show();
    }

    /**
     * The card view is reused, so every field is set again on each call. userid wins over
     * usernumber for the anchor check. When both are empty, setIsAnchor is skipped and the
     * previous value stays.
     */
    final void setupUserCard(String userid, String usernumber) {
        userCardView.setUserId(userid);
        userCardView.setUserNumber(usernumber);
        userCardView.setIsMicUser(false);
        userCardView.setRoomNumber(roomNumber);
        userCardView.setAdmins(admins);
        userCardView.setActivity(this);
        userCardView.setIsAudioRoom(false);
        if (!StringUtil.isEmptyOrNull(userid)) {
            userCardView.setIsAnchor(userid.equals(roomInfo.userid));
        } else if (!StringUtil.isEmptyOrNull(usernumber)) {
            userCardView.setIsAnchor(usernumber.equals(roomInfo.usernumber));
        }

        userCardView.show();
    }

    /**
     * A null intent is replaced by a fresh one. A given intent keeps its extras, but its target
     * becomes this activity.
     */
    public static void start(Context context, Intent intent) {
        if (intent == null) {
            intent = new Intent(context, FullScreenPushActivity.class);
        } else {
            intent.setClass(context, FullScreenPushActivity.class);
        }
        context.startActivity(intent);
    }

    // 手势结束：根据滑动方向决定显示或隐藏底部面板
    final void onSwipeEnd(float offsetX, float offsetY, ArrayList<Touch> touchList) {
        if (anchorStartHelper != null) {
            return;
        }
        boolean flagSp = true;
        // && binds tighter than ||, so this is true for a tap (both offsets 0 and no touch list)
        // or for a left swipe of at least swipeThreshold (150). Either one takes the hide branch
        // below.
        if (offsetX == 0 && offsetY == 0 && touchList == null || offsetX <= -swipeThreshold) {//点击
            flagSp = false;
        } else {//滑动
            boolean up = false;
            // up becomes true if any single step of the path moved to a larger y, even when the
            // rest of the swipe went the other way.
            for (int i = 1; i < touchList.size(); i++) {
                if (touchList.get(i).y > touchList.get(i - 1).y) {//向下滑动
                    up = true;
                }

            }
            if (up) {
                flagSp = up;
            } else {
                // This is the ratio of horizontal to vertical travel. Below -3 the drag is mostly
                // sideways, with opposite signs. For example, offsetX -300 and offsetY 50 give -6
                // and hide, while -90 and 60 give -1.5 and keep flagSp. offsetY 0 with a negative
                // offsetX gives negative infinity, which also hides.
                double tan = (double) offsetX / offsetY;
                if (tan < -3) {
                    flagSp = false;
                }
            }
        }
        // flagSp brings the bottom bar and chat list back to offset 0 and pushes the game or gift
        // panel out to its full height. animating stays true on this path.
        if (flagSp) {
            if (roomWebView.isRightWeb()) {//if右边页面游戏页
                if (animating) {
                    if (bottomIconView.isGameMode()) {
                        if (roomWebView.isBottomWebShown()) {
                            bottomIconView.animateOffset(0, animDuration);
                            msgView.animateOffset(0, animDuration);
                        } else {
                            bottomIconView.setVisibility(View.VISIBLE);
                            msgView.setVisibility(View.VISIBLE);
                        }
                        roomWebView.animateGameOffset(roomWebView.getGameHeight(), animDuration);
                    } else if (bottomIconView.isGiftMode()) {
                        if (giftView.isPanelShowing()) {
                            bottomIconView.animateOffset(0, animDuration);
                            msgView.animateOffset(0, animDuration);
                        } else {
                            bottomIconView.setVisibility(View.VISIBLE);
                            msgView.setVisibility(View.VISIBLE);
                        }
                        giftView.animateOffset(giftView.getViewHeight(), animDuration);
                    }
                }
            } else if (roomWebView.isCenterWeb()) {//if中心页面游戏页
                if (animating) {
                    if (giftView.isPanelShowing()) {
                        bottomIconView.animateOffset(0, animDuration);
                        msgView.animateOffset(0, animDuration);
                    } else {
                        bottomIconView.setVisibility(View.VISIBLE);
                        msgView.setVisibility(View.VISIBLE);
                    }
                    giftView.animateOffset(giftView.getViewHeight(), animDuration);
                }
            } else {
                if (roomWebView.isNoWeb()) {
                    if (animating) {
                        if (giftView.isPanelShowing()) {
                            bottomIconView.animateOffset(0, animDuration);
                            msgView.animateOffset(0, animDuration);
                        } else {
                            bottomIconView.setVisibility(View.VISIBLE);
                            msgView.setVisibility(View.VISIBLE);
                        }
                        giftView.animateOffset(giftView.getViewHeight(), animDuration);
                    }
                }
            }
        } else {//隐藏底部

            // If no recipient is chosen, the anchor becomes the gift target before the panel
            // slides in. The bar and chat list then move up by the panel height, or just turn
            // invisible when no panel is showing. The panel goes to offset 0, and animating is
            // cleared so later drags are ignored.
            if (StringUtil.isEmptyOrNull(giftView.getToId())) {
                giftView.setToUser(roomInfo.userid, roomInfo.nickname);
            }
            if (roomWebView.isRightWeb()) {//if右边页面游戏页
                if (animating) {
                    if (bottomIconView.isGameMode()) {
                        if (roomWebView.isBottomWebShown()) {
                            bottomIconView.animateOffset(-roomWebView.getGameHeight(), animDuration);
                            msgView.animateOffset(-roomWebView.getGameHeight(), animDuration);
                        } else {
                            bottomIconView.setVisibility(View.INVISIBLE);
                            msgView.setVisibility(View.INVISIBLE);
                        }
                        roomWebView.animateGameOffset(0, animDuration);
                        animating = false;
                    } else if (bottomIconView.isGiftMode()) {
                        if (giftView.isPanelShowing()) {
                            bottomIconView.animateOffset(-giftView.getViewHeight(), animDuration);
                            msgView.animateOffset(-giftView.getViewHeight(), animDuration);
                        } else {
                            bottomIconView.setVisibility(View.INVISIBLE);
                            msgView.setVisibility(View.INVISIBLE);
                        }
                        giftView.animateOffset(0, animDuration);
                        animating = false;
                    }
                }
            } else if (roomWebView.isCenterWeb()) {//if中心页面游戏页
                if (animating) {
                    if (giftView.isPanelShowing()) {
                        bottomIconView.animateOffset(-giftView.getViewHeight(), animDuration);
                        msgView.animateOffset(-giftView.getViewHeight(), animDuration);
                    } else {
                        bottomIconView.setVisibility(View.INVISIBLE);
                        msgView.setVisibility(View.INVISIBLE);
                    }
                    giftView.animateOffset(0, animDuration);
                    animating = false;
                }
            } else {
                if (roomWebView.isNoWeb()) {
                    if (animating) {
                        if (giftView.isPanelShowing()) {
                            bottomIconView.animateOffset(-giftView.getViewHeight(), animDuration);
                            msgView.animateOffset(-giftView.getViewHeight(), animDuration);
                        } else {
                            bottomIconView.setVisibility(View.INVISIBLE);
                            msgView.setVisibility(View.INVISIBLE);
                        }
                        giftView.animateOffset(0, animDuration);
                        animating = false;
                    }
                }
            }
        }
    }

    /**
     * Does nothing without pathImageTouchView. Bottom and other panels are hidden before the gift
     * plays.
     */
    private void showGiftAnimation(Gift gift, String senduserid, String sendnickname, ArrayList<GiftReceUser> receUsers) {
        if (pathImageTouchView == null) {
            return;
        }
        hideBottomPanels();
        hideOtherPanels();
        pathImageTouchView.playGift(gift, senduserid, sendnickname, receUsers);
    }

    /**
     * A positive height means a bottom web game. The URL is built with the user token and room
     * number. An unchanged URL is simply shown again; a new one clears game_url and pushes
     * roomInfo to the web view. Height is stored as text, so 300.0f becomes "300.0".
     */
    private void loadBottomUrl(String bottom_url, float height) {
        if (height > 0) {
            String real_bottom_url = ConfigUrlBuilder.build(bottom_url, userCache.token, roomNumber);
            if (real_bottom_url.equals(roomInfo.bottom_url)) {
                showBottomGame();
            } else {
                roomInfo.game_url = "";
                roomInfo.bottom_url = real_bottom_url;
                roomInfo.bottom_url_height = String.valueOf(height);
                roomWebView.setRoomInfo(roomInfo);
            }
        } else {
            if (chouJiangGame != null) {
                chouJiangGame.loadGame(this, roomNumber, bottom_url);
            }

        }

    }

    /**
     * The listener, and the show flag it captures, is bound only when the dialog is first created.
     * Later calls reuse it and only change the user number.
     */
    private void showPkDialog(String userid, String usernumber, boolean show) {
        if (pkDialog == null) {
            pkDialog = new PkInviteDialog(this);
            pkDialog.setListener(new FullScreenPkInviteListener(this, show));
        }
        pkDialog.setUserNumber(usernumber);
        pkDialog.show();
    }

    //中心区域移动
    private void moveGameRight(float tra) {
        // Translations here are measured from a position one rightView width to the side. With a
        // width of 1080 and tra -300, the layers sit at 780. Only layers whose shifted flag is set
        // move, and on a center game page the panels take priority over the web layer.
        if (roomWebView.isRightWeb()) {//if右边页面游戏页
            if (panelsShifted) {
                setPanelsTranslationX(tra + rightView.getWidth());
                roomWebView.setWebTranslationX(tra + rightView.getWidth());
            }
        } else if (roomWebView.isCenterWeb()) {//if中心页面游戏页
            if (panelsShifted) {
                setPanelsTranslationX(tra + rightView.getWidth());
            } else if (webShifted) {
                roomWebView.setWebTranslationX(tra + rightView.getWidth());
            }
        } else {//if中间和左边页面都没有游戏页，直接本页面右移
            if (roomWebView.isNoWeb()) {
                if (panelsShifted) {
                    setPanelsTranslationX(tra + rightView.getWidth());
                }

            }
        }
    }
}
