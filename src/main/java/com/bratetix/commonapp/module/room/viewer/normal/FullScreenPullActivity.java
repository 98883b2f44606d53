package com.bratetix.commonapp.module.room.viewer.normal;

import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bratetix.agora.AgoraController;
import com.bratetix.beauty.BeautyHelper;
import com.bratetix.beauty.controler.BeautyOptionDialog;
import com.bratetix.commonapp.cache.pushvideo.PushParamCache;
import com.bratetix.commonapp.cache.txt.TipCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.core.helper.RoomHelper;
import com.bratetix.commonapp.module.room.board.RoomAnnounceDialog;
import com.bratetix.commonapp.module.room.board.RoomRankDialog;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.dialog.game.DaShangData;
import com.bratetix.commonapp.module.room.dialog.game.DaShangDialog;
import com.bratetix.commonapp.module.room.dialog.game.GameDialog;
import com.bratetix.commonapp.module.room.dialog.morefunction.MoreFunctionDialog;
import com.bratetix.commonapp.module.room.dialog.paymode.PayBeginDialog;
import com.bratetix.commonapp.module.room.dialog.paymode.PayBeginTipShowData;
import com.bratetix.commonapp.module.room.dialog.paymode.PayEndTipShowData;
import com.bratetix.commonapp.module.room.extra.AnchorLeaveData;
import com.bratetix.commonapp.module.room.extra.DianZanData;
import com.bratetix.commonapp.module.room.extra.LianMaiApplyData;
import com.bratetix.commonapp.module.room.extra.LianMaiApplyDialog;
import com.bratetix.commonapp.module.room.extra.NotifyMicUserData;
import com.bratetix.commonapp.module.room.extra.NotifyMicValueData;
import com.bratetix.commonapp.module.room.extra.PKFromZhuBoData;
import com.bratetix.commonapp.module.room.extra.PKValueView;
import com.bratetix.commonapp.module.room.extra.PkEndData;
import com.bratetix.commonapp.module.room.extra.PkOverData;
import com.bratetix.commonapp.module.room.extra.PkStartData;
import com.bratetix.commonapp.module.room.extra.PkValueData;
import com.bratetix.commonapp.module.room.extra.RoomCloseView;
import com.bratetix.commonapp.module.room.extra.RoomUIInfoChangeData;
import com.bratetix.commonapp.module.room.extra.ShangMaiData;
import com.bratetix.commonapp.module.room.extra.SysInfoData;
import com.bratetix.commonapp.module.room.extra.VideoCloseView;
import com.bratetix.commonapp.module.room.extra.VideoPauseData;
import com.bratetix.commonapp.module.room.extra.VideoPauseView;
import com.bratetix.commonapp.module.room.extra.XiaMaiData;
import com.bratetix.commonapp.module.room.extra.audio.RoomSettingChangedData;
import com.bratetix.commonapp.module.room.extra.audio.dialog.AudioMicDialog;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryChooserStatusData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryEndData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryLoverResultData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryLoverValueData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryMvpData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryOverData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryReadyData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarrySelfLoveData;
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
import com.bratetix.commonapp.module.room.extra.likeyy.ZhuChiChangeData;
import com.bratetix.commonapp.module.room.extra.likeyy.ZhuChiPushData;
import com.bratetix.commonapp.module.room.extra.likeyy.dialog.LikeListDialog;
import com.bratetix.commonapp.module.room.extra.likeyy.dialog.LikeRankDialog;
import com.bratetix.commonapp.module.room.extra.likeyy.dialog.TeamPkTimeDialog;
import com.bratetix.commonapp.module.room.extra.pk.PkApplyDialog;
import com.bratetix.commonapp.module.room.extra.pk.PkInviteDialog;
import com.bratetix.commonapp.module.room.extra.pk.muteview.PkMuteView;
import com.bratetix.commonapp.module.room.extra.wan.viewer.WanListView;
import com.bratetix.commonapp.module.room.extra.wan.viewer.WanRefuseDialog;
import com.bratetix.commonapp.module.room.extra.wan.viewer.WanRefuseStatus;
import com.bratetix.commonapp.module.room.extra.webgame.ChouJiangGameWebRL;
import com.bratetix.commonapp.module.room.popup.RoomActionDialog;
import com.bratetix.commonapp.module.room.popup.RoomOptionDialog;
import com.bratetix.commonapp.module.room.popup.action.InteractDialog;
import com.bratetix.commonapp.module.room.popup.action.ShareDialog;
import com.bratetix.commonapp.module.room.popup.hongbao.HongBaoDialog;
import com.bratetix.commonapp.module.room.popup.main.AnchorInviteDialog;
import com.bratetix.commonapp.module.room.popup.main.MarryDialog;
import com.bratetix.commonapp.module.room.popup.main.RoomShareDialog;
import com.bratetix.commonapp.module.room.popup.menu.RoomMenuDialog;
import com.bratetix.commonapp.module.room.viewer.ViewerActivity;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.module.user.UserHelper;
import com.bratetix.commonapp.module.yushang.view.product.RoomProductListView;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.widget.dialog.SimpleTipDialog;
import com.bratetix.commonapp.widget.dialog.emoji.EmojiDialog;
import com.bratetix.commonapp.widget.dialog.web.WebDialog2;
import com.bratetix.commonapp.widget.dianpingpk.DianPingUserViewFull1v4;
import com.bratetix.commonapp.widget.mettingpk.MettingUserView;
import com.bratetix.commonapp.widget.view.PeriscopeLayout;
import com.bratetix.commonapp.widget.view.board.H5BoardView;
import com.bratetix.commonapp.widget.view.edit.EditInputController;
import com.bratetix.commonapp.widget.view.edit.EditParentView;
import com.bratetix.commonapp.widget.view.guide.FavGuideView;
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
import com.bratetix.live.entity.LianMaiRequestInfo;
import com.bratetix.live.entity.MarryEndInfo;
import com.bratetix.live.entity.MarryLoveResultInfo;
import com.bratetix.live.entity.MarryLoverInfo;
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
import com.bratetix.live.entity.VerboseInfo;
import com.bratetix.live.entity.VideoCoverInfo;
import com.bratetix.live.entity.ZhuChiInfo;
import com.ksyun.media.diversity.agorastreamer.agora.AgoraListener;
import com.ksyun.media.diversity.agorastreamer.agora.SpeakUser;
import com.ksyun.media.player.KSYTextureView;
import com.ksyun.media.streamer.kit.KSYStreamerJava;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;

