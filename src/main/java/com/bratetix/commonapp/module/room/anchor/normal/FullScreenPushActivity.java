package com.bratetix.commonapp.module.room.anchor.normal;

import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.agora.AgoraController;
import com.bratetix.beauty.BeautyHelper;
import com.bratetix.beauty.controler.BeautyOptionDialog;
import com.bratetix.commonapp.cache.pushvideo.PushParamCache;
import com.bratetix.commonapp.cache.txt.TipCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.common.follow.event.AttentionUserEvent;
import com.bratetix.commonapp.module.room.anchor.AnchorActivity;
import com.bratetix.commonapp.module.room.anchor.start.AnchorStartHelper;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.dialog.game.GameDialog;
import com.bratetix.commonapp.module.room.dialog.morefunction.MoreFunctionDialog;
import com.bratetix.commonapp.module.room.dialog.pk.all.PkAllDialog;
import com.bratetix.commonapp.module.room.extra.DianZanData;
import com.bratetix.commonapp.module.room.extra.NotifyMicUserData;
import com.bratetix.commonapp.module.room.extra.NotifyMicValueData;
import com.bratetix.commonapp.module.room.extra.PKFromZhuBoData;
import com.bratetix.commonapp.module.room.extra.PKValueView;
import com.bratetix.commonapp.module.room.extra.PkEndData;
import com.bratetix.commonapp.module.room.extra.PkOverData;
import com.bratetix.commonapp.module.room.extra.PkStartData;
import com.bratetix.commonapp.module.room.extra.PkValueData;
import com.bratetix.commonapp.module.room.extra.RoomUIInfoChangeData;
import com.bratetix.commonapp.module.room.extra.ShangMaiData;
import com.bratetix.commonapp.module.room.extra.SysInfoData;
import com.bratetix.commonapp.module.room.extra.XiaMaiData;
import com.bratetix.commonapp.module.room.extra.audio.RoomSettingChangedData;
import com.bratetix.commonapp.module.room.extra.audio.dialog.AudioMicDialog;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryEndData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryLoverResultData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryLoverValueData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryMvpData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryOverData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryReadyData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryStartData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPKReadyData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPKStartData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkDangerData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkDieData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkEndData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkLevelData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkLiveData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkMicStatusData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkOverData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkSkillData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkTeamData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkTimeAddData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkValueData;
import com.bratetix.commonapp.module.room.extra.likeyy.TimeAddApplyData;
import com.bratetix.commonapp.module.room.extra.likeyy.VideoCoverChangeData;
import com.bratetix.commonapp.module.room.extra.likeyy.dialog.LikeListDialog;
import com.bratetix.commonapp.module.room.extra.likeyy.dialog.LikeRankDialog;
import com.bratetix.commonapp.module.room.extra.likeyy.dialog.TeamPkTimeDialog;
import com.bratetix.commonapp.module.room.extra.pk.PkApplyDialog;
import com.bratetix.commonapp.module.room.extra.pk.PkExtraDialog;
import com.bratetix.commonapp.module.room.extra.pk.PkInviteDialog;
import com.bratetix.commonapp.module.room.extra.pk.muteview.PkMuteView;
import com.bratetix.commonapp.module.room.extra.wan.anchor.WanApplyDialog;
import com.bratetix.commonapp.module.room.extra.wan.anchor.WanApplyStatus;
import com.bratetix.commonapp.module.room.extra.wan.anchor.WanEditView;
import com.bratetix.commonapp.module.room.extra.wan.viewer.WanListView;
import com.bratetix.commonapp.module.room.extra.webgame.ChouJiangGameWebRL;
import com.bratetix.commonapp.module.room.panel.RoomActionDialog;
import com.bratetix.commonapp.module.room.panel.RoomOptionDialog;
import com.bratetix.commonapp.module.room.panel.hongbao.HongBaoDialog;
import com.bratetix.commonapp.module.room.panel.lianmai.LianMaiApplyDialog;
import com.bratetix.commonapp.module.room.panel.list.RankDialog;
import com.bratetix.commonapp.module.room.panel.list.UserInfoDialog;
import com.bratetix.commonapp.module.room.panel.share.RoomShareDialog;
import com.bratetix.commonapp.module.room.popup.RoomAnnounceDialog;
import com.bratetix.commonapp.module.room.popup.RoomRankDialog;
import com.bratetix.commonapp.module.shop.activity.fansgroup.ShowFGListEvent;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.module.user.UserHelper;
import com.bratetix.commonapp.module.yushang.view.product.RoomProductListView;
import com.bratetix.commonapp.util.AppLog;
import com.bratetix.commonapp.widget.dialog.SimpleTipDialog;
import com.bratetix.commonapp.widget.dialog.emoji.EmojiDialog;
import com.bratetix.commonapp.widget.dialog.web.WebBottomDialog;
import com.bratetix.commonapp.widget.dialog.web.WebDialog;
import com.bratetix.commonapp.widget.dialog.web.WebFullScreenDialog;
import com.bratetix.commonapp.widget.dianpingpk.DianPingUserViewFull1v4;
import com.bratetix.commonapp.widget.mettingpk.MettingUserView;
import com.bratetix.commonapp.widget.view.PeriscopeLayout;
import com.bratetix.commonapp.widget.view.board.H5BoardView;
import com.bratetix.commonapp.widget.view.edit.EditInputController;
import com.bratetix.commonapp.widget.view.edit.EditParentView;
import com.bratetix.commonapp.widget.view.redpack.FaHongBaoRL;
import com.bratetix.commonapp.widget.view.redpack.RedPackFramLayout;
import com.bratetix.commonapp.widget.view.redpack.ServiceRedPackFramLayout;
import com.bratetix.commonapp.widget.view.roomadv.FloatAdvFL;
import com.bratetix.commonapp.widget.view.roombottomicon.RoomBottomIconView;
import com.bratetix.commonapp.widget.view.roomedit.RoomEditView;
import com.bratetix.commonapp.widget.view.roomflymsg.NormalFlyMsgView;
import com.bratetix.commonapp.widget.view.roomgame.RoomWebRL;
import com.bratetix.commonapp.widget.view.roomgame.Touch;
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
import com.bratetix.commonapp.widget.view.showinggift.ShowingGiftRL;
import com.bratetix.commonapp.widget.view.task.DayTaskFloatView;
import com.bratetix.commonapp.widget.view.user.AvatarView;
import com.bratetix.commonapp.widget.view.usercard.UserCardRL;
import com.bratetix.live.entity.AlertInfo;
import com.bratetix.live.entity.HBQInfo;
import com.bratetix.live.entity.MarryEndInfo;
import com.bratetix.live.entity.MarryLoveResultInfo;
import com.bratetix.live.entity.MarryLoverValueInfo;
import com.bratetix.live.entity.MarryMvpInfo;
import com.bratetix.live.entity.MicStatusInfo;
import com.bratetix.live.entity.PKEndInfo;
import com.bratetix.live.entity.PKStartInfo;
import com.bratetix.live.entity.PKValueInfo;
import com.bratetix.live.entity.ShangMaiInfo;
import com.bratetix.live.entity.TeamPKEndInfo;
import com.bratetix.live.entity.TeamPKLevellInfo;
import com.bratetix.live.entity.TeamPKSkillInfo;
import com.bratetix.live.entity.TeamPKUserDangerInfo;
import com.bratetix.live.entity.TeamPKUserDieInfo;
import com.bratetix.live.entity.TeamPKUserLiveInfo;
import com.bratetix.live.entity.TeamPKValueInfo;
import com.bratetix.live.entity.TeamPkStartInfo;
import com.bratetix.live.entity.TeamPkTeamMineInfo;
import com.bratetix.live.entity.TeamPkTeamNumInfo;
import com.bratetix.live.entity.TeamPkTimeChangeInfo;
import com.bratetix.live.entity.UserLianMaiApplyInfo;
import com.bratetix.live.entity.VerboseInfo;
import com.bratetix.live.entity.VideoCoverInfo;
import com.bratetix.live.entity.WanApplyInfo;
import com.ksyun.media.diversity.agorastreamer.agora.AgoraListener;
import com.ksyun.media.streamer.kit.KSYStreamerJava;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;