import lib.textview.AlwaysMarqueeTextView;
import lib.viewpager.VerticalViewPager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own page-change, streamer info, streamer error, Agora and touch listener.
 * All those callbacks run on this one instance and share its fields.
 */
public class FullScreenPullActivity extends ViewerActivity implements ViewPager.OnPageChangeListener, KSYStreamerJava.OnInfoListener, KSYStreamerJava.OnErrorListener, AgoraListener, View.OnTouchListener {

    /**
     * zoomRatioLarge and zoomRatioLargeAlt hold the same value, 0.6, but they are separate
     * constants. Changing one does not change the other or the field it seeds.
     */
    private static final float zoomRatioLarge = 0.6f;
    private static final float zoomRatioLargeAlt = 0.6f;
    /**
     * zoomRatioSmall and VIDEO_SCALE are both 0.35 and seed the small width and height scales
     * separately. Keep them in step if the small view should stay proportional.
     */
    private static final float zoomRatioSmall = 0.35f;
    private static final float VIDEO_SCALE = 0.35f;
    private static final float aspectRatio2 = 1.458f;
    private static final String RTMP_TAG = "RTMP_TAG";
    RoomMsgRL roomMsgView;
    AgoraController agoraEngine;
    Bitmap coverBitmap;
    private XiaMaiData xiaMaiData;
    private MarryEndData marryEndData;
    private NormalFlyMsgView flyMsgView;
    BeautyHelper beautyHelper;
    private RoomMenuDialog roomMenuDialog;
    private TeamPKReadyData teamPKReadyData;
    private MarryOverData marryOverData;
    private ShowingGiftRL showingGiftView;
    private PushParamCache pushParamCache;
    private User user;
    private VideoCoverInfo videoCoverInfo;
    LuxGiftView luxGiftView;
    private UserHelper userDataHelper;
    private VideoCoverChangeData videoCoverChangeData;
    private RelativeLayout contentLayout;
    private TipCache tipCache;
    private TeamPKStartData teamPKStartData;
    private VideoPauseData videoPauseData;
    private UserCardRL userCardView;
    TeamPkStartInfo teamPkStartInfo;
    private RoomSettingChangedData roomSettingChangedData;
    private AdminUserRL adminUserView;
    private int screenWidth;
    private ArrayList<Touch> touchList;
    private NotifyMicValueData notifyMicValueData;
    private AnchorLeaveData anchorLeaveData;
    private BlackUserRL blackUserView;
    private int screenHeight;
    private HashMap<Integer, MicStatusInfo.User> micStatusUserMap;
    private String wanRefuseTip;
    private RedPackFramLayout redPackLayout;
    private int statusBarHeight;
    private ArrayList<MicStatusInfo.User> micUsers;
    private WanRefuseStatus wanRefuseStatus;
    private ServiceRedPackFramLayout serviceRedPackLayout;
    private NotifyMicUserData notifyMicUserData;
    private WanRefuseDialog wanRefuseDialog;
    private FaHongBaoRL faHongBaoView;
    private int videoWidth;
    private HashMap<Integer, String> seatNameMap;
    private FloatAdvFL floatAdvLayout;
    private int videoHeight;
    private ArrayList<String> micIdList;
    private SimpleTipDialog tipDialog;
    private LinearLayout headerLayout;
    private int smallVideoWidth;
    private ArrayList<MicStatusInfo.User> waitUsers;
    private SysInfoData sysInfoData;
    private LinearLayout roomInfoLayout;
    private int smallVideoHeight;
    private TeamPkMicStatusData teamPkMicStatusData;
    private PayBeginTipShowData payBeginTipData;
    private TextView roomNumberView;
    private int smallVideoMarginRight;
    private TeamPkValueData teamPkValueData;
    private PayBeginDialog payBeginDialog;
    private TextView viewerCountView;
    private int smallVideoMarginTop;
    private TeamPKValueInfo teamPkValueInfo;
    private TextView roomTitleView;
    private int pkVideoWidth;
    private TeamPKUserDangerInfo teamPkDangerInfo;
    private PayEndTipShowData payEndTipData;
    private RelativeLayout infoRelativeLayout;
    private int pkVideoHeight;
    private double aspectRatio;
    private TeamPkDangerData teamPkDangerData;
    private SimpleTipDialog payEndDialog;
    private AvatarView avatarView;
    private int pkVideoTop;
    private TeamPKUserDieInfo teamPkDieInfo;
    private DaShangData daShangData;
    private TextView nicknameView;
    private int bottomHeight;
    private TeamPkDieData teamPkDieData;
    private DaShangDialog daShangDialog;
    private TextView anchorIdView;
    private int keyboardHeight;
    private TeamPKUserLiveInfo teamPkLiveInfo;
    private HBQInfo hbqInfo;
    private TextView pointsView;
    private int editHeight;
    private TeamPkLiveData teamPkLiveData;
    String hongBaoId;
    private ArrayList<String> pageUrls;
    private RoomUserListRL roomUserListView;
    Bitmap backgroundBitmap;
    private TeamPKLevellInfo teamPkLevelInfo;
    private HongBaoDialog hongBaoDialog;
    private CoverPagerAdapter pagerAdapter;
    private GuiZuIconView guiZuIconView;
    private TeamPkLevelData teamPkLevelData;
    private ArrayList<SpeakUser> speakUserList;
    UserCache userCache;
    GuiZuListView guiZuListView;
    String streamUrl;
    private TeamPkTimeChangeInfo teamPkTimeChangeInfo;
    private ShouHuListView shouHuListView;
    private ExecutorService executorService;
    private TeamPkTimeAddData teamPkTimeAddData;
    private AlertInfo alertInfo;
    private ShouHuIconView shouHuIconView;
    private SurfaceView cameraSurface;
    private PKFromZhuBoData pkFromZhuBoData;
    private TeamPkTeamNumInfo teamPkTeamNumInfo;
    private VerboseInfo verboseInfo;
    private VerticalViewPager verticalViewPager;
    private VideoCloseView videoCloseView;
    private SurfaceView previewSurface;
    private PkApplyDialog pkApplyDialog;
    private TeamPkTeamMineInfo teamPkTeamMineInfo;
    private NotifyUserData notifyUserData;
    private FrameLayout parentLayout;
    private VideoPauseView videoPauseView;
    private ContentObserver settingsObserver;
    private TimeAddApplyData timeAddApplyData;
    private TeamPkTeamData teamPkTeamData;
    private RoomUIInfoChangeData roomUIInfoChangeData;
    private FrameLayout videoContainer;
    private RoomCloseView roomCloseView;
    private EmojiDialog emojiDialog;
    private TeamPkTimeDialog teamPkTimeDialog;
    private TeamPKSkillInfo teamPkSkillInfo;
    private AlwaysMarqueeTextView.MarqueeListener marqueeListener;
    private GLSurfaceView glSurfaceView;
    private ImageView pkResultView;
    private GameDialog gameDialog;
    private PKStartInfo pkStartInfo;
    private TeamPkSkillData teamPkSkillData;
    private HashMap<String, String> paramMap;
    private ImageView coverImage;
    private PKValueView pkValueView;
    private boolean pkFromZhuBo;
    private TeamPKEndInfo teamPkEndInfo;
    KSYTextureView playerView;
    private View pkRootView;
    MoreFunctionDialog moreFunctionDialog;
    private long pkStartTime;
    private TeamPkEndData teamPkEndData;
    ImageView backgroundImageView;
    private PathImageTouchView pathImageTouchView;
    private String pkId;
    private ImageView closeButton;
    private WanListView wanListView;
    private BeautyOptionDialog beautyOptionDialog;
    private PkStartData pkStartData;
    private TeamPkOverData teamPkOverData;
    private ZhuChiChangeData zhuChiChangeData;
    private TextView pkTimeView;
    private ImageView leftPkIcon;
    String id;
    private LikeRankDialog likeRankDialog;
    private ZhuChiInfo zhuChiInfo;
    private TextView pkTipView;
    private ImageView rightPkIcon;
    private RoomRankDialog roomRankDialog;
    private RoomShareDialog roomShareDialog;
    private MarryReadyData marryReadyData;
    private String zhuChiId;
    private TextView pkCountView;
    MixUserListView mixUserListView;
    private RoomAnnounceDialog roomAnnounceDialog;
    private PkEndData pkEndData;
    private ZhuChiPushData zhuChiPushData;
    private LinearLayout bottomBarLayout;
    private View linkMicView;
    private RoomActionDialog roomActionDialog;
    private PKEndInfo pkEndInfo;
    private MarryMvpInfo marryMvpInfo;
    private RoomShareDialog hostShareDialog;
    private LinearLayout bottomIconsLayout;
    private MicWaitUserRL micWaitUserView;
    private LikeListDialog likeListDialog;
    private boolean pkEndShown;
    private MarryMvpData marryMvpData;
    private AnchorInviteDialog anchorInviteDialog;
    private View contentView;
    private DayTaskFloatView dayTaskFloatView;
    private RoomOptionDialog roomOptionDialog;
    private long pkEndTime;
    private AudioMicDialog audioMicDialog;
    private View topView;
    private ChouJiangGameWebRL lotteryWebView;
    Bitmap blurBitmap;
    private String pkRoomId;
    private MarryStartData marryStartData;
    private View bottomView;
    private H5BoardView h5BoardView;
    private PkOverData pkOverData;
    private MarryLoverInfo marryLoverInfo;
    private MarryDialog marryDialog;
    private View bottomEmptyView;
    private PkMuteView pkMuteView;
    Bitmap anchorLeaveBitmap;
    private PKValueInfo pkValueInfo;
    private MarrySelfLoveData marrySelfLoveData;
    PkInviteDialog pkInviteDialog;
    RoomGiftRL roomGiftView;
    private RelativeLayout pkLayout;
    private RoomHelper roomHelper;
    private PkValueData pkValueData;
    private MarryChooserStatusData marryChooserStatusData;
    private EditParentView editParentView;
    DianPingUserViewFull1v4 dianPingUserView;
    private LianMaiApplyData lianMaiApplyData;
    private ArrayList<Boolean> micOpenStates;
    private EditInputController editDialog;
    MettingUserView mettingUserView;
    LianMaiRequestInfo lianMaiRequestInfo;
    RoomEditView roomEditView;
    private ImageView productButton;
    private LianMaiApplyDialog lianMaiApplyDialog;
    private MarryLoveResultInfo marryLoveResultInfo;
    RoomBottomIconView bottomIconView;
    private RoomProductListView roomProductListView;
    private ShareDialog shareDialog;
    private MarryLoverResultData marryLoverResultData;
    RoomWebRL roomWebView;
    private Bitmap shotBitmap;
    InteractDialog interactDialog;
    private MarryLoverValueInfo marryLoverValueInfo;
    private RelativeLayout overlayLayout;
    private WebDialog2 webDialog;
    private Bitmap scaledShotBitmap;
    private MarryLoverValueData marryLoverValueData;
    private View giftAnimView;
    private FavGuideView favGuideView;
    Bitmap videoFrameBitmap;
    private ShangMaiData shangMaiData;
    private PeriscopeLayout periscopeLayout;
    Bitmap pkFrameBitmap;
    private ShangMaiInfo shangMaiInfo;
    private MarryEndInfo marryEndInfo;
    /**
     * Playback starts as not paused, and pageIndex starts at the first page (0).
     */
    private boolean videoPaused = false;
    private int pageIndex = 0;
    private boolean guideShown = false;
    /**
     * Starts as true, so finish() stops a running RoomService unless this flag has been cleared
     * first.
     */
    private boolean active = true;
    /**
     * All link-mic, PK, marriage and team PK progress flags start as false, so a fresh room begins
     * with none of those modes active.
     */
    private boolean linkMicOn = false;
    private boolean beautyEnabled = false;
    private int clickCount = 0;
    /**
     * Starts as true, so the first load can be told apart from later ones until this flag is
     * cleared.
     */
    private boolean firstLoad = true;
    private int retryCount = 0;
    boolean cameraPreviewPaused = false;
    /**
     * Danmu and gift display both start as enabled, and audio starts unmuted.
     */
    boolean showDanmu = true;
    boolean showGift = true;
    boolean isMuted = false;
    private boolean anchorLeaving = false;
    /**
     * currentState begins equal to minState (0), and maxState is 4. The bounds are per-instance
     * finals rather than static constants.
     */
    private final int minState = 0;
    private final int maxState = 4;
    private int currentState = 0;
    private boolean scaling = false;
    long animDuration = 150L;
    private boolean pkStarted = false;
    private boolean pkEnded = false;
    private boolean marryStarted = false;
    private boolean teamPkStarted = false;
    private boolean micOn = false;
    private boolean linkStarted = false;
    boolean isDragging = false;
    boolean isMoving = false;
    private float moveThresholdX = 150.0f;
    private float moveThresholdY = 150.0f;
    private float touchDownY = 0.0f;
    /**
     * The scale fields start as copies of the static ratios, so they can change per instance while
     * the constants keep the defaults. The large pair starts at 0.6 by 0.6, and the small pair at
     * 0.35 by 0.35.
     */
    private float scaleWidthLarge = zoomRatioLarge;
    private float scaleHeightLarge = zoomRatioLargeAlt;
    private float scaleWidthSmall = zoomRatioSmall;
    private float scaleHeightSmall = VIDEO_SCALE;
    private float offsetX = 0.0f;
    private float offsetY = 0.0f;
    private boolean pkMuted = false;
    private boolean shangMaiOn = false;
    private boolean xiaMaiDone = false;
    private boolean teamPkOver = false;
    private boolean marryReady = false;
    private boolean marryStartShown = false;
    private boolean selfLoved = false;
    private boolean loverResultShown = false;
    /**
     * Unlike the other event data holders, which start as null, this one is created with the
     * activity and is never null from construction on.
     */
    private DianZanData dianZanData = new DianZanData();
    boolean payTipShown = false;
    private boolean alertShown = false;
    private boolean roomUIChanged = false;
    private boolean zhuChiChanged = false;
    private boolean zhuChiPushed = false;
    boolean zhuChiShown = false;

    /**
     * Every call to finish() on this activity goes through this override, so the service check
     * happens whenever this screen is closed.
     */
    @Override
    public void finish() {
        // stop the background room service before leaving the room
        if (RoomService.isServiceRunning() && active) {
            // An explicit Intent naming RoomService.class makes stopService target that component
            // directly. A started service stops however many times it was started, but it stays
            // alive while any client is still bound to it.
            Intent intent = new Intent(this, RoomService.class);
            stopService(intent);
        }
        // super.finish() runs on every path, whether or not the service was stopped, so leaving
        // the room never depends on the service check.
        super.finish();
    }

    /**
     * EventBus delivers this event on the Android main thread even when it is posted from a
     * background thread, so the view update that follows runs on the UI thread. Events reach this
     * method only while this object is registered with EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnchorLeaveStatus(AnchorLeaveData anchorLeaveData) {
        // The flag is set before updateCloseView() so that call sees the new leave state. The
        // parameter shadows the field of the same name, so only isLeave is kept and the event
        // object is not stored in that field.
        anchorLeaving = anchorLeaveData.isLeave;
        updateCloseView();
    }
}