import lib.textview.AlwaysMarqueeTextView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FullScreenPushActivity extends AnchorActivity implements KSYStreamerJava.OnInfoListener, KSYStreamerJava.OnErrorListener, AgoraListener, View.OnTouchListener {
    /**
     * Scale bounds per axis: at most 0.6 and at least 0.35. Each minimum has to stay below its
     * maximum for the range to make sense.
     */
    private static final float SCALE_MAX_X = 0.6F;
    private static final float SCALE_MAX_Y = 0.6F;
    private static final float SCALE_MIN_X = 0.35F;
    private static final float SCALE_MIN_Y = 0.35F;
    private static final float SCALE_RATIO = 1.458F;
    /**
     * Log tag for this screen's push messages.
     */
    private static final String logTag = "RTMP_TAG";

    private View anchorInfoView;
    private ChouJiangGameWebRL chouJiangGame;
    private WebDialog webDialog;
    private ShangMaiData shangMaiData;
    private MarryEndInfo marryEndInfo;
    private View bottomBarView;
    private H5BoardView boardView;
    private RoomAnnounceDialog roomAnnounceDialog;
    private MarryEndData marryEndData;
    private View startLiveView;
    private RelativeLayout bottomLayout;
    private RoomRankDialog roomRankDialog;
    private ShangMaiInfo shangMaiInfo;
    private MarryOverData marryOverData;
    RoomGiftRL giftView;
    DianPingUserViewFull1v4 dianPingUserView;
    private RoomActionDialog roomActionDialog;
    private XiaMaiData xiaMaiData;
    private VideoCoverInfo videoCoverInfo;
    private EditParentView editParentView;
    MettingUserView mettingUserView;
    private UserHelper userHelper;
    private VideoCoverChangeData videoCoverChangeData;
    private EditInputController editInputController;
    private ImageView actionIcon;
    private AudioMicDialog audioMicDialog;
    private RoomSettingChangedData roomSettingChangedData;
    RoomEditView roomEditView;
    private RoomProductListView productListView;
    private LikeListDialog likeListDialog;
    private TeamPKReadyData teamPkReadyData;
    private String settingValue;
    RoomBottomIconView bottomIconView;
    private TextView bottomTextView;
    private RoomOptionDialog roomOptionDialog;
    private TeamPKStartData teamPkStartData;
    private ArrayList<WanApplyInfo> wanApplyList;
    RoomWebRL roomWebView;
    AnchorStartHelper anchorStartHelper;
    PkApplyDialog pkApplyDialog;
    TeamPkStartInfo teamPkStartInfo;
    private RelativeLayout rootLayout;
    private WebBottomDialog webBottomDialog;
    private NotifyMicValueData micValueData;
    private WanApplyStatus wanApplyStatus;
    private View overlayView;
    private WebFullScreenDialog webFullScreenDialog;
    private RankDialog rankDialog;
    /**
     * Keyed by Integer. micUsers and teamPkMicUsers below keep separate lists, so each structure
     * has to be updated on its own.
     */
    private HashMap<Integer, MicStatusInfo.User> micUserMap;
    private WanApplyDialog wanAnchorHelper;
    private PeriscopeLayout periscopeLayout;
    AgoraController agoraController;
    private UserInfoDialog userInfoDialog;
    private ArrayList<MicStatusInfo.User> micUsers;
    RoomMsgRL msgView;
    BeautyHelper beautyHelper;
    private PkAllDialog pkAllDialog;
    private NotifyMicUserData micUserData;
    private SimpleTipDialog commonDialog;
    private NormalFlyMsgView flyMsgView;
    private PushParamCache pushParamCache;
    private LianMaiApplyDialog lianMaiApplyDialog;
    private ArrayList<MicStatusInfo.User> teamPkMicUsers;
    private SysInfoData sysInfoData;
    private ShowingGiftRL showingGiftView;
    private HashMap<Integer, String> micPositionNames;
    private HBQInfo hbqInfo;
    LuxGiftView luxGiftView;
    private BeautyOptionDialog beautyOptionDialog;
    private TeamPkMicStatusData teamPkMicStatusData;
    String currentTip;
    RelativeLayout contentLayout;
    private int screenWidth;
    Bitmap waterMarkBitmap;
    private TeamPkValueData teamPkValueData;
    private HongBaoDialog hbqDialog;
    private UserCardRL userCardView;
    private int screenHeight;
    private Bitmap blurBitmap;
    private TeamPKValueInfo teamPkValueInfo;
    private AlertInfo alertInfo;
    private AdminUserRL adminUserView;
    private int videoWidth;
    Bitmap localFrameBitmap;
    private TeamPKUserDangerInfo teamPkDangerInfo;
    private VerboseInfo verboseInfo;
    private BlackUserRL blackUserView;
    private int videoHeight;
    Bitmap remoteFrameBitmap;
    private TeamPkDangerData teamPkDangerData;
    private RedPackFramLayout redPackLayout;
    private int smallViewWidth;
    Bitmap pkBackgroundBitmap;
    private TeamPKUserDieInfo teamPkDieInfo;
    private NotifyUserData notifyUserData;
    private ServiceRedPackFramLayout serviceRedPackLayout;
    private int smallViewHeight;
    private TipCache tipCache;
    private TeamPkDieData teamPkDieData;
    private RoomUIInfoChangeData roomUiInfoChangeData;
    private FaHongBaoRL faHongBaoView;
    private int smallViewLeft;
    private TeamPKUserLiveInfo teamPkLiveInfo;
    private AlwaysMarqueeTextView.OnMarqueeListener marqueeListener;
    private FloatAdvFL floatAdvLayout;
    private int smallViewTop;
    private ArrayList<Touch> touches;
    private TeamPkLiveData teamPkLiveData;
    private HashMap<String, String> extraParams;
    private LinearLayout topLayout;
    private int smallViewRight;
    private TeamPKLevellInfo teamPkLevelInfo;
    private LinearLayout infoLayout;
    private int smallViewBottom;
    private TeamPkLevelData teamPkLevelData;
    private TextView anchorNameText;
    private int marginLeft;
    private TeamPKSkillInfo teamPkSkillInfo;
    private TextView roomNumberText;
    private int marginTop;
    private TeamPkSkillData teamPkSkillData;
    private TextView onlineCountText;
    private int marginRight;
    private TeamPkTimeChangeInfo teamPkTimeChangeInfo;
    private RelativeLayout anchorLayout;
    private int marginBottom;
    private TeamPkTimeAddData teamPkTimeAddData;
    private AvatarView avatarView;
    private int statusBarHeight;
    private TimeAddApplyData timeAddApplyData;
    private TextView pointText;
    private PkExtraDialog pkExtraDialog;
    private LikeRankDialog likeRankDialog;
    private RoomUserListRL roomUserListView;
    Bitmap coverBitmap;
    private TeamPkTeamNumInfo teamPkTeamNumInfo;
    private GuiZuIconView guiZuIconView;
    private TeamPkTeamMineInfo teamPkTeamMineInfo;
    GuiZuListView guiZuListView;
    private TeamPkTeamData teamPkTeamData;
    private ShouHuListView shouHuListView;
    private ContentObserver rotationObserver;
    private ExecutorService executorService;
    private TeamPKEndInfo teamPkEndInfo;
    private ShouHuIconView shouHuIconView;
    private RoomShareDialog roomShareDialog;
    private TeamPkEndData teamPkEndData;
    private View pkView;
    PKStartInfo pkStartInfo;
    private ImageView pkIcon;
    boolean isPkStarted;
    private TeamPkOverData teamPkOverData;
    private PKValueView pkValueView;
    private long pkStartTime;
    private TeamPkTimeDialog teamPkTimeDialog;
    private View bottomPanelView;
    private double videoRatio;
    private String pkId;
    private ArrayList<UserLianMaiApplyInfo> lianMaiApplyList;
    UserCache userCache;
    private LinearLayout leftBar;
    private PkStartData pkStartData;
    private MarryReadyData marryReadyData;
    private LinearLayout dataLayout;
    private String pkRoomNumber;
    private FrameLayout containerLayout;
    private TextView labelTextView;
    private PkEndData pkEndData;
    private MarryMvpInfo marryMvpInfo;
    protected GLSurfaceView glSurfaceView;
    private PathImageTouchView pathImageTouchView;
    private PKEndInfo pkEndInfo;
    private MarryMvpData marryMvpData;
    private ImageView switchCameraIcon;
    private WanListView wanListView;
    private boolean pkEnded;
    private ImageView closeIcon;
    WanEditView wanEditView;
    private long pkEndTime;
    private MarryStartData marryStartData;
    private TextView titleText;
    private ImageView cameraIcon;
    private String pkUserId;
    private TextView tipText;
    private ImageView backIcon;
    private PkOverData pkOverData;
    private MarryLoveResultInfo marryLoveResultInfo;
    private TextView countdownTextView;
    private PkMuteView pkMuteView;
    private EmojiDialog emojiDialog;
    private PKValueInfo pkValueInfo;
    private MarryLoverResultData marryLoverResultData;
    private LinearLayout actionLayout;
    MixUserListView mixUserListView;
    private GameDialog gameDialog;
    private PkValueData pkValueData;
    private MarryLoverValueInfo marryLoverValueInfo;
    private LinearLayout beautyLayout;
    private MicWaitUserRL micWaitUserView;
    MoreFunctionDialog moreFunctionDialog;
    private PKFromZhuBoData pkFromHostData;
    private MarryLoverValueData marryLoverValueData;
    private View topBarView;
    private DayTaskFloatView dayTaskView;
    private PkInviteDialog pkInviteDialog;
    /**
     * Starts false, so a fresh instance counts as not yet released.
     */
    private boolean released = false;
    /**
     * Starts at 0; what the value means is decided where it is read.
     */
    private int cameraFacing = 0;
    private boolean isAnimating = false;
    private boolean hasStarted = false;
    private int reconnectCount = 0;
    boolean isMirror = false;
    long startTime = 0L;
    long liveDuration = 0L;
    private long lastTouchTime = 0L;
    private long touchDownTime = 0L;
    private float downX = 0.0F;
    private float downY = 0.0F;
    /**
     * These working bounds start equal to SCALE_MAX_X/Y and SCALE_MIN_X/Y. They are separate
     * non-final fields, so editing a constant does not change these start values.
     */
    private float maxScaleX = 0.6F;
    private float maxScaleY = 0.6F;
    private float minScaleX = 0.35F;
    private float minScaleY = 0.35F;
    private float lastX = 0.0F;
    private float lastY = 0.0F;
    /**
     * Starts true so the first resume can be told apart from later ones.
     */
    boolean isFirstResume = true;
    int pkStatus = 0;
    private boolean isFullScreen = false;
    /**
     * Starts at 150; the unit depends on where it is used.
     */
    long animDuration = 150L;
    private boolean audioMuted = false;
    private boolean videoMuted = false;
    private boolean flashOn = false;
    private boolean mirrorOn = false;
    private boolean lianMaiOn = false;
    private boolean pkOn = false;
    boolean isLiving = false;
    boolean canShowClose = false;
    /**
     * The drag offsets start at 150 on both axes.
     */
    private float dragX = 150.0F;
    private float dragY = 150.0F;
    boolean isPkLinking = false;
    private boolean micUpdating = false;
    private boolean teamPkReady = false;
    private boolean teamPkStarted = false;
    private boolean teamPkEnded = false;
    private boolean marryReady = false;
    private boolean marryStarted = false;
    private boolean marryResultShown = false;
    private boolean marryValueShown = false;
    private boolean wanApplying = false;
    /**
     * Created with the instance, so unlike most fields here it is non-null from construction.
     */
    private DianZanData dianZanData = new DianZanData();
    private boolean alertShowing = false;

    /**
     * Any finish of this screen also stops RoomService, so the service does not keep running after
     * the activity closes.
     */
    @Override
    public void finish() {
        AppLog.log("dev...finish");
        // stopService is only called while the service reports itself running. Otherwise the call
        // is skipped.
        if (RoomService.isRunning()) {
            stopService(new Intent(this, RoomService.class));
        }
        // The stop request is sent before super.finish(), so it happens while the activity is
        // still valid.
        super.finish();
    }

    /**
     * Results go to AnchorStartHelper once the base class has had them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The helper is null until it is created. A result that arrives earlier is dropped.
        if (anchorStartHelper != null) {
            anchorStartHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Runs on the main thread because it touches a dialog. If the dialog is absent or closed, the
     * result is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAttentionUserResult(AttentionUserEvent event) {
        if (userInfoDialog != null && userInfoDialog.isShowing()) {
            userInfoDialog.onAttentionResult(event.result);
        }
    }

    @Override
    public void onBackPressed() {
        // each open panel consumes the back press; the activity only closes when none did
        boolean closeActivity = shouHuListView == null || shouHuListView.onBackPress();
        // onBackPress() stays on the left of && so every open panel gets the back press, even
        // after an earlier panel consumed it. Swapping the operands would short-circuit and leave
        // later panels open.
        if (adminUserView != null) {
            closeActivity = adminUserView.onBackPress() && closeActivity;
        }
        if (blackUserView != null) {
            closeActivity = blackUserView.onBackPress() && closeActivity;
        }
        if (userCardView != null) {
            closeActivity = userCardView.onBackPress() && closeActivity;
        }
        if (guiZuListView != null) {
            closeActivity = guiZuListView.onBackPress() && closeActivity;
        }
        if (faHongBaoView != null) {
            closeActivity = faHongBaoView.onBackPress() && closeActivity;
        }
        if (wanListView != null) {
            closeActivity = wanListView.onBackPress() && closeActivity;
        }
        if (wanEditView != null) {
            closeActivity = wanEditView.onBackPress() && closeActivity;
        }
        if (mixUserListView != null) {
            closeActivity = mixUserListView.onBackPress() && closeActivity;
        }
        // Panels are visited in a fixed order. A new panel has to follow the same "call &&
        // closeActivity" pattern, or it will miss the back press.
        if (giftView != null) {
            closeActivity = giftView.onBackPress() && closeActivity;
        }
        if (boardView != null) {
            closeActivity = boardView.onBackPress() && closeActivity;
        }
        if (productListView != null) {
            closeActivity = productListView.onBackPress() && closeActivity;
        }
        // While close is not allowed, a back press only dismisses overlays. It never closes the
        // activity, whatever the panels returned.
        if (!canShowClose) {
            dismissOverlays();
            closeActivity = false;
        }

        // Reached with true only when no panel consumed the press and closing is allowed.
        if (closeActivity) {
            super.onBackPressed();
        }
    }

    /**
     * Runs on the main thread. It uses roomNumber from AnchorActivity and does nothing until
     * mixUserListView exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallToShowFGList(ShowFGListEvent event) {
        if (mixUserListView != null) {
            mixUserListView.showFansGroup(roomNumber);
        }
    }
}
