/*
 * Runs the anchor's side of a live room: it sets up the camera streamer and the RTC controller,
 * wires the room's panels and dialogs, and turns room-service callbacks into EventBus events. Most
 * server callbacks, such as onPkStart, onMarryEnd and the team PK ones, store their info in a
 * field and then post a reusable event object. The main-thread @Subscribe handler for that event
 * reads the field, so the field must be written before the post. Setup runs afterOnCreate then
 * realAfterOnCreate, which calls initPush and then initRoomViews; resume runs realResumed. While
 * RoomService runs, both steps wait on counters that onRoomServiceValid also bumps, so whichever
 * call comes second does the work. RTC sessions are guarded by rtcStarted, which startRtc sets and
 * stopRtc clears, and most service commands go both to RoomService.getInstance() when it runs and
 * to the roomService field when it is non-null.
 */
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
import com.bratetix.commonapp.module.room.panel.list.UserInfoDialog;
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
import android.content.Context;
import android.media.AudioManager;
import android.util.Log;
import android.view.KeyEvent;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.dialog.pk.all.PkAllListData;
import com.bratetix.commonapp.module.room.extra.LxgbResultData;
import com.bratetix.commonapp.module.room.extra.PkTimeDownData;
import com.bratetix.commonapp.module.room.extra.lianmai.LianMaiExtraBmData;
import com.bratetix.commonapp.module.room.extra.pk.PkDialog;
import com.bratetix.commonapp.module.room.roomconnection.event.RepushStatusData;
import com.bratetix.commonapp.widget.activity.share.RedPackShareResult;
import com.bratetix.live.entity.RoomMicInviteEvent;
import lib.util.ListUtil;
import lib.util.StringUtil;
import android.view.MotionEvent;
import com.bratetix.commonapp.cache.screen.ScreenCache;
import com.bratetix.commonapp.module.message.TotalUnReadData;
import com.bratetix.commonapp.module.room.anchor.start.ShowBeautyOpEvent;
import com.bratetix.commonapp.module.room.extra.audio.ChangeRoomSettingData;
import com.bratetix.commonapp.module.room.menu.RoomMenuDialog;
import com.bratetix.commonapp.module.room.menu.RoomMenuHelper;
import com.bratetix.commonapp.module.room.notice.RoomNoticeDialog;
import com.bratetix.commonapp.module.userlist.roomuser.GuardListData;
import com.bratetix.commonapp.pojo.room.RoomInfo;
import com.bratetix.commonapp.router.activity.ActivityRouter;
import com.bratetix.commonapp.util.LogUtil;
import lib.util.DisplayUtil;
import android.view.ViewGroup;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.module.room.extra.pk.PkFriendsDialog;
import com.bratetix.commonapp.module.room.menu.dialog.RoomShareDialog;
import com.bratetix.commonapp.widget.dialog.web.WebDialog2;
import com.bratetix.commonapp.widget.dialog.web.WebPopupDialog;
import lib.util.DateUtil;
import com.bratetix.commonapp.module.room.popup.RoomActionDialog;
import com.bratetix.commonapp.module.room.popup.redpack.HongBaoDialog;
import com.bratetix.commonapp.module.room.popup.tool.LotteryDialog;
import com.bratetix.commonapp.module.room.popup.tool.RankDialog;
import com.bratetix.commonapp.widget.dialog.web.HelpWebDialog;
import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import java.util.List;
import android.view.LayoutInflater;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.flavors.EmojiFlavorHelper;
import com.bratetix.commonapp.module.room.announce.RoomAnnounceDialog;
import com.bratetix.commonapp.module.room.extra.likeyy.rank.LikeRankDialog;
import com.bratetix.commonapp.module.room.lianmai.apply.LianMaiApplyDialog;
import com.bratetix.commonapp.widget.dialog.emoji.EmojiSvgaItem;
import org.greenrobot.eventbus.EventBus;
import java.util.Random;
import android.os.Bundle;
import android.provider.Settings;
import com.bratetix.commonapp.cache.txt.TxtCache;
import java.util.concurrent.Executors;
import com.bratetix.commonapp.module.room.extra.ScreenBgBitmapData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryExtraBmData;
import com.bratetix.commonapp.module.room.extra.pk.PkExtraBmData;
import com.bratetix.commonapp.pojo.gift.Gift;
import com.bratetix.commonapp.widget.view.roomgift.GiftReceUser;
import com.bratetix.commonbase.config.ConfigUrlBuilder;
import com.bratetix.commonapp.module.room.option.RoomOptionDialog;
import com.bratetix.commonapp.pojo.room.RoomAdv;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.live.entity.HBFInfo;
import com.bratetix.live.entity.PKApplyInfo;
import com.bratetix.live.entity.PkOverInfo;
import com.bratetix.live.entity.RoomTopUser;
import com.bratetix.live.entity.SANInfo;
import com.bratetix.live.entity.SFMInfo;
import com.bratetix.live.entity.XiaMaiInfo;
import java.util.Iterator;
import com.bratetix.commonapp.flavors.EmojiSvgaConfig;
import com.bratetix.commonapp.util.DebugLog;
import com.bratetix.commonapp.widget.view.roomflymsg.FlyMsgItem;
import com.bratetix.live.entity.AddAdmin;
import com.bratetix.live.entity.ByeInfo;
import com.bratetix.live.entity.CostumFlyMsgExtra;
import com.bratetix.live.entity.DelAdmin;
import com.bratetix.live.entity.MicValueInfo;
import com.bratetix.live.entity.PKTimeAddApplyInfo;
import com.bratetix.live.entity.PublicMsg;
import com.bratetix.live.entity.RichTxtInfo;
import com.bratetix.live.entity.RoomSettingInfo;
import com.bratetix.live.entity.SGGInfo;
import com.bratetix.live.entity.SKKInfo;
import com.bratetix.live.entity.SYSInfo;
import com.bratetix.live.entity.UAAInfo;
import com.bratetix.live.entity.WelcomInfo;
import com.ksyun.media.diversity.agorastreamer.agora.MusicBgStatus;
import com.ksyun.media.diversity.agorastreamer.agora.SpeakUser;

/**
 * Full-screen anchor push screen. Room modes 1, 2 and 3 run over RTC and a voice socket; every
 * other mode pushes through the streamer. It receives streamer info and error callbacks, Agora
 * callbacks and touches.
 *
 * Horizontal swipes move the panels and the web view, tracked by panelsMoved and
 * webViewShown; vertical swipes open or close the gift or game panel.
 */
public class FullScreenPushActivity extends AnchorActivity implements KSYStreamerJava.OnInfoListener, KSYStreamerJava.OnErrorListener, AgoraListener, View.OnTouchListener {
    private static final float SCALE_MAX_X = 0.6F;
    private static final float SCALE_MAX_Y = 0.6F;
    private static final float SCALE_MIN_X = 0.35F;
    private static final float SCALE_MIN_Y = 0.35F;
    private static final float SCALE_RATIO = 1.458F;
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
    private ImageView mallIcon;
    private AudioMicDialog audioMicDialog;
    private RoomSettingChangedData roomSettingChangedData;
    RoomEditView roomEditView;
    private RoomProductListView productListView;
    private LikeListDialog likeListDialog;
    private TeamPKReadyData teamPkReadyData;
    private String settingValue;
    RoomBottomIconView bottomIconView;
    private TextView pointNameText;
    private RoomOptionDialog roomOptionDialog;
    private TeamPKStartData teamPkStartData;
    /**
     * Queue of pending wan applications. onWanApply appends to it and showNextWanApply takes from
     * its head, posting one entry at a time.
     */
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
     * Keyed by Integer. waitUsers and teamPkMicUsers below keep separate lists, so each structure
     * has to be updated on its own.
     */
    private HashMap<Integer, MicStatusInfo.User> micUserMap;
    private WanApplyDialog wanApplyDialog;
    private PeriscopeLayout periscopeLayout;
    AgoraController agoraController;
    private UserInfoDialog userInfoDialog;
    private ArrayList<MicStatusInfo.User> waitUsers;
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
    Bitmap blurBitmap;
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
    private AlwaysMarqueeTextView.MarqueeListener marqueeListener;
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
    private View profileIcon;
    private double videoRatio;
    private String pkId;
    /**
     * Pending mic-link requests. onLianMaiApply adds at most one entry per userid, and
     * removeLianMaiApply drops the entry for a user.
     */
    private ArrayList<UserLianMaiApplyInfo> lianMaiApplyList;
    UserCache userCache;
    private LinearLayout leftBar;
    private PkStartData pkStartData;
    private MarryReadyData marryReadyData;
    private LinearLayout shouHuLayout;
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
    /**
     * Set when a PK finishes, by onPkEnd or by endPk/onPkOver when a PK was running. resetPkViews
     * clears it after it stops RTC, and handleTouchInArea still accepts taps while it is set.
     */
    private boolean pkEnded;
    private ImageView closeIcon;
    WanEditView wanEditView;
    private long pkEndTime;
    private MarryStartData marryStartData;
    private TextView titleText;
    private ImageView topCoverImage;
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
    private LinearLayout renQiLayout;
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
    private boolean released = false;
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
    private float maxScaleX = 0.6F;
    private float maxScaleY = 0.6F;
    private float minScaleX = 0.35F;
    private float minScaleY = 0.35F;
    private float lastX = 0.0F;
    private float lastY = 0.0F;
    boolean isFirstResume = true;
    int pkStatus = 0;
    private boolean isFullScreen = false;
    long animDuration = 150L;
    private boolean audioMuted = false;
    private boolean videoMuted = false;
    private boolean flashOn = false;
    private boolean mirrorOn = false;
    private boolean lianMaiOn = false;
    private boolean pkOn = false;
    boolean isLiving = false;
    boolean canShowClose = false;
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
     * One instance is reused for every like message. onSkkMsg posts it and onShowHeart answers
     * each post with one heart.
     */
    private DianZanData dianZanData = new DianZanData();
    private boolean alertShowing = false;
    /** Loads the room's admins and completes shared red packs. */
    final RoomRequests roomRequests = new RoomRequests(this);

    @Override
    public void finish() {
        AppLog.log("dev...finish");
        if (RoomService.isRunning()) {
            stopService(new Intent(this, RoomService.class));
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // anchorStartHelper exists only after addReadyView built it, so results reach it only in
        // that start flow.
        if (anchorStartHelper != null) {
            anchorStartHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAttentionUserResult(AttentionUserEvent event) {
        // The follow result only matters while the user dialog is open; otherwise the event is
        // dropped.
        if (userInfoDialog != null && userInfoDialog.isShowing()) {
            userInfoDialog.onAttentionResult(event.result);
        }
    }

    @Override
    public void onBackPressed() {
        // each open panel consumes the back press; the activity only closes when none did
        boolean closeActivity = shouHuListView == null || shouHuListView.onBackPress();
        if (adminUserView != null) {
            // onBackPress is called first in each &&, so every open panel still gets the press
            // even after an earlier one consumed it.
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
        if (giftView != null) {
            closeActivity = giftView.onBackPress() && closeActivity;
        }
        if (boardView != null) {
            closeActivity = boardView.onBackPress() && closeActivity;
        }
        if (productListView != null) {
            closeActivity = productListView.onBackPress() && closeActivity;
        }
        // Before canShowClose is set, back never closes the screen: it only hides the input, the
        // gift panel and the user card.
        if (!canShowClose) {
            dismissOverlays();
            closeActivity = false;
        }

        if (closeActivity) {
            super.onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallToShowFGList(ShowFGListEvent event) {
        // Opens the fans group for the current room in the mixed user list; nothing happens when
        // that list is absent.
        if (mixUserListView != null) {
            mixUserListView.showFansGroup(roomNumber);
        }
    }


    private static final String RTMP_TAG = "RTMP_TAG";


    /**
     * Waiting dialog for a PK request. onPkStarted cancels it if it is still showing.
     */
    private PkDialog pkWaitDialog;


    private TextView totalPointText;
    private TextView viewNumText;

    private DayTaskFloatView dayTaskFloatView;
    private TextView haoMaView;
    /**
     * The controller all push and RTC calls go through. initPush takes it from the running
     * RoomService or from AgoraController.getInstance, and most streamer methods here dereference
     * it without a null check.
     */
    AgoraController agoraHelper;
    private EditInputController editDialog;

    private TextView shouhuNumText;

    /**
     * Gates the tv_duankai teardown, the PK mute toggle and the volume-key handling; each of those
     * does nothing (or passes the key on) while this is false.
     */
    boolean linkActive = false;
    private boolean flagSd;
    /**
     * One of the two flags that let onSelfLeave and the disconnect button stop RTC. stopRtc resets
     * it to false.
     */
    boolean isLinkedA;
    /**
     * Winner room number from the last PKEndInfo. onPkEnded passes it to updatePkState, where it
     * is compared with the end info's from and to sides.
     */
    private String pkWinner;
    /**
     * Video width-to-height ratio. measurePushViewSize picks 1.125 or 1.5 while it is 0, and
     * initPush and measureHalfVideoPosition derive sizes from it, so it must be chosen before
     * either of those uses it.
     */
    private double aspectRatio;

    private float floatRc = 0.60f;
    private float floatSc = 0.35f;
    private float floatTc = 0.35f;
    private float currentScale = 0.0f;

    /**
     * Set back to true by resetLink, resetTeamPk and refreshAfterPk when a link or PK ends.
     */
    boolean autoRefresh = true;

    /**
     * Mic users handed to the gift panel when neither the dianping view nor the metting view
     * exists.
     */
    private ArrayList<MicStatusInfo.User> micStatusUserList;

    private View boardShareView;
    private boolean lianMaiLinked = false;
    private boolean flagEd2 = false;


    /**
     * Top Y of the half-height video band. measureHalfVideoPosition computes it once and then
     * recomputes it from videoTopY.
     */
    private int halfVideoTopY;

    long lastTapTime = 0;
    long lastClickTime = 0;

    /**
     * Root layout. addReadyView adds the start helper or countdown text here, and the tv_ready
     * click removes the countdown again.
     */
    RelativeLayout parentLayout;


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.anchorRL:
                // Only the anchor's userid is passed, so setupUserCard marks the card as the
                // anchor's own by comparing ids.
                setupUserCard(roomInfo.userid, null);
                break;
            case R.id.iv_fileshare:
                showFileShareTip();
                break;
            case R.id.iv_boardshare:
                if (boardView != null) {
                    // The whiteboard address comes from roomInfo.witeboard and is opened only when
                    // the board view exists in the layout.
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
            // click, and stopRtc runs twice when isLinkedA and flagSd are both true.
            case R.id.tv_duankai:
                if (linkActive) {
                    if (lianMaiLinked) {
                        finishLianMai();
                    }
                    if (isLinkedA) {
                        stopRtc();
                    }
                    if (flagSd) {
                        stopRtc();
                    }
                    if (flagEd2) {
                    }
                }
                break;
            case R.id.renqiLL:
                if (mixUserListView != null) {
                    mixUserListView.showUserCard(clickUser);
                } else if (guiZuListView != null) {
                    guiZuListView.showUserCard(clickUser);
                }
                break;

            case R.id.shouhuLL:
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
                // The countdown text is taken out of the layout and its reference cleared before
                // the push starts, so it cannot be tapped again.
                parentLayout.removeView(countdownTextView);
                countdownTextView = null;
                readyPush();
                break;

            case R.id.iv_ys_mall:
                refreshProductList();
                break;

            case R.id.pkMuteView:
                // Muting only applies when linkActive is set and one of isLinkedA or flagSd is true.
                // The view shows agoraHelper.muted as it reads after prepare.
                if (linkActive && (isLinkedA || flagSd)) {
                    // prepare runs before the state is read, so the icon shows agoraHelper.muted
                    // as prepare left it.
                    agoraHelper.prepare();
                    pkMuteView.setMuteState(agoraHelper.muted);
                }
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseBitmapData(LianMaiExtraBmData data) {
        // Shows the cached screen background, or starts the background load that fills it.
        showBlurBackground();
    }


    @Override
    protected void onDestroy() {
        // Teardown order: input and board first, beauty config saved before the beauty helper is
        // destroyed, RTC left before the stream stops, the link ended, background work stopped,
        // and finally bitmaps recycled and the GL view removed in releasePush.
        AppLog.debug("dev...onDestroy");
        if (editDialog != null) {
            editDialog.release();
        }
        releaseBoard();
        if (beautyHelper != null) {
            beautyHelper.saveRoomBeautyConfig(this);
        }
        if (beautyHelper != null) {
            beautyHelper.onDestory();
        }
        stopRtc();
        stopPush();
        if (lianMaiLinked) {
            finishLianMai();
        }
        if (executorService != null) {
            // shutdown refuses new tasks and shutdownNow then interrupts those still running;
            // nulling the field lets getThreadPool build a fresh pool if it is called again.
            executorService.shutdown();
            executorService.shutdownNow();
            executorService = null;
        }
        releaseGame();
        releaseBitmaps();
        releasePush();
        super.onDestroy();

    }


    @Override
    public void onError(int what, int msg1, int msg2) {
        // Any streamer error first stops the room service and the stream, then the code decides
        // which message the anchor sees.
        if (RoomService.isRunning()) {
            RoomService.getInstance().stop();
        }

        if (roomService != null) {
            roomService.stop();
        }
        stopPush();

        switch (what) {
            // The network and publish codes, the A/V sync code and any unknown code all go to
            // showRtmpError, which calls stopPush again and records the error; the encoder, camera
            // and recorder codes show the device error instead.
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
        // Only the stream-open code (0) changes state; every other code is just logged.
        switch (what) {
            case 3001:
                Log.d(RTMP_TAG, "KSY_STREAMER_FRAME_SEND_SLOW " + msg1 + "ms");
                break;
            case 3002:
                // msg1 is in bits per second, so 1500000 logs as 1500 kbps after integer division.
                Log.d(RTMP_TAG, "BW raise to " + msg1 / 1000 + "kbps");
                break;
            case 3003:
                Log.d(RTMP_TAG, "BW drop to " + msg1 / 1000 + "kpbs");
                break;
            case 1:
                Log.d(RTMP_TAG, "KSY_STREAMER_OPEN_FILE_SUCCESS");
                break;
            case 0:
                Log.d(RTMP_TAG, "KSY_STREAMER_OPEN_STREAM_SUCCESS");
                // The shared VerboseInfo is reused, so its text is set right before it is handed
                // to the message list.
                getVerboseInfo().setMsg(getResources().getString(R.string.rtmp_connect_success));
                msgView.addVerboseMsg(getVerboseInfo());
                // onStreamOpened marks the room live and records startTime before the service is
                // started.
                onStreamOpened();

                if (RoomService.isRunning()) {
                    RoomService.getInstance().start();
                    // Once the stream is open, the service starts and its own pusher is disabled,
                    // so the pushing stays with this screen's streamer.
                    RoomService.getInstance().getPusher().setEnabled(false);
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
        // While agoraHelper exists and linkActive is set, the volume keys adjust the music stream.
        // They return true, so the default key handling never runs. In any other state the key
        // goes to super.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && agoraHelper != null && linkActive) {
            AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && agoraHelper != null && linkActive) {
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
        // lxgbOn is stored before the tip, so the more-function dialog and the user list refresh
        // with the new value.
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
        // The marry events only restart the push view when a wan, PK, link or ended marry is
        // active (see tryRestartWanView).
        tryRestartWanView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarryLoverResulted(MarryLoverResultData data) {
        tryRestartWanView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarryOvered(MarryOverData data) {
        // A finished marry round ends the link the same way a team PK end does: RTC stops, link
        // images clear and the flags reset.
        resetLink();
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
        // The dianping view is checked first, then the metting view; without either, the gift
        // panel gets micStatusUserList and the wait list gets waitUsers unchanged.
        AppLog.debug("dev...onMicUsersChange");
        if (dianPingUserView != null) {
            dianPingUserView.refresh();
            if (micWaitUserView != null) {
                micWaitUserView.setWaitUsers(dianPingUserView.getWaitUses());
            }

            boolean hasMic = dianPingUserView.hasMic();
            if (ListUtil.isEmptyOrNull(dianPingUserView.getWaitUses())) {
                // A null or empty wait list counts as 0 waiting users; hasMic says whether anyone
                // holds a seat.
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
                micWaitUserView.setWaitUsers(waitUsers);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    //更新音量大小
    public void onMicValueChanged(NotifyMicValueData data) {
        AppLog.debug("dev...onMicValueChanged");
        // micType 1 and 2 use the dianping seats and 3 the meeting seats; any other type ignores
        // the update.
        if (micType == 2 || micType == 1) {
            dianPingUserView.onMicValueUpdated();
        } else if (micType == 3) {
            mettingUserView.onMicValueUpdated();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNeedRepush(RepushStatusData data) {
        // canShowClose comes from the repush event. The RTC engine resumes before startPush, which
        // in modes 1 to 3 rejoins RTC and otherwise restarts the stream.
        canShowClose = data.canShowClose;
        agoraHelper.getRtc().onResume();
        startPush();
    }

    @Override
    protected void onPause() {
        // Nothing is paused here; the push is paused in onStop.
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkAllListResult(PkAllListData data) {
        // The list only fills a PK dialog that is open; otherwise the result is dropped.
        if (pkAllDialog != null && pkAllDialog.isShowing()) {
            pkAllDialog.setData(data.list);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkEnded(PkEndData data) {
        // pkWinner was stored by onPkEnd just before this event was posted, and isPking is already
        // false, so updatePkState shows the result.
        updatePkState(pkWinner);
        if (roomWebView != null) {
            roomWebView.setPKYuYanJiaWinner(pkWinner);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkOvered(PkOverData data) {
        // endPk marks pkEnded when a PK was running, which is what lets resetPkViews stop RTC and
        // reset the PK views.
        endPk();
        resetPkViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkStarted(PkStartData data) {
        // onPkStart set isPking and pkStartInfo before posting, so updatePkState joins the PK
        // channel and starts the timer.
        updatePkState(null);

        if (pkWaitDialog != null && pkWaitDialog.isShowing()) {
            pkWaitDialog.cancel();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkTimeDone(PkTimeDownData data) {
        // The two flags are checked separately; an event carrying both pauses the service and then
        // ends the PK.
        if (data.isStartTime) {
            pauseService();
        }
        if (data.isEndTime) {
            stopRtc();
            endPk();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkValueChange(PkValueData data) {
        // Reads pkValueInfo, which onPkValue stored before posting: first the two rooms' values,
        // then their supporter lists.
        pkValueView.update(pkValueInfo.from, pkValueInfo.to);
        pkValueView.update(pkValueInfo.usersfrom, pkValueInfo.usersto);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onRedPackShared(RedPackShareResult result) {
        if (result.status == 0) {
            roomRequests.onRedPackDone(hbqInfo.sid);
        } else if (result.status == 1) {
            handleRedPackGrab(hbqInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomMicInviteEvent(RoomMicInviteEvent event) {
        // The inviter's id travels in the event that onMicInvite posted.
        showMicInviteDialog(event.from_userid);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomSettingChanged(RoomSettingChangedData data) {
        // Runs after onRoomSettingChange may have stored a new password in roomInfo.pwd.
        showPassword();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomUIChange(RoomUIInfoChangeData data) {
        AppLog.debug("dev...onRoomUIChange");
        // An empty or null count shows "0"; otherwise the text is formatted by formatViewNum.
        if (StringUtil.isEmptyOrNull(data.viewnum)) {
            viewNumText.setText("0");
        } else {
            viewNumText.setText(formatViewNum(data.viewnum));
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
        floatAdvLayout.setAdvs(data.roomadvs);
        // The shared event object is posted again for other changes, so its advert list is cleared
        // once used; later posts then carry no adverts until onRoomAdvs sets a new list.
        data.roomadvs = null;
        // The points are only replaced when roompoint is non-empty and totalPointText exists.
        if (!StringUtil.isEmptyOrNull(data.roompoint) && totalPointText!=null) {
            totalPointText.setText(data.roompoint);
        }
        hideTeamPkPanel();
    }

    @Override
    public void onSelfLeave() {
        // Only a live link or PK session is torn down. The view work goes through runOnUiThread,
        // so it runs on the main thread whichever thread delivered the callback.
        if (isLinkedA || flagSd) {
            stopRtc();
            runOnUiThread(new LeaveTask(this));
        }
    }



    private View anchorTipView;
    private RoomMenuDialog roomMenuDialog;
    private View fileShareView;
    // 摄像头布局
    private RelativeLayout cameraLayout;
    private RoomMenuHelper roomMenuHelper;
    private RoomNoticeDialog roomNoticeDialog;
    private ImageView coverImageView;
    private ArrayList<Touch> touchList;
    /**
     * Checked by resizeMsgMaxHeight: only a positive value lets the PK value view limit the
     * message area.
     */
    private int pkState;
    private TeamPkTimeDialog timeAddApplyDialog;
    /**
     * Observer on system settings that registerVolumeObserver registers once, the first time
     * startRtc completes.
     */
    private ContentObserver contentObserver;
    boolean isLinked;
    /**
     * True from onPkStart until onPkEnd, onPkOver or endPk. While it is set, updatePkState takes
     * its running-PK branch and onUserLeave stops RTC.
     */
    private boolean isPking;
    /**
     * PK request dialog, built on the first onShowPkApply and reused with new info each time.
     */
    private PkApplyDialog pkRequestDialog;
    private boolean inGesture = false;
    private boolean slidingVertical = false;
    private boolean slidingAllVertical = false;
    private boolean slidingLeft = false;
    private boolean slidingRight = false;
    boolean beautyEnabled = false;
    private boolean inTeamPk = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShangMai(ShangMaiData data) {
        // startRtc returns at once if RTC already runs, so a second on-mic event only re-lays out
        // the room.
        this.startRtc(roomNumber);
        initRoomLayout();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShouHuListResult(GuardListData data) {
        // Guard lists from other rooms are ignored; the count is pushed through the shared UI
        // event.
        if (data.roomnumber.equals(roomNumber)) {
            getRoomUiInfoChangeData().shouhunum = data.listNum();
            getRoomUiInfoChangeData().post();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowBeautyOp(ShowBeautyOpEvent data) {
        // The event either opens the beauty dialog or, with beauty enabled and the start helper
        // present, shows the helper's beauty view.
        if (data.isDialogShow) {
            showBeautyDialog();
        } else {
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
        // The dialog and its listener are built once and reused; only the request info changes per
        // event.
        if (pkRequestDialog == null) {
            pkRequestDialog = new PkApplyDialog(this);
            pkRequestDialog.setListener(new PkApplyListener(this));
        }
        pkRequestDialog.setInfo(data.info);
        pkRequestDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowWanApplyTip(WanApplyStatus data) {
        // Built once like the PK request dialog; each queued application replaces the shown info.
        if (wanApplyDialog == null) {
            wanApplyDialog = new WanApplyDialog(this);
            wanApplyDialog.setListener(new WanApplyListener(this));
        }
        wanApplyDialog.setInfo(data.info);
        wanApplyDialog.show();
    }

    @Override
    protected void onStop() {
        // On stop the camera pauses and luxury gift animations pause.
        super.onStop();
        LogUtil.log("chai...onStop");
        if (beautyHelper != null) {
            beautyHelper.onPause();
        }
        pausePush();
        if (luxGiftView != null) {
            luxGiftView.pause();
        }
        // userCache is only set by realAfterOnCreate, so the service hears about the stop only
        // once setup has run.
        if (userCache != null) {
            if (RoomService.isRunning()) {
                RoomService.getInstance().onAnchorStop();
            }

            if (roomService != null) {
                roomService.onAnchorStop();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onSureChangeRoomSetting(ChangeRoomSettingData msg) {
        roomInfo.showercateid = msg.cateid;
        if (RoomService.isRunning()) {
            RoomService.getInstance().changeRoomSetting(msg);
        }

        if (roomService != null) {
            roomService.changeRoomSetting(msg);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSysInfoData(SysInfoData data) {
        // The tip text comes from the SYSInfo that onSysInfo copied into sysInfoData.
        showTipDialog(data.tip);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPKOver(TeamPkOverData msg) {
        // Both team PK flags drop before resetLink stops RTC and clears the link images.
        inTeamPk = false;
        teamPkStarted = false;
        resetLink();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPKTimeApply(TimeAddApplyData msg) {
        // The time dialog is built once with its listener, then shown for each request.
        if (timeAddApplyDialog == null) {
            timeAddApplyDialog = new TeamPkTimeDialog(this);
            timeAddApplyDialog.setListener(new TeamPkTimeListener(this));
        }
        timeAddApplyDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPkReadyed(TeamPKReadyData msg) {
        // Team PK ready and start only restart the push when the mic or camera was paused.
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
                    // The direction is decided once per gesture; later moves reuse it and
                    // translate views by the total offset from the first recorded point.
                    computeTouchGesture();
                    if (touchList.size() >= 2) {
                        Touch first = touchList.get(0);
                        Touch last = touchList.get(touchList.size() - 1);
                        // A rightward swipe calls moveGameLeft and a leftward one moveGameRight;
                        // downward drags move the bottom views and upward ones shift the panels.
                        if (swipeRight) {
                            moveGameLeft(last.x - first.x);
                            return true;
                        }
                        if (swipeLeft) {
                            moveGameRight(last.x - first.x);
                            return true;
                        }
                        if (swipeDown) {
                            adjustBottomViews(last.y - first.y);
                            return true;
                        }
                        if (swipeUp) {
                            shiftPanelsBy(last.y - first.y);
                            return true;
                        }
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // 手指离开屏幕
                    recordTouch(event);
                    // The release point is recorded first so the end handlers see the full path.
                    // They receive the travel from first to last point and the elapsed ms between
                    // them.
                    if (touchList.size() >= 2) {
                        Touch first = touchList.get(0);
                        Touch last = touchList.get(touchList.size() - 1);
                        if (swipeRight) {
                            onRightSwipeEnd(last.x - first.x, last.time - first.time, touchList);
                        } else if (swipeLeft) {
                            onLeftSwipeEnd(last.x - first.x, last.time - first.time, touchList);
                        } else if (swipeDown) {
                            onVerticalSwipeEnd(last.y - first.y, last.time - first.time, touchList);
                        } else if (swipeUp) {
                            onSwipeEnd(last.y - first.y, last.time - first.time, touchList);
                        }
                        float dx = last.x - first.x;
                        float dy = last.y - first.y;
                        // A gesture under 10 px on both axes is a tap. For example dx 4 and dy -6
                        // reset the panels, add a heart and check the PK tap area.
                        if (Math.abs(dx) < 10 && Math.abs(dy) < 10) {
                            // 判断为点击事件
                            resetSwipe();
                            periscopeLayout.addHeart();
                            handleTouchInArea(event);
                        }
                    }
                    // The list is cleared and gestureResolved reset, so the next touch starts a
                    // fresh path.
                    clearTouchList();
                    return true;
                default:
            }
        }
        return true;
    }

    @Override
    public void onUserLeave(String remoteUserId) {
        // The same teardown as onSelfLeave, but keyed on isLinked or isPking; the UI part runs on
        // the main thread.
        if (isLinked || isPking) {
            stopRtc();
            runOnUiThread(new UserLeaveTask(this));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onXiaMai(XiaMaiData data) {
        // A guest going off mic stops RTC and hides the mic area for the current mode.
        this.stopRtc();
        hideMicViews();
    }

    private void clearTouchList() {
        // gestureResolved must drop with the list, or computeTouchGesture would keep the previous
        // gesture's direction.
        gestureResolved = false;
        if (touchList != null) {
            touchList.clear();
        }
    }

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
        intent.putExtra("USERID", roomInfo.userid);
        ActivityRouter.getRoute("JOINFGACTIVITY").start(this, intent);
    }

    private void clearGameUrl() {
        RoomInfo info = roomInfo;
        info.game_url = "";
        info.bottom_url = "";
        roomWebView.setRoomInfo(info);
    }

    private void unregisterContentObserver() {
        if (contentObserver != null) {
            getApplicationContext().getContentResolver().unregisterContentObserver(contentObserver);
            contentObserver = null;
        }
    }

    final void openGuiZuActivity() {
        // Opens the noble screen for this room through the router.
        Intent intent = new Intent();
        intent.putExtra("ROOMNUMBER", roomNumber);
        ActivityRouter.getRoute("GUIZUACTIVITY").start(this, intent);
    }

    final void resetSwipe() {
        // With zero offsets and no path, onVerticalSwipeEnd keeps its default, so the gift or game
        // panel slides to its full height, the bottom bar returns to 0 and animating becomes true.
        onVerticalSwipeEnd(0.0F, 0.0F, null);
    }

    // 消息区最高为屏幕的三分之一，且不超过顶部面板下方剩余的空间
    final void resizeMsgMaxHeight() {
        LogUtil.log("chai...resizeMsgMaxHeight");
        // Example: with a 1920 px screen the cap is 639. A PK view ending at 1400 leaves 520,
        // which is lower, so 520 wins; a view ending at 1000 leaves 920 and the cap stays 639.
        int bottomSpace = 0;
        int bottomY;
        if (pkValueView != null && pkValueView.getVisibility() == View.VISIBLE
                && !pkValueView.isCollapsed() && pkState > 0) {
            bottomY = (int) DisplayUtil.getViewBottomY(pkValueView.getBottomView());
            bottomSpace = ScreenCache.getCache(getApplication()).screenHeight - bottomY;
        } else {
            bottomY = 0;
        }
        // Each later view is only measured while no earlier one gave a space, so the PK view takes
        // priority over the dianping view, then the metting view.
        if (dianPingUserView != null && bottomSpace == 0) {
            bottomY = (int) DisplayUtil.getViewBottomY(dianPingUserView.getBottomView());
            bottomSpace = ScreenCache.getCache(getApplication()).screenHeight - bottomY;
        }
        if (mettingUserView != null && bottomSpace == 0) {
            bottomY = (int) DisplayUtil.getViewBottomY(mettingUserView.getBottomView());
            bottomSpace = ScreenCache.getCache(getApplication()).screenHeight - bottomY;
        }
        // The red-pack layers may not rise above bottomY, which stays 0 when no top view was
        // measured.
        if (redPackLayout != null) {
            redPackLayout.setTopLimit(bottomY);
        }
        if (serviceRedPackLayout != null) {
            serviceRedPackLayout.setTopLimit(bottomY);
        }
        int maxHeight = (int) (ScreenCache.getCache(getApplication()).screenHeight * 0.333F);
        if (bottomSpace != 0 && bottomSpace <= maxHeight) {
            maxHeight = bottomSpace;
        }
        if (msgView != null) {
            msgView.setMaxHeight(maxHeight, true);
            if (flyMsgView != null) {
                // The fly messages sit just above the resized message list.
                flyMsgView.setBottomY(msgView.getMsgTop());
            }
        }
    }

    final void openKaiShouHuActivity() {
        Intent intent = new Intent();
        intent.putExtra("ROOMNUMBER", roomNumber);
        ActivityRouter.getRoute("KAISHOUHUACTIVITY").start(this, intent);
    }

    final void resetAllSwipe() {
        // With zero offsets and no path, onSwipeEnd takes the open branch: the gift target
        // defaults to the anchor, the panel slides in and animating becomes false.
        onSwipeEnd(0.0F, 0.0F, null);
    }

    private void resumePush() {
        // The reverse of pausePush: preview and streamer resume, then repeating the last frame is
        // turned off.
        LogUtil.log("chai...resumePush");
        if (agoraHelper != null) {
            agoraHelper.getStreamer().startCameraPreview();
            agoraHelper.getStreamer().onResume();
            agoraHelper.getStreamer().setEnableRepeatLastFrame(false);
        }
    }

    final void toggleBeauty() {
        // Without a beauty helper the toggle does nothing; otherwise it flips the helper's own
        // on/off state.
        if (beautyHelper == null) {
            return;
        }
        if (beautyHelper.isBeautyOn()) {
            beautyHelper.turnOffBeauty();
        } else {
            beautyHelper.turnOnBeauty();
        }
    }


    private WebDialog shareDialog;
    private ImageView imageView;
    private LikeListDialog likeDialog;
    private TextView hintText;
    PkInviteDialog pkDialog;
    private View coverView;
    private WebPopupDialog webPopupDialog;
    RoomMsgRL roomMsgView;
    private int pkVideoHeight;
    private int pkVideoTop;
    /**
     * Avatar URLs of other users keyed by userid, filled by getAvatarUrl so one user keeps one
     * time-stamped URL.
     */
    private HashMap<String, String> avatarUrlCache;
    private RelativeLayout headerLayout;
    private PkFriendsDialog pkFriendsDialog;
    private RoomShareDialog inviteDialog;
    /**
     * Wall-clock ms when onPkStart ran; updatePkState subtracts the time since then from the PK
     * length.
     */
    private long pkStartMS;
    /**
     * RTC channel name for a PK, built as from + "pk" + to. startRtc treats any channel containing
     * "pk" as a PK join.
     */
    private String pkKey;
    /**
     * Room number of the other PK side. A tap on the right half of the PK band opens that side's
     * user card.
     */
    private String pkActionTarget;
    private ImageView hostIconView;
    private long pkEndMS;
    private ImageView peerImageView;

    private boolean canHost = false;
    /**
     * True between a successful startRtc and the next stopRtc. It makes repeated starts and stops
     * no-ops.
     */
    boolean rtcStarted = false;
    /**
     * Counts PK channel joins outside special modes; micJoinCount counts the other channel joins.
     */
    long pkJoinCount = 0L;
    private long micJoinCount = 0L;

    /**
     * Subtracted from the band centre when startRtc moves glSurfaceView down for a PK or link.
     */
    private float translationOffset = 0f;
    private float smallVideoTopRatio = 0.6f;
    private float smallVideoWidthRatio = 0.35f;
    private float smallVideoHeightRatio = 0.35f;

    private boolean torchOn = false;
    private boolean enterEvent = false;
    private boolean teamPking = false;
    private boolean teamPkJoined = false;
    private boolean teamPkFinishing = false;
    private boolean linkStarted = false;
    private boolean linkConnected = false;
    private boolean linkViewShown = false;
    private boolean marryEnded = false;

    private void updatePkState(String userid) {
        // The band position and the tap area are measured first, because startRtc and the tap
        // check read the values they set.
        measureHalfVideoPosition();
        initPushOffsets();
        if (isPking) {
            startRtc(pkKey);
            // The side whose room number is 'from' takes the from colours; the other room becomes
            // pkActionTarget, the card a tap opens.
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
                    pkMuteView.setMuteUser(pkStartInfo.to_userid, pkStartInfo.to_nickname);
                } else {
                    pkMuteView.setMuteUser(pkStartInfo.from_userid, pkStartInfo.from_nickname);
                }
            }
            pkValueView.setDoubleTime(pkStartInfo.double_time);
            pkValueView.setLevelImages(pkStartInfo.from_level_image, pkStartInfo.to_level_image);
            showPkMuteView();
            long current = DateUtil.getCurrentMS();
            long pk_time = Long.valueOf(pkStartInfo.time);
            // Remaining time is the PK length in seconds, minus the ms elapsed since onPkStart.
            // For example time "300" with 20 s elapsed starts the timer at 280000 ms.
            pkValueView.startPkTimer(pk_time * 1000 - (current - pkStartMS));

        } else {

            // The names and mute target are only set here when the PK view is not already showing;
            // values, supporters and level images are always refreshed.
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
                showPkMuteView();
            }
            pkValueView.setPkValues(pkEndInfo.fromvalue, pkEndInfo.tovalue);
            pkValueView.setPkUsers(pkEndInfo.usersfrom, pkEndInfo.usersto);
            pkValueView.setLevelImages(pkEndInfo.from_level_image, pkEndInfo.to_level_image);
            // The winner is matched against both sides; any other id, or none, shows the result
            // without a winner.
            if (userid != null && userid.equals(pkEndInfo.from)) {
                pkValueView.setWinner(true, false);
            } else if (userid != null && userid.equals(pkEndInfo.to)) {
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
                // For example an end time of "60" with 5 s since onPkEnd gives 55000 ms.
                time = (Long.valueOf(pkEndInfo.time) * 1000 - (current - pkEndMS));
            }
            pkValueView.startResultTimer(time);

            // The host views show on a draw (no winner id) or when this room won.
            if (StringUtil.isEmptyOrNull(userid)) {
                showHostViews();
            } else if (userid.equals(roomNumber)) {
                showHostViews();
            }

        }
    }

    private void finishLianMai() {
        AppLog.log("chai...finishLianMai");
        // In mic mode 1 the running service ends the activity link by act_id; the roomService
        // field always uses the plain finish call.
        if (RoomService.isRunning()) {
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
        if (RoomService.isRunning()) {
            RoomService.getInstance().cancelLianMai();
        }
        if (roomService != null) {
            roomService.cancelLianMai();
        }
    }


    final void switchCamera() {
        // The beauty helper is told after the camera flips, so it can adapt to the new camera.
        agoraHelper.getStreamer().switchCamera();
        if (beautyHelper != null) {
            beautyHelper.onCameraToggle();
        }
    }


    private String getAvatarUrl(String userid) {
        String avatarUrl;
        // The anchor's avatar URL is keyed by its last update time, so it changes only when
        // roomInfo.update_avatar_time does.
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
            // The URL is stored on every call, so a user's first URL is kept for the rest of the
            // session.
            avatarUrlCache.put(userid, avatarUrl);

        }
        return avatarUrl;
    }

    private void checkEnterEvent() {
        boolean flagEnterEvent = enterEvent;
    }

    private void endPk() {
        // pkEnded is only set when a PK was actually running; the service is told to end the PK
        // either way.
        if (isPking) {
            isPking = false;
            pkEnded = true;
        }
        if (RoomService.isRunning()) {
            RoomService.getInstance().endPk();
        }
        if (roomService != null) {
            roomService.endPk();
        }
    }


    final void toggleTorch() {
        // The flag starts false, so the first call turns the torch on.
        torchOn = !torchOn;
        agoraHelper.getStreamer().toggleTorch(torchOn);
    }


    final void hideHostViews() {
        // In mic mode 1 the host icon hides; the disconnect overlay hides in every mode.
        if (micMode == 1) {
            if (hostIconView != null) {
                hostIconView.setVisibility(View.INVISIBLE);
            }
        }
        overlayView.setVisibility(View.INVISIBLE);
    }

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
            int ivWidth = (int) (screenWidth * ivNetMaxWidth * xiaodibixi / 123);
            int ivHeight = ivWidth * ivNetMaxHeight / ivNetMaxWidth;
            float hengxiang = smallVideoTopRatio;
            int leftMargin = (int) (screenWidth * 0.6f + DisplayUtil.dip2px(5, FullScreenPushActivity.this));
            float zongxiang = (glSurfaceView.getLayoutParams().height * smallVideoHeightRatio - DisplayUtil.dip2px(5, FullScreenPushActivity.this) - ivHeight) / glSurfaceView.getLayoutParams().height;
            int topMargin = (int) (glSurfaceView.getLayoutParams().height * (hengxiang + zongxiang));
            FrameLayout.LayoutParams ivLp = (FrameLayout.LayoutParams) hostIconView.getLayoutParams();
            ivLp.width = ivWidth;
            ivLp.height = ivHeight;
            ivLp.leftMargin = leftMargin;
            ivLp.topMargin = topMargin;
            hostIconView.setLayoutParams(ivLp);
        }
    }


    final void toggleMirror() {
        // The beauty helper holds the mirror state; the streamer then mirrors the front camera to
        // match. Without a helper, isMirror() is false and mirroring is turned off.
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
        // The dialog texts are set once; the listener is replaced on every call so it carries the
        // newest inviter's id.
        if (inviteDialog == null) {
            inviteDialog = new RoomShareDialog(this);
            inviteDialog.setTitleText(getString(R.string.audioroom_shangmai_invite_title));
            inviteDialog.setTipText(getString(R.string.audioroom_shangmai_invite_tip));
            inviteDialog.setOkText(getString(R.string.audioroom_shangmai_invite_ok));
            inviteDialog.setCancelText(getString(R.string.audioroom_shangmai_invite_no));
        }
        inviteDialog.setListener(new MicInviteListener(this, userid));
        inviteDialog.show();
    }

    private void schedulePkCheck() {
        // Only a running PK or team PK schedules the check, which runs one minute (60000 ms)
        // later.
        if (isPking || teamPking) {
            postDelayedTask(new PkCheckTask(this), 60000);
        }
    }


    final void showBeautyDialog() {
        // Without a beauty helper there is nothing to configure. The dialog is built once and its
        // dismiss listener is set again on every show.
        if (beautyHelper == null) {
            return;
        }
        if (beautyOptionDialog == null) {
            beautyOptionDialog = new BeautyOptionDialog(this);
            beautyOptionDialog.setBeautyConfig(beautyHelper.getBeautyConfig());
            beautyOptionDialog.setBeautyHelper(beautyHelper);
            beautyOptionDialog.setListener(new BeautyDialogListener(this));
        }
        beautyOptionDialog.setOnDismissListener(new BeautyDialogDismissListener(this));
        beautyOptionDialog.show();
    }


    final void toggleAllMic() {
        // Does nothing before the room is live. allMicClosed flips first and decides whether the
        // service closes or opens every mic.
        if (!isLiving) {
            return;
        }
        allMicClosed = !allMicClosed;
        if (allMicClosed) {
            if (RoomService.isRunning()) {
                RoomService.getInstance().closeAllMic();
            }
            if (roomService != null) {
                roomService.closeAllMic();
            }
        } else {
            if (RoomService.isRunning()) {
                RoomService.getInstance().openAllMic();
            }
            if (roomService != null) {
                roomService.openAllMic();
            }
        }
    }


    /**
     * The dianping view's wait list takes precedence over the metting view's. If neither exists,
     * the previous waitUsers list is passed again.
     */
    final void showWaitUsers(String userid) {
        if (micWaitUserView != null) {
            micWaitUserView.setAdmin(true);
            micWaitUserView.setAnchor(true);
            if (dianPingUserView != null) {
                waitUsers = dianPingUserView.getWaitUses();
            } else if (mettingUserView != null) {
                waitUsers = mettingUserView.getWaitUses();
            }
            micWaitUserView.setWaitUsers(waitUsers);
            micWaitUserView.show();
        }
    }

    private void clearMicImages() {
        // Clears and hides the peer image and the top cover, so released bitmaps are no longer
        // drawn.
        if (peerImageView != null) {
            peerImageView.setImageBitmap(null);
            peerImageView.setVisibility(View.INVISIBLE);
        }
        if (topCoverImage != null) {
            topCoverImage.setImageBitmap(null);
            topCoverImage.setVisibility(View.INVISIBLE);
        }
    }

    private void showHostViews() {
        // Mic mode 1 shows the host icon; modes 2 and 3 show nothing; any other mode shows the
        // disconnect overlay.
        if (micMode == 1) {
            if (hostIconView != null) {
                hostIconView.setVisibility(View.VISIBLE);
            }
        } else if (micMode != 2 && micMode != 3) {
            overlayView.setVisibility(View.VISIBLE);
        }
    }


    final void toggleRoomLock() {
        // When live, a room with a password is unlocked and one without is locked, with the
        // current category sent first. Before going live only the password row is updated.
        if (isLiving) {
            if (hasRoomPassword()) {
                if (RoomService.isRunning()) {
                    RoomService.getInstance().setShowerCate(roomInfo.showercateid);
                    RoomService.getInstance().unlockRoom();
                }
                if (roomService != null) {
                    roomService.setShowerCate(roomInfo.showercateid);
                    roomService.unlockRoom();
                }
            } else {
                if (RoomService.isRunning()) {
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
        // One tip dialog is reused; each message replaces the previous one.
        if (commonDialog == null) {
            commonDialog = new SimpleTipDialog(this);
        }
        commonDialog.setMessage(msg);
        commonDialog.show();
    }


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
        // Built once with the listener that handles the picked emoji.
        if (emojiDialog == null) {
            emojiDialog = new EmojiDialog(this);
            emojiDialog.setListener(new EmojiSelectListener(this));
        }
        emojiDialog.show();
    }


    private void startRtc(String channel) {
        // rtcStarted makes this safe to call again: a second call before stopRtc returns at once.
        AppLog.log("chai...startRTC..." + rtcStarted);
        if (rtcStarted) {
            return;
        }


        boolean specialMode = isInSpecialMode();
        measureHalfVideoPosition();
        boolean teamPk = isTeamPk();
        if (specialMode) {
            if (teamPk) {
                agoraHelper.setOtherRoomNumber(teamPkStartInfo.anotherRoomnumber(roomNumber));
                // Moves the preview to the middle of the PK band. For example top 300 and height
                // 960 give (300 + 300 + 960) / 2 = 780, less translationOffset.
                glSurfaceView.setTranslationY((pkVideoTop + pkVideoTop + pkVideoHeight) / 2 - translationOffset);
            }
        } else {
            if (micMode != 1 && micMode != 2 && micMode != 3) {
                glSurfaceView.setTranslationY((pkVideoTop + pkVideoTop + pkVideoHeight) / 2 - translationOffset);
            }
        }

        // place the local and remote video regions for the current mode
        if (specialMode) {
            if (teamPk) {
                // Regions are fractions of the frame: in a team PK each room takes one half, 0.5
                // wide and 0.5 high, starting a quarter down, and the left room sits at x 0.
                if (teamPkStartInfo.isLeft(roomNumber)) {
                    agoraHelper.setLocalRegion(0f, 0.25f, 0.5f, 0.5f, 0);
                    agoraHelper.setRemoteRegion(0.5f, 0.25f, 0.5f, 0.5f, 0);
                } else {
                    agoraHelper.setLocalRegion(0.5f, 0.25f, 0.5f, 0.5f, 0);
                    agoraHelper.setRemoteRegion(0f, 0.25f, 0.5f, 0.5f, 0);
                }
            } else {
                // Other special modes keep the local video full-frame and shrink the remote one to
                // a 0.01 square.
                agoraHelper.setLocalRegion(0f, 0.0f, 1f, 1f, 0);
                agoraHelper.setRemoteRegion(0f, 0.0f, 0.01f, 0.01f, 0);
            }
        } else {
            // Modes 1, 2 and 3 mix without regions and use other room "0"; the remaining modes
            // split the frame left and right like a PK.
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
        // Voice modes 1 to 3 show no video in the mix; the video modes draw both sides over the
        // rtc_bg background.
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
        // The channel is joined with this user's Agora uid; the beauty parameters are then
        // refreshed for the new output.
        agoraHelper.joinChannel(this, channel, userCache.getAgoraUid());
        if (beautyHelper != null) {
            beautyHelper.updateFaceunitParams();
        }


        // A channel name with "pk" counts as a PK join and schedules the periodic check; other
        // joins count as mic joins. Special modes skip both.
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
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The remote volume follows the music stream's level; for example 9 of 15 gives 0.6.
        float value = currentVolume / maxVolume;
        agoraHelper.setVolume(value);

        // The flag is set only after the join succeeded as far as this code goes, and the settings
        // observer is registered the first time.
        rtcStarted = true;
        registerVolumeObserver();
    }

    private void hideMicViews() {
        // Mode 1 hides the small camera layout; modes 2 and 3 keep their seats; the other modes
        // clear the mic images.
        if (micMode == 1) {
            if (cameraLayout != null) {
                cameraLayout.setVisibility(View.INVISIBLE);
            }
        } else if (micMode != 2 && micMode != 3) {
            clearMicImages();
        }
    }


    final void showFaHongBao() {
        // Opens the send-red-pack panel with the current user cache.
        faHongBaoView.show(this, userCache);
    }


    private void clearLinkImages() {
        if (peerImageView != null) {
            peerImageView.setImageBitmap(null);
            peerImageView.setVisibility(View.INVISIBLE);
        }
        if (topCoverImage != null) {
            topCoverImage.setImageBitmap(null);
            topCoverImage.setVisibility(View.INVISIBLE);
        }
    }

    private void showFileShareTip() {
        String text;
        // Only mode 3 shows the stored file share address; any other case shows a blank.
        if (micMode == 3 && !StringUtil.isEmptyOrNull(roomInfo.file_share_add)) {
            text = roomInfo.file_share_add;
        } else {
            text = "  ";
        }
        int width = 0;
        View anchorView = null;
        // The popup is anchored on anchorTipView and takes its width; without that view nothing is
        // shown.
        if (anchorTipView != null) {
            width = anchorTipView.getWidth();
            anchorView = anchorTipView;
        } else {
            return;
        }
        if (rankDialog == null) {
            rankDialog = new RoomRankDialog(this, width);
        }
        rankDialog.setText(text);
        rankDialog.showAt(anchorView, 0, 0, 1);
    }

    private void resetLink() {
        // Ends a link session: RTC stops, images clear, the four link and marry flags reset and
        // the PK icon state is cleared.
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
        // Built once; the room number is set again before each show.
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
        if (topCoverImage != null) {
            topCoverImage.setImageBitmap(null);
            topCoverImage.setVisibility(View.INVISIBLE);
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
        // Only a finished PK is torn down: RTC stops, the value view resets and the mute view
        // hides. The bottom icon state always refreshes.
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



    private View topView;
    private RelativeLayout dianPingLayout;
    private RoomActionDialog quickMsgDialog;
    private HelpWebDialog helpDialog;
    private LotteryDialog lotteryDialog;
    private int displayWidth;
    /**
     * Screen background bitmap. showScreenBg and showBlurBackground use it when present and not
     * recycled, and otherwise start a background load; releaseBitmaps recycles it.
     */
    Bitmap screenBgBitmap;
    private int centerX;
    /**
     * Base cover bitmap for the PK areas. applyBlurBitmaps prefers coverBitmapRight and
     * blurBitmapRight when those exist and falls back to this one.
     */
    Bitmap bottomBitmap;
    private int initBottom;
    Bitmap coverBitmapRight;
    private int tapAreaRight;
    Bitmap blurBitmapRight;
    /**
     * Vertical translation for the disconnect overlay, computed in measureHalfVideoPosition from
     * the band top, the overlay height and the screen height.
     */
    private int overlayOffsetY;
    /**
     * Height of the video band, displayWidth / 1.125, set in measureHalfVideoPosition and copied
     * into videoAreaHeight by initPushOffsets.
     */
    private int videoBandHeight;
    private LinearLayout pointLayout;
    // top of the push view
    private int initTop;
    private int videoAreaHeight;
    private TextView anchorNameView;
    private int statusHeight;
    /**
     * Lower bound of the PK tap area in handleTouchInArea. initPushOffsets sets it to the band's
     * top.
     */
    private int bottomSafeY;
    private int pushViewLeft;
    private int pushViewTop;
    private int pushViewWidth;
    private TextView anchorNickView;
    private View pkVideoTopView;
    private LinearLayout linkInfoLayout;
    private boolean isPkMatching;
    private ImageView blurImageView;
    private boolean pushPrepared = false;
    private int retryTimes = 0;
    private long lastResumeTime = 0L;
    private boolean isPaused = false;
    // set once the direction of the current gesture is decided
    private boolean gestureResolved = false;
    private boolean swipeDown = false;
    private boolean swipeUp = false;
    private boolean swipeLeft = false;
    private boolean swipeRight = false;
    /**
     * Set true by onVerticalSwipeEnd once the gift or game panel has slid out to its full height,
     * and false by onSwipeEnd once it slides back to 0. shiftPanelsBy and onSwipeEnd act only
     * while it is true; adjustBottomViews and onVerticalSwipeEnd act only while it is false.
     */
    boolean animating = false;
    private boolean isLinkingMic = false;
    private boolean isMeetingOn = false;
    private boolean isDianPingOn = false;
    private boolean isGameOn = false;
    private boolean isDuelOn = false;
    private boolean isGroupPkOn = false;
    private boolean isAuctionOn = false;

    final void hideRoomViews() {
        // Hides the room panels around the video. cameraLayout, linkInfoLayout and the core views
        // are assumed present; the optional ones are null-checked.
        AppLog.log("chai...hideRoomView");
        cameraLayout.setVisibility(View.INVISIBLE);
        linkInfoLayout.setVisibility(View.INVISIBLE);
        shouHuIconView.setVisibility(View.INVISIBLE);
        guiZuIconView.setVisibility(View.INVISIBLE);
        roomUserListView.setVisibility(View.INVISIBLE);
        bottomIconView.hideIcons();
        msgView.setVisibility(View.INVISIBLE);
        backIcon.setVisibility(View.INVISIBLE);
        leftBar.setVisibility(View.INVISIBLE);
        if (this.renQiLayout != null) {
            this.renQiLayout.setVisibility(View.INVISIBLE);
        }
        if (this.profileIcon != null) {
            this.profileIcon.setVisibility(View.INVISIBLE);
        }
        floatAdvLayout.setVisibility(View.INVISIBLE);
        pointLayout.setVisibility(View.INVISIBLE);
        if (this.dayTaskFloatView != null) {
            this.dayTaskFloatView.setVisibility(View.INVISIBLE);
        }
        if (this.shouHuLayout != null) {
            this.shouHuLayout.setVisibility(View.INVISIBLE);
        }
        if (this.dianPingUserView != null) {
            this.dianPingUserView.setVisibility(View.INVISIBLE);
        }
        if (this.mettingUserView != null) {
            this.mettingUserView.setVisibility(View.INVISIBLE);
        }
        if (this.mallIcon != null) {
            this.mallIcon.setVisibility(View.INVISIBLE);
        }
    }

    final void refreshGuiZuListView() {
        // Reloads the noble list for this room when the view exists.
        if (this.guiZuListView != null) {
            this.guiZuListView.refreshData(roomNumber);
        }
    }

    final void toggleRoomLayout() {
        // animating true means the panel is out of view, so the room views hide; otherwise they
        // show.
        if (animating) {
            hideRoomViews();
        } else {
            showRoomView();
        }
    }

    final void showHbqDialog() {
        // Uses the hbqInfo stored by the last onHbqInfo for this user.
        if (hbqDialog == null) {
            hbqDialog = new HongBaoDialog(this);
            hbqDialog.setListener(new HbqDialogListener(this));
        }
        hbqDialog.setInfo(hbqInfo);
        hbqDialog.show();
    }

    final void showBottomIconsAfterLoad() {
        // When the room web view is showing, the icons expand and the room views end up hidden in
        // both states.
        if (animating) {
            if (this.roomWebView.isShowing()) {
                bottomIconView.expandIcons();
            }
            hideRoomViews();
        } else {
            showRoomView();
            if (this.roomWebView.isShowing()) {
                bottomIconView.expandIcons();
                hideRoomViews();
            }
        }
    }

    final void hideBottomIconsAfterLoad() {
        // Same flow as showBottomIconsAfterLoad, but collapsing the icons.
        if (animating) {
            if (this.roomWebView.isShowing()) {
                bottomIconView.collapseIcons();
            }
            hideRoomViews();
        } else {
            showRoomView();
            if (this.roomWebView.isShowing()) {
                bottomIconView.collapseIcons();
                hideRoomViews();
            }
        }
    }

    private void showBlurBackground() {
        // A recycled or missing bitmap triggers BlurBitmapTask on the pool instead.
        if (screenBgBitmap != null && !screenBgBitmap.isRecycled()) {
            if (blurImageView != null) {
                blurImageView.setImageBitmap(screenBgBitmap);
                blurImageView.setVisibility(View.VISIBLE);
            }
            if (topCoverImage != null) {
                topCoverImage.setImageBitmap(screenBgBitmap);
                topCoverImage.setVisibility(View.VISIBLE);
            }
        } else {
            loadBlurBitmap();
        }
    }

    private void initPush() {
        AppLog.log("chai...initPush");
        pushParamCache = PushParamCache.getCache(getApplication());
        // With the service running, its controller is reused; otherwise the application singleton
        // is used. reset clears any state left from an earlier session.
        if (RoomService.isRunning()) {
            agoraHelper = RoomService.getInstance().getAgoraController();
        } else {
            agoraHelper = AgoraController.getInstance(this.getApplicationContext());
        }

        agoraHelper.reset();

        agoraHelper.setAppId("YOUR_AGORA_APP_ID");
        // The GL view starts full-size; measurePushViewSize then fixes its real size and sets
        // aspectRatio, which the resolutions below need.
        glSurfaceView = new GLSurfaceView(this);
        FrameLayout.LayoutParams layoutParamsGl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        glSurfaceView.setLayoutParams(layoutParamsGl);
        containerLayout.addView(glSurfaceView);

        measurePushViewSize();
        agoraHelper.getStreamer().setDisplayPreview(glSurfaceView);
        // Height is width / (aspectRatio / 2): a 720 px width with ratio 1.5 gives 720 / 0.75 =
        // 960 px.
        agoraHelper.getStreamer().setPreviewResolution(pushParamCache.push_video_w, (int) (pushParamCache.push_video_w / (aspectRatio / 2.0)));
        agoraHelper.getStreamer().setTargetResolution(pushParamCache.push_video_w, (int) (pushParamCache.push_video_w / (aspectRatio / 2.0)));
        agoraHelper.getStreamer().setPreviewFps(pushParamCache.push_video_fps);
        agoraHelper.getStreamer().setTargetFps(pushParamCache.push_video_fps);
        agoraHelper.getStreamer().setVideoKBitrate(pushParamCache.push_video_KBitrate_m, pushParamCache.push_video_KBitrate_h, pushParamCache.push_video_KBitrate_l);
        // Audio is fixed at 44100 Hz and 48 kbps; the video parameters come from the push cache.
        agoraHelper.getStreamer().setAudioSampleRate(44100);
        agoraHelper.getStreamer().setAudioKBitrate(48);
        agoraHelper.getStreamer().setEncodeMethod(3);
        agoraHelper.getStreamer().setRotateDegrees(0);
        agoraHelper.getStreamer().setIFrameInterval(pushParamCache.push_video_IFrame);
        agoraHelper.getStreamer().setCameraFacing(1);
        // no video or audio filters by default
        agoraHelper.getStreamer().getImgTexFilterMgt().setFilter((ImgFilterBase) null);
        agoraHelper.getStreamer().getAudioFilterMgt().setFilter((List) null);
        agoraHelper.getStreamer().getBGMAudioFilterMgt().setFilter((List) null);
        // With the service running, it attaches its own listeners; otherwise this activity gets
        // the streamer info and error callbacks and the Agora events.
        if (RoomService.isRunning()) {
            RoomService.getInstance().attachStreamerListeners();
        } else {
            agoraHelper.getStreamer().setOnInfoListener(this);
            agoraHelper.getStreamer().setOnErrorListener(this);
            agoraHelper.setAgoraListener(this);
        }
        agoraHelper.getStreamer().setUrl(userCache.push_video_add);
        if (StringUtil.isEmptyOrNull("") || DateUtil.getCurrentDayMS() <= DateUtil.formatDate("", "yyyy-MM-dd")) {
            beautyHelper = new BeautyHelper(agoraHelper.getStreamer());
            beautyHelper.initRoomBeauty(this);
            beautyHelper.initActivity(this);
        }
    }

    private void startPushRoom() {
        // The cached cover bitmaps show first. A team PK joins the channel left + "pk" + right;
        // any other case joins the room's own channel.
        applyBlurBitmaps();
        if (isTeamPk()) {
            startRtc(teamPkStartInfo.left_roomnumber + "pk" + teamPkStartInfo.right_roomnumber);
        } else {
            startRtc(roomNumber);
        }
        bottomIconView.setPushing(true);
    }

    private void initRoomViews() {
        AppLog.log("chai...initRoomViews");
        // The full-screen background only applies outside room types 1 to 3.
        if (roomType != 2 && roomType != 1 && roomType != 3) {
            showScreenBg();
        }
        giftView.attach(this);
        giftView.initRoom(roomInfo, null);
        roomWebView.attach(this, bottomLayout);
        roomWebView.setRoomInfo(roomInfo);
        msgView.setRoomUerId(roomInfo.userid);
        // The message list is set up before the fly messages and gift strip, because both are
        // positioned from its top.
        msgView.init();
        msgView.setMarginBottom(bottomIconView.getViewHeight());
        msgView.setRoomTemMsgs(getRoomTempMsgs());

        flyMsgView.init();
        flyMsgView.setBottomY(msgView.getMsgTop());
        flyMsgView.setTopY((int) DisplayUtil.getViewBottomY(pointLayout));
        showingGiftView.init();
        showingGiftView.setGiftHeight(msgView.getMsgTop());
        serviceRedPackLayout.init();
        redPackLayout.init();
        floatAdvLayout.setActivity(this);
        floatAdvLayout.setAdvList(roomInfo.img_list);
        if (this.totalPointText != null) {
            totalPointText.setText(roomInfo.totalpoint);
        }
        hideTeamPkPanel();
        roomUserListView.initList();
        roomUserListView.setRoomNumber(roomNumber);
        roomUserListView.loadData();
        if (this.guiZuListView != null) {
            guiZuListView.setActivity(this);
        }

        if (this.shouHuListView != null) {
            shouHuListView.setActivity(this);
            shouHuListView.setAnchor(true);
        }
        if (this.mixUserListView != null) {
            mixUserListView.setActivity(this);
            mixUserListView.setAnchor(true);
        }
        luxGiftView.init();
        luxGiftView.setAnimOn(userCache.isgift_ani_on);
        // The guard count is seeded from roomInfo and posted through the shared UI event.
        getRoomUiInfoChangeData().shouhunum = roomInfo.allGuardNum();
        getRoomUiInfoChangeData().post();
        if (this.pkValueView != null) {
            this.pkValueView.init();
        }
        if (this.dayTaskFloatView != null) {
            this.dayTaskFloatView.bindActivity(this);
            this.dayTaskFloatView.loadTask(roomNumber, roomInfo.userid);
        }
        if (this.pkMuteView != null) {
            this.pkMuteView.setActivity(this);
        }
        updateYsMallVisibility();

        // The mic seat views get the streamer and the GL preview so they can lay the video out
        // themselves.
        if (this.dianPingUserView != null) {
            this.dianPingUserView.setRoomMode(roomMode);
            this.dianPingUserView.setStreamer(agoraHelper.getStreamer());
            this.dianPingUserView.setPublisher(agoraHelper);
            this.dianPingUserView.setVideoContainer(containerLayout);
            this.dianPingUserView.setPreviewView(glSurfaceView);
        }

        if (this.mettingUserView != null) {
            this.mettingUserView.setRoomMode(roomMode);
            this.mettingUserView.setStreamer(agoraHelper.getStreamer());
            this.mettingUserView.setVideoContainer(containerLayout);
            this.mettingUserView.setPreviewView(glSurfaceView);
        }
        if (this.productListView != null) {
            this.productListView.setActivity(this);
        }
    }

    private void initRoomLayout() {
        // Type 1 shows the dianping seats; types 2 and 3 need nothing; the rest measure the band,
        // set the tap area and show the blurred background.
        if (this.roomType == 1) {
            if (this.dianPingLayout != null) {
                this.dianPingLayout.setVisibility(View.VISIBLE);
            }
        } else if (this.roomType != 2 && this.roomType != 3) {
            measureHalfVideoPosition();
            initPushOffsets();
            showBlurBackground();
        }
    }

    final boolean isBeautyOn() {
        // Reads the helper's state; without a helper beauty counts as off.
        if (beautyHelper != null) {
            return beautyHelper.isBeautyOn();
        }
        return false;
    }

    private void showCachedBlur() {
        // Uses blurBitmap when present and not recycled; otherwise BlurBitmapAltTask loads it on
        // the pool.
        if (blurBitmap != null && !blurBitmap.isRecycled()) {
            if (blurImageView != null) {
                blurImageView.setImageBitmap(blurBitmap);
                blurImageView.setVisibility(View.VISIBLE);
            }
            if (topCoverImage != null) {
                topCoverImage.setImageBitmap(blurBitmap);
                topCoverImage.setVisibility(View.VISIBLE);
            }
        } else {
            loadBlurBitmapAlt();
        }
    }

    final boolean isFrontCamera() {
        // Asks the streamer which camera is active; agoraHelper must already be set.
        return agoraHelper.getStreamer().isFrontCamera();
    }

    private void startPushWithBlur() {
        // Cached blur first, then RTC on the room's own channel.
        showCachedBlur();
        startRtc(roomNumber);
        bottomIconView.setPushing(true);
    }

    final boolean isBusyInPk() {
        // Any active link, match or mode makes the room busy. Only a live link or match shows the
        // PK toast; the other cases return true silently.
        if (isLinkedA ||
                isPkMatching ||
                isLinkingMic ||
                isDianPingOn ||
                isMeetingOn ||
                isGameOn ||
                isDuelOn ||
                isAuctionOn ||
                isGroupPkOn ||
                marryEnded) {
            if (isLinkedA || isPkMatching) {
                showToastShort(R.string.PK_tip_3);
            }
            return true;
        }
        return false;
    }

    final void openPrivateRoom() {
        ActivityRouter.getRoute("ROOMPRIVATEACTIVITY").start(this, null);
    }

    private boolean isInSpecialMode() {
        // The busy set minus live links and matching; startRtc uses it to skip PK layout and join
        // counting.
        return isDianPingOn || isMeetingOn || isGameOn || isDuelOn || isGroupPkOn || isAuctionOn || marryEnded;
    }

    /** The input closed: a showing wait list is refreshed (showWaitUsers opens it). */
    final void resetInput() {
        if (micWaitUserView != null && micWaitUserView.isShowing()) {
            showWaitUsers(null);
        }
    }

    final boolean isPausedState() {
        return isPaused;
    }

    final void showMoreFunction() {
        // Room types 1 and 2 use mode 2, type 3 mode 4, and others mode 0. The dialog is built
        // once, but its toggles are refreshed on every show.
        if (moreFunctionDialog == null) {
            moreFunctionDialog = new MoreFunctionDialog(this);
            moreFunctionDialog.setIsAnchor(true);
            if (roomType == 2 || roomType == 1) {
                moreFunctionDialog.setMode(2);
            } else if (roomType == 3) {
                moreFunctionDialog.setMode(4);
            } else {
                moreFunctionDialog.setMode(0);
            }
            moreFunctionDialog.setListener(new MoreFunctionListener(this));
        }
        moreFunctionDialog.setBeautyOn(isBeautyOn());
        moreFunctionDialog.setCameraState(isPausedState(), isFrontCamera());
        moreFunctionDialog.setGiftAniOn(luxGiftView.isGiftAniOn());
        moreFunctionDialog.setLuxShowOn(luxGiftView.isLuxShowOn());
        moreFunctionDialog.setMirror(isMirror());
        moreFunctionDialog.setDuiZhanFloatOn(duiZhanFloatOn);
        moreFunctionDialog.setPkIconOn(pkIconOn);
        moreFunctionDialog.setTeamPkOn(teamPkOn);
        moreFunctionDialog.setHasPassword(hasRoomPassword());
        moreFunctionDialog.show();
    }

    private boolean isTeamPk() {
        // Only pk_type 1 counts; no start info means no team PK.
        if (teamPkStartInfo == null) {
            return false;
        }
        return teamPkStartInfo.pk_type == 1;
    }

    final void showMsgDialog() {
        // Built once for the anchor's id; the quick messages are refreshed each show.
        if (quickMsgDialog == null) {
            quickMsgDialog = new RoomActionDialog(this);
            quickMsgDialog.setUserId(roomInfo.userid);
        }
        quickMsgDialog.setTempMsgs(getRoomTempMsgs());
        quickMsgDialog.show();
    }

    final boolean isMirror() {
        // Reads the helper's mirror flag; false without a helper.
        if (beautyHelper != null) {
            return beautyHelper.isMirror();
        }
        return false;
    }

    final void showPkDialog() {
        // Built once and bound to this activity; list results arrive later through
        // onPkAllListResult.
        if (pkAllDialog == null) {
            pkAllDialog = new PkAllDialog(this);
            pkAllDialog.setActivity(this);
            pkAllDialog.setListener(new PkAllListener(this));
        }
        pkAllDialog.show();
    }

    private boolean isMeetingUserShowing() {
        // Types 1 and 2 ask the dianping seats, type 3 the meeting seats; other types report
        // false.
        if (roomType == 2 || roomType == 1) {
            return dianPingUserView.isShowingUsers();
        } else if (roomType == 3) {
            return mettingUserView.isShowingUsers();
        } else {
            return false;
        }
    }

    private void showRoomWebDialog() {
        if (webDialog == null) {
            webDialog = new WebDialog(this);
        }
        webDialog.show();
    }

    final boolean hasRoomPassword() {
        // An empty or null pwd means no password.
        return !StringUtil.isEmptyOrNull(roomInfo.pwd);
    }

    final void showPkInviteDialog() {
        // Opens the invite dialog with no target user.
        showPkInviteDialog(null, null, false);
    }

    private void loadBlurBitmap() {
        // The blur loads run on the cached thread pool, off the main thread.
        getThreadPool().submit(new BlurBitmapTask(this));
    }

    private void applyBlurBitmaps() {
        // Right-side bitmaps win when valid; otherwise the base bitmap fills both views. Without a
        // base bitmap, DefaultBlurTask loads one.
        if (bottomBitmap != null && !bottomBitmap.isRecycled()) {
            if (blurImageView != null) {
                if (blurBitmapRight != null && !blurBitmapRight.isRecycled()) {
                    blurImageView.setImageBitmap(blurBitmapRight);
                } else {
                    blurImageView.setImageBitmap(bottomBitmap);
                }
                blurImageView.setVisibility(View.VISIBLE);
            }
            if (topCoverImage != null) {
                if (coverBitmapRight != null && !coverBitmapRight.isRecycled()) {
                    topCoverImage.setImageBitmap(coverBitmapRight);
                } else {
                    topCoverImage.setImageBitmap(bottomBitmap);
                }
                topCoverImage.setVisibility(View.VISIBLE);
            }
        } else {
            loadDefaultBlur();
        }
    }

    private void loadBlurBitmapAlt() {
        getThreadPool().submit(new BlurBitmapAltTask(this));
    }

    final void showLotteryDialog() {
        // Built once with its listener, then shown.
        if (lotteryDialog == null) {
            lotteryDialog = new LotteryDialog(this);
            lotteryDialog.setListener(new LotteryListener(this));
        }
        lotteryDialog.show();
    }

    private void loadDefaultBlur() {
        getThreadPool().submit(new DefaultBlurTask(this));
    }

    final void showHelpDialog() {
        // Built once, then shown.
        if (helpDialog == null) {
            helpDialog = new HelpWebDialog(this);
        }
        helpDialog.show();
    }

    private void loadBlurFromPath() {
        getThreadPool().submit(new BlurFromPathTask(this));
    }

    final void showRankDialog() {
        // Built once with its listener, then shown.
        if (rankDialog == null) {
            rankDialog = new RankDialog(this);
            rankDialog.setListener(new RankListener(this));
        }
        rankDialog.show();
    }

    // decides the swipe direction from the first and last recorded touch points
    private void computeTouchGesture() {
        // Example: a shift of (40, -15) is diagonal and wider than tall, so it becomes a right
        // swipe; (5, 8) stays below 10 px, is left unresolved and is looked at again on the next
        // move.
        if (gestureResolved) {
            return;
        }
        swipeLeft = false;
        swipeRight = false;
        swipeUp = false;
        swipeDown = false;
        if (touchList != null && touchList.size() >= 2) {
            float shiftX = touchList.get(touchList.size() - 1).x - touchList.get(0).x;
            float shiftY = touchList.get(touchList.size() - 1).y - touchList.get(0).y;
            if (Math.abs(shiftX) < 10 && Math.abs(shiftY) < 10) {
                return;
            } else if (shiftX == 0 && shiftY != 0) // vertical
            {
                if (shiftY < 0) {
                    swipeDown = false;
                    swipeUp = true;
                    swipeLeft = false;
                    swipeRight = false;
                } else {
                    swipeDown = true;
                    swipeUp = false;
                    swipeLeft = false;
                    swipeRight = false;
                }
            } else if (shiftX != 0 && shiftY == 0) // horizontal
            {
                if (shiftX < 0) {
                    swipeDown = false;
                    swipeUp = false;
                    swipeLeft = true;
                    swipeRight = false;
                } else {
                    swipeDown = false;
                    swipeUp = false;
                    swipeLeft = false;
                    swipeRight = true;
                }
            } else if (shiftX != 0 && shiftY != 0) // diagonal
            {
                // Equal horizontal and vertical travel fall to the vertical branch.
                if (Math.abs(shiftX) > Math.abs(shiftY)) {
                    if (shiftX < 0) {
                        swipeDown = false;
                        swipeUp = false;
                        swipeLeft = true;
                        swipeRight = false;
                    } else {
                        swipeDown = false;
                        swipeUp = false;
                        swipeLeft = false;
                        swipeRight = true;
                    }
                } else {
                    if (shiftY < 0) {
                        swipeDown = false;
                        swipeUp = true;
                        swipeLeft = false;
                        swipeRight = false;
                    } else {
                        swipeDown = true;
                        swipeUp = false;
                        swipeLeft = false;
                        swipeRight = false;
                    }
                }
            }
            // Reached only for a movement of 10 px or more; from then on the direction is fixed
            // for the rest of the gesture.
            gestureResolved = true;
        }
    }

    private void showPkMuteView() {
        // The PK view gets the band position first; the message height is recomputed half a second
        // later, after the views have laid out.
        pkValueView.setVideoArea(initTop, videoAreaHeight);
        pkValueView.setStatusHeight(statusHeight);
        applyBlurBitmaps();
        if (pkMuteView != null) {
            pkMuteView.setMuteState(agoraHelper.muteState);
            pkMuteView.setVisibility(View.VISIBLE);
        }
        runDelayed(new ResizeMsgTask(this), 500L);
    }


    private ImageView switchCameraImage;
    private ImageView bottomCoverImage;
    private ImageView screenBgImage;
    private TextView labelText;



    private TextView noticeTextView;

    private RoomAnnounceDialog announcementPopup;
    private LikeRankDialog likeYyDialog;





    /**
     * Zero until measureHalfVideoPosition first runs, and that method recomputes the layout only
     * while this or displayWidth is still zero.
     */
    private int halfVideoHeight;
    private int videoBottomY;
    private int pkMuteOffsetY;
    private int videoTopY;
    private int smallVideoHeight;
    private int smallVideoBottom;

    /**
     * Chooses which ready UI addReadyView builds: the start helper when true, the countdown text
     * in room mode 0 otherwise.
     */
    private boolean needReadyView = false;
    private boolean streamStarted = false;
    private boolean streamStopped = false;
    private long lastEventTime = 0;

    private float videoOffsetX = 0f;
    private float videoCenterY = 0f;
    private float lastScale = 0f;
    /**
     * Set by addReadyView when the start helper is shown. While it is true showRoomView returns at
     * once, so the room views stay hidden.
     */
    boolean readyViewShowing = false;
    private boolean remoteJoined = false;
    private boolean micPaused = false;
    private boolean cameraPaused = false;
    private boolean wanActive = false;
    private boolean pkActive = false;
    private boolean lianMaiActive = false;
    private boolean wanApplyShowing = false;
    private boolean remoteVideoShown;

    private void measureHalfVideoPosition() {
        AppLog.log("chai...mesureHalfVideoPosition");
        // Voice modes 1 to 3 have no half-screen video band, so nothing is measured for them.
        if (!(roomMode == 1 || roomMode == 2 || roomMode == 3)) {
            if (displayWidth == 0 || halfVideoHeight == 0) {
                // Example: a 1080 px width with aspectRatio 1.5 gives halfVideoHeight 720.
                displayWidth = DisplayUtil.getDisplayMetrics(this).widthPixels;
                halfVideoHeight = (int) (displayWidth / aspectRatio);
                if (pkValueView.isBgShowing()) {
                    halfVideoTopY = (ScreenCache.getCache(getApplication()).screenHeight - halfVideoHeight) / 2;
                } else {
                    if (pkVideoTopView != null) {
                        halfVideoTopY = (int) DisplayUtil.getViewBottomY(pkVideoTopView);
                    } else {
                        halfVideoTopY = (int) DisplayUtil.getViewBottomY(shouHuIconView);
                    }
                }
                overlayOffsetY = halfVideoTopY + overlayView.getHeight() - ScreenCache.getCache(App.getInstance()).screenHeight;
                videoBottomY = halfVideoTopY + halfVideoHeight;

                if (pkMuteView != null) {
                    pkMuteOffsetY = halfVideoTopY + pkMuteView.getHeight() - ScreenCache.getCache(App.getInstance()).screenHeight;
                }
                if (pkVideoTopView != null) {
                    videoTopY = (int) DisplayUtil.getViewBottomY(pkVideoTopView);
                } else {
                    // Without pkVideoTopView, the band starts 10 px below pointLayout.
                    videoTopY = (int) DisplayUtil.getViewBottomY(pointLayout) + 10;
                }
                // From here on, halfVideoTopY, overlayOffsetY, videoBottomY and pkMuteOffsetY are
                // recomputed from videoTopY, and these are the values kept. With a 1080 px width,
                // videoBandHeight is 1080 / 1.125 = 960.
                videoBandHeight = (int) (displayWidth / 1.125f);
                // With 720 and 960, halfVideoTopY is videoTopY - (720 - 960) / 2, i.e. 120 px
                // below videoTopY.
                halfVideoTopY = videoTopY - (halfVideoHeight - videoBandHeight) / 2;
                overlayOffsetY = videoTopY + overlayView.getHeight() - ScreenCache.getCache(App.getInstance()).screenHeight;
                videoBottomY = videoTopY + videoBandHeight;
                if (pkMuteView != null) {
                    pkMuteOffsetY = videoTopY + pkMuteView.getHeight() - ScreenCache.getCache(App.getInstance()).screenHeight;
                }

                if (topCoverImage != null) {
                    topCoverImage.getLayoutParams().height = videoTopY;
                }

                if (bottomCoverImage != null) {
                    // Example: screen 1920, top 300 and band 960 leave a 660 px bottom cover.
                    bottomCoverImage.getLayoutParams().height = ScreenCache.getCache(App.getInstance()).screenHeight - videoTopY - videoBandHeight;
                }
            }

            // The translations are applied on every call, even when the values were cached.
            if (pkMuteView != null) {
                pkMuteView.setTranslationY(pkMuteOffsetY);
                pkMuteView.setTranslationX(displayWidth / 2);
            }

            overlayView.setTranslationY(overlayOffsetY);
        }

    }

    private void updateRoomWebView() {
        if (roomWebView.hasBottomView()) {
            showBottomIconsAfterLoad();
        } else {
            roomWebView.setPkValueView(pkValueView);
            roomInfo.game_url = "";
            roomInfo.bottom_url = RoomWebRL.getPKYuYanJiaUrl(roomNumber, userCache.token);
            roomInfo.bottom_url_height = RoomWebRL.getPKYuYanJiaHeight();
            roomWebView.setRoomInfo(roomInfo);
        }

    }


    private void initPushOffsets() {
        // The tap area spans the band's right half: with a 1080 px screen, x runs from 540 to
        // 1080, and bottomSafeY is the band's top.
        initTop = videoTopY;
        bottomSafeY = initTop;
        videoAreaHeight = videoBandHeight;
        smallVideoBottom = bottomSafeY + videoAreaHeight;
        smallVideoHeight = videoAreaHeight;
        int screenWidth = DisplayUtil.getDisplayMetrics(this).widthPixels;
        centerX = screenWidth / 2;
        tapAreaRight = screenWidth;
    }


    private void openRoomRank() {


        // Room mode 1 opens no rank screen; other modes pass the anchor id and room number.
        if (roomMode != 1) {
            Intent data = new Intent();
            data.putExtra("USERID", roomInfo.userid);
            data.putExtra("ROOMNUMBER", roomNumber);
            ActivityRouter.getRoute("ROOMRANKACTIVITY").start(this, data);
        }

    }


    private void measurePushViewSize() {
        AppLog.log("chai...mesurePushViewSize..." + (glSurfaceView == null));
        if (glSurfaceView == null) {
            return;
        }

        int screenWidth = DisplayUtil.getDisplayMetrics(this).widthPixels;
        int screenHeight = ScreenCache.getCache(getApplication()).screenHeight;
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

        // Translations are cleared first, so repeated calls (stopRtc also calls this) start from
        // the untranslated position.
        glSurfaceView.setTranslationY(0f);
        glSurfaceView.setTranslationX(0f);

        double halfRatio = aspectRatio / 2;
        int videoWidth = (int) (screenHeight * halfRatio);
        // Example: 1080x2340 with ratio 1.125 gives videoWidth 1316, wider than the screen, so the
        // view shifts left by 118 and videoOffsetX is 59.
        if (videoWidth < screenWidth) {
            int videoHeight = (int) (screenWidth / halfRatio);
            // Example: 1600x2048 with ratio 1.5 gives videoWidth 1536, too narrow, so the height
            // grows to 2133 and the view moves up by -85 / 2 = -42.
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

        videoCenterY = screenHeight / 2;

        glSurfaceView.setLayoutParams(params);

    }

    private void showRoomAnnouncement() {
        String ann = "  ";
        // Mode 1 shows the room announcement and mode 3 the room intro; other modes, or empty
        // texts, show a blank.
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
        // The popup needs anchorTipView as its anchor; without it nothing is shown.
        if (attachedView == null) {
            return;
        }
        if (announcementPopup == null) {
            announcementPopup = new RoomAnnounceDialog(this, w);
        }
        announcementPopup.setAnnouncement(ann);
        announcementPopup.showAt(attachedView, 0, 0, 1);
    }


    final void showNextWanApply() {
        // Takes the oldest application and posts it; an empty queue clears wanApplyShowing so the
        // next onWanApply starts the chain again.
        if (wanApplyList.size() > 0) {

            WanApplyInfo remove = wanApplyList.remove(0);
            if (remove == null) {
                return;
            }
            if (wanApplyStatus == null) {
                wanApplyStatus = new WanApplyStatus();
            }
            wanApplyStatus.info = remove;
            EventBus.getDefault().post(wanApplyStatus);
        } else {
            wanApplyShowing = false;
        }


    }

    final void showRoomView() {
        AppLog.log("chai...showRoomView..." + readyViewShowing);
        // While the start helper covers the screen, the room views stay hidden.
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

        if (renQiLayout != null) {
            renQiLayout.setVisibility(View.VISIBLE);
        }
        if (profileIcon != null) {
            profileIcon.setVisibility(View.VISIBLE);
        }
        floatAdvLayout.setVisibility(View.VISIBLE);///悬浮广告
        pointLayout.setVisibility(View.VISIBLE);
        updateYsMallVisibility();
        if (dayTaskFloatView != null) {
            dayTaskFloatView.setVisibility(View.VISIBLE);
        }

        if (shouHuLayout != null) {
            shouHuLayout.setVisibility(View.VISIBLE);
        }
        if (dianPingUserView != null) {
            dianPingUserView.setVisibility(View.VISIBLE);
        }
        if (mettingUserView != null) {
            mettingUserView.setVisibility(View.VISIBLE);
        }

    }

    private void showDeviceConnectError() {
        // The shared AlertInfo gets the device error text before it goes to the message list.
        AlertInfo alertInfo = getAlertInfo();
        alertInfo.setMsg(getResources().getString(R.string.device_connect_error));
        msgView.addAlertMsg(alertInfo);
    }

    private void showScreenBg() {
        AppLog.log("chai...showScreenBg");
        // A missing bitmap is loaded from its path by BlurFromPathTask; ScreenBgBitmapData then
        // applies it.
        if (screenBgBitmap != null) {
            screenBgImage.setImageBitmap(screenBgBitmap);
        } else {
            loadBlurFromPath();
        }
    }

    private void showRtmpError() {
        // Once canShowClose is set only the close message shows; before that the service also
        // records the error time and flags a push error.
        stopPush();
        if (canShowClose) {
            AlertInfo alertInfo = getAlertInfo();
            alertInfo.setMsg(getResources().getString(R.string.rtmp_connect_close));
        } else {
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
        // Both branches set the text on the same shared AlertInfo, so this one call adds whichever
        // message was chosen.
        msgView.addAlertMsg(getAlertInfo());
    }


    final void refreshShouHuList() {
        // Reloads this room's guard list when the view exists.
        if (shouHuListView != null) {
            shouHuListView.loadShouHuList(roomNumber);
        }
    }

    final void refreshAdminUser() {

        // The admin list request goes out first, then the view refreshes.
        roomRequests.loadAdminList(roomDialogListener, roomNumber);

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
        // Binds the black list to this room and loads it.
        blackUserView.setActivity(this);
        blackUserView.setRoomNumber(roomNumber);
        blackUserView.loadBlackList();
    }

    private void showLianMaiDialog() {
        if (lianMaiApplyDialog == null) {
            lianMaiApplyDialog = new LianMaiApplyDialog(this);
            lianMaiApplyDialog.setActivity(this);
            lianMaiApplyDialog.setListener(new LianMaiApplyListener(this));
        }

        lianMaiApplyDialog.setApplyList(lianMaiApplyList);
        lianMaiApplyDialog.show();
    }


    final void startChouJiangGame() {
        // Starts the lottery game for this room when its view exists.
        if (chouJiangGame != null) {
            chouJiangGame.startGame(this, roomNumber);
        }
    }


    final void refreshWanList() {
        // Reloads the wan list for this room.
        if (wanListView != null) {
            wanListView.loadWanList(true, roomNumber);
        }
    }

    private void addReadyView() {
        AppLog.log("chai...addReadyView");
        // With the start helper the room views hide and readyViewShowing blocks showRoomView;
        // updateYsMallVisibility also keeps the mall icon hidden while the helper exists.
        if (needReadyView) {
            readyViewShowing = true;
            hideRoomViews();
            anchorStartHelper = new AnchorStartHelper(this);
            anchorStartHelper.setActivity(this);
            anchorStartHelper.setListener(new ReadyViewListener(this));
            parentLayout.addView(anchorStartHelper);
            anchorStartHelper.start();
        } else if (roomMode == 0) {
            // The view is inflated with attachToRoot false so its layout params come from
            // parentLayout, then it is added explicitly. Its clicks go to this activity.
            countdownTextView = (TextView) LayoutInflater.from(this).inflate(R.layout.layout_ready_push_txt, parentLayout, false);
            parentLayout.addView(countdownTextView);
            countdownTextView.setOnClickListener(this);
        }
    }


    final void stopChouJiangGame() {
        // Stops the lottery game for this room when its view exists.
        if (chouJiangGame != null) {
            chouJiangGame.stopGame(this, roomNumber);
        }
    }

    final void refreshProductList() {
        // The product list is set up for the room's show id and loaded for the anchor's products.
        if (productListView != null) {
            productListView.setNowModule(94);
            productListView.setRoomShowId(roomInfo.showid);
            productListView.loadProducts(roomInfo.userid);
        }
    }


    private void tryResumeMic() {
        // Only a paused mic or camera restarts the push room.
        if (micPaused || cameraPaused) {
            startPushRoom();
        }
    }

    private void pausePush() {
        AppLog.log("chai...pausePush");
        // Runs only once the streamer is ready: repeating the last frame is turned on before the
        // streamer pauses and the preview stops.
        if (agoraHelper != null && agoraHelper.isStreamerReady()) {
            agoraHelper.getStreamer().setEnableRepeatLastFrame(true);
            agoraHelper.getStreamer().onPause();
            agoraHelper.getStreamer().stopCameraPreview();
        }
    }

    private void startPush() {
        AppLog.log("chai...startPush");
        // Modes 1 to 3 join RTC on the room channel and mark the voice room live; the other modes
        // start the stream, and the room goes live only when onInfo reports it open.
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
        // Only a wan, PK or link session, or an ended marry, restarts the push with the blurred
        // covers.
        if (wanActive || pkActive || lianMaiActive || marryEnded) {
            startPushWithBlur();
        }
    }


    final void sendRandomEmoji() {
        ArrayList<EmojiSvgaItem> list = EmojiFlavorHelper.getEmojiList(getResources());
        // nextInt(size) gives 0 to size - 1: with 12 emojis, an index from 0 to 11. An empty list
        // sends nothing.
        if (!ListUtil.isEmptyOrNull(list)) {
            Random random = new Random();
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
            // streamStopped is set even when the streamer is not ready and nothing is stopped.
            streamStopped = true;
            if (agoraHelper.isStreamerReady()) {
                agoraHelper.getStreamer().stopStream();
            }
        }
    }

    private void showPassword() {
        // An empty password hides the row; otherwise the row shows it and the password is stored
        // with setRoomPassword.
        if (StringUtil.isEmptyOrNull(roomInfo.pwd)) {
            roomPwdLayout.setVisibility(View.INVISIBLE);
        } else {
            roomPwdLayout.setVisibility(View.VISIBLE);
            noticeTextView.setText(roomInfo.pwd);
            setRoomPassword(roomInfo.pwd);
        }
    }

    final void readyPush() {
        AppLog.log("chai...ready");
        // The service hears that the anchor is ready before the push starts.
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
        // Only a running session is torn down: the local video goes back to full-frame, the remote
        // shrinks, the channel is left and the preview is re-measured, which clears its
        // translations.
        if (rtcStarted) {
            agoraHelper.setLocalVideoRegion(0f, 0f, 1f, 1f, 0);
            agoraHelper.setRemoteVideoRegion(0.5f, 0f, 0.01f, 0.01f, 0);
            agoraHelper.setVideoMode(1);
            agoraHelper.leaveChannel();
            measurePushViewSize();
            if (beautyHelper != null) {
                beautyHelper.updateFaceunitParams();
            }
            hideHostViews();
            // The flags reset before onRtcStopped, so the message height is recomputed without the
            // link.
            rtcStarted = false;
            remoteJoined = false;
            isLinkedA = false;
            remoteVideoShown = false;
            onRtcStopped();
        }
    }

    private void postVideoCoverChange() {
        // The event carries nothing itself; its subscriber reads videoCoverInfo, which
        // onVideoCover stored.
        if (videoCoverChangeData == null) {
            videoCoverChangeData = new VideoCoverChangeData();
        }
        EventBus.getDefault().post(videoCoverChangeData);
    }

    private void realAfterOnCreate() {
        AppLog.log("chai...realAfterOnCreate");
        // userCache is loaded first: initPush reads its push address and startRtc its Agora uid.
        userCache = UserCache.getInstance().getCache();
        editParentView.setEditView(roomEditView.getEt_content());
        initPush();
        initRoomViews();
        if (RoomService.isRunning()) {
            RoomService.getInstance().setNickname(userCache.nickname);
            // Voice modes 1 to 3 use the voice socket host; the other modes use the normal host.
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

    private AlertInfo getAlertInfo() {
        // One AlertInfo is reused for every alert, so its text must be set right before it is
        // added.
        if (alertInfo == null) {
            alertInfo = new AlertInfo();
        }
        return alertInfo;
    }

    final void hideEditIfShown() {
        // Hides the input only when it is showing.
        if (roomEditView.isEditShowing()) {
            roomEditView.hideEdit();
        }
    }

    private void realResumed() {
        AppLog.log("chai...realResumed");
        // The camera, beauty, web view and gift animations resume, and the room connection resumes
        // when needResumeService is set.
        resumePush();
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

        // Every mode except 0 starts pushing on resume; mode 0 waits for the tv_ready tap.
        if (roomMode != 0) {
            readyPush();
        }
    }

  /**
   * Shared by afterOnCreate and onRoomServiceValid; the call that brings it above 1 runs
   * realAfterOnCreate.
   */
  private int createCount = 0;
  /**
   * Shared by onResumed and onRoomServiceValid; once above 1, each of those calls runs
   * realResumed.
   */
  private int resumeCount = 0;
  private static final float DEFAULT_SCALE = 0.35f;
  private ImageView previewCoverView;
  private Bitmap centerBitmap;

  private String lastViewNum;



  private LinearLayout roomPwdLayout;
  private LinearLayout roomPwdInnerLayout;

  boolean pkLinked;
  private boolean micLinked;
  private ImageView aboveBottomImage;


  private View touchView;

  private ExecutorService getThreadPool() {
    // A cached pool is made on first use; onDestroy shuts it down and nulls it.
    if (executorService == null) {
      executorService = Executors.newCachedThreadPool();
    }
    return executorService;
  }

  final void bindEditContent() {
    // Binds the input controller to the room edit text once bindListeners has created it.
    if (editDialog != null) {
      editDialog.bindEditText(roomEditView.getEt_content());
    }
  }

  private void registerVolumeObserver() {
    // Watches Settings.System and its descendants. It is registered once and the field remembers
    // it.
    if (contentObserver == null) {
      contentObserver = new SettingsObserver(this, null);
      getApplicationContext().getContentResolver().registerContentObserver(
              Settings.System.CONTENT_URI, true,
              contentObserver);
    }
  }

  private NotifyUserData getNotifyUserData() {
    // One instance is reused; the current userCache is attached before each post.
    if (notifyUserData == null) {
      notifyUserData = new NotifyUserData();
    }
    notifyUserData.userCache = userCache;
    return notifyUserData;
  }

  private void releaseBitmaps() {
    // Each bitmap is recycled only if still live, and the field is cleared so later code sees null
    // rather than a recycled bitmap.
    AppLog.debug("dana...releaseBitmaps");
    if (screenBgBitmap != null) {
      if (!screenBgBitmap.isRecycled()) {
        screenBgBitmap.recycle();
      }
      screenBgBitmap = null;
    }
    if (blurBitmap != null) {
      if (!blurBitmap.isRecycled()) {
        blurBitmap.recycle();
      }
      blurBitmap = null;
    }
    if (centerBitmap != null) {
      if (!centerBitmap.isRecycled()) {
        centerBitmap.recycle();
      }
      centerBitmap = null;
    }
    if (bottomBitmap != null) {
      if (!bottomBitmap.isRecycled()) {
        bottomBitmap.recycle();
      }
      bottomBitmap = null;
    }
    if (coverBitmapRight != null) {
      if (!coverBitmapRight.isRecycled()) {
        coverBitmapRight.recycle();
      }
      coverBitmapRight = null;
    }
    if (blurBitmapRight != null) {
      if (!blurBitmapRight.isRecycled()) {
        blurBitmapRight.recycle();
      }
      blurBitmapRight = null;
    }
  }




  private RoomUIInfoChangeData getRoomUiInfoChangeData() {
    // One instance carries all room UI values, so a post also resends any fields set earlier.
    if (roomUiInfoChangeData == null) {
      roomUiInfoChangeData = new RoomUIInfoChangeData();
    }
    return roomUiInfoChangeData;
  }

  private void updateYsMallVisibility() {
    if (mallIcon != null) {
      // visible only while no start helper exists
      if (anchorStartHelper == null) {
        mallIcon.setVisibility(View.VISIBLE);
      } else {
        mallIcon.setVisibility(View.INVISIBLE);
      }
    }
  }

  private void releasePush() {
    // The controller is released before the GL view and the preview cover are removed from the
    // container.
    AppLog.debug("dana...releasePush");
    if (agoraHelper != null) {
      agoraHelper.release();
    }
    if (containerLayout != null) {
      if (glSurfaceView != null) {
        containerLayout.removeView(glSurfaceView);
        glSurfaceView = null;
      }
      if (previewCoverView != null) {
        containerLayout.removeView(previewCoverView);
        previewCoverView = null;
      }
    }
  }

  private VerboseInfo getVerboseInfo() {
    // One VerboseInfo is reused; callers set its text before adding it.
    if (verboseInfo == null) {
      verboseInfo = new VerboseInfo();
    }
    return verboseInfo;
  }

  @Override
  public void onShouHuNumChanged(String shouhunum) {
    super.onShouHuNumChanged(shouhunum);
    getRoomUiInfoChangeData().shouhunum = shouhunum;
    getRoomUiInfoChangeData().post();
  }

  @Override
  public void onViewNumChanged(String viewnum) {
    super.onViewNumChanged(viewnum);
    // The count is kept in lastViewNum and viewNum before the UI event is posted.
    lastViewNum = viewnum;
    viewNum = lastViewNum;
    getRoomUiInfoChangeData().viewnum = lastViewNum;
    getRoomUiInfoChangeData().post();
    if (shouHuListView != null) {
      shouHuListView.refresh();
    }
    if (mixUserListView != null) {
      mixUserListView.updateViewNum();
    }
  }

  @Override
  protected void onLayoutShowed() {
    super.onLayoutShowed();
    // The edit parent is bound once the layout is showing.
    AppLog.debug("dana...onLayoutShowed");
    bindEditParent(editParentView);
  }

  /**
   * Without the service every resume restarts the push right away. With it, resumeCount is shared
   * with onRoomServiceValid, so whichever of the two arrives second runs realResumed.
   */
  @Override
  protected void onResumed() {
    super.onResumed();
    AppLog.debug("dana...onResumed");
    if (RoomService.isRunning()) {
      resumeCount++;
      if (RoomService.isRunning()) {
        // resumeCount is never reset here, so once it passes 1 every later resume with a valid
        // service calls realResumed again.
        if (resumeCount > 1) {
          realResumed();
        }
      }
    } else {
      realResumed();
    }
  }

  @Override
  public void onMarryOver() {
    super.onMarryOver();
    if (marryOverData == null) {
      marryOverData = new MarryOverData();
    }
    EventBus.getDefault().post(marryOverData);
  }

  @Override
  public void onMarryReady() {
    super.onMarryReady();
    // A new round clears marryEnded, which tryRestartWanView and the busy checks read.
    marryEnded = false;
    marryReady = true;
    if (marryReadyData == null) {
      marryReadyData = new MarryReadyData();
    }
    EventBus.getDefault().post(marryReadyData);
  }

  @Override
  public void onMarryStart() {
    super.onMarryStart();
    marryReady = false;
    marryStarted = true;
    if (marryStartData == null) {
      marryStartData = new MarryStartData();
    }
    EventBus.getDefault().post(marryStartData);
  }

  @Override
  public void onLinkEnded() {
    // Only a PK or mic link is torn down; the rest runs on the main thread through
    // PushDisconnectTask.
    super.onLinkEnded();
    if (pkLinked || micLinked) {
      stopRtc();
      runOnUiThread(new PushDisconnectTask(this));
    }
  }

  @Override
  protected void onRoomServiceValid() {
    super.onRoomServiceValid();
    AppLog.debug("dana...onRoomServiceValied");
    createCount++;
    if (createCount > 1) {
      realAfterOnCreate();
    }
    resumeCount++;
    if (resumeCount > 1) {
      realResumed();
    }
  }

  @Override
  protected void onRoomServiceUpdate() {
    super.onRoomServiceUpdate();
  }

  @Override
  public void onRoomUsersChanged() {
    super.onRoomUsersChanged();
    if (shouHuListView != null) {
      shouHuListView.refresh();
    }
    if (mixUserListView != null) {
      mixUserListView.refresh();
    }
  }

  @Override
  public void onTeamPkOver() {
    super.onTeamPkOver();
    if (teamPkOverData == null) {
      teamPkOverData = new TeamPkOverData();
    }
    EventBus.getDefault().post(teamPkOverData);
  }

  @Override
  public void onTeamPkReady() {
    super.onTeamPkReady();
    teamPkReady = true;
    teamPkStarted = false;
    if (teamPkReadyData == null) {
      teamPkReadyData = new TeamPKReadyData();
    }
    EventBus.getDefault().post(teamPkReadyData);
  }

  @Override
  public void onDayTaskUpdate() {
    super.onDayTaskUpdate();
    if (dayTaskFloatView != null) {
      dayTaskFloatView.refresh();
    }
  }

  @Override
  protected void findViews(Bundle b) {
    AppLog.debug("dana...onFindView");
    containerLayout = (FrameLayout) findViewById(R.id.glViewFL);
    backIcon = (ImageView) findViewById(R.id.iv_close);
    labelText = (TextView) findViewById(R.id.tv_roomnumber);
    viewNumText = findViewById(R.id.tv_viewnum);
    haoMaView = (TextView) findViewById(R.id.tv_haomapre);
    giftView = (RoomGiftRL) findViewById(R.id.roomgiftRL);
    bottomIconView = (RoomBottomIconView) findViewById(R.id.bottomIconView);
    roomEditView = (RoomEditView) findViewById(R.id.roomEditView);
    editParentView = (EditParentView) findViewById(R.id.editParentView);
    roomWebView = (RoomWebRL) findViewById(R.id.roomWebRL);
    bottomLayout = (RelativeLayout) findViewById(R.id.roomviewRL);
    touchView = findViewById(R.id.touchView);
    periscopeLayout = (PeriscopeLayout) findViewById(R.id.heartPL);
    msgView = (RoomMsgRL) findViewById(R.id.roomMsgRL);
    leftBar = (LinearLayout) findViewById(R.id.roomnumberLL);
    renQiLayout = findViewById(R.id.renqiLL);
    flyMsgView = (NormalFlyMsgView) findViewById(R.id.roomFlyMsgFL);
    showingGiftView = (ShowingGiftRL) findViewById(R.id.showingGiftRL);
    luxGiftView = (LuxGiftView) findViewById(R.id.luxGiftView);
    parentLayout = findViewById(R.id.parentRL);
    userCardView = (UserCardRL) findViewById(R.id.userCardRL);
    adminUserView = (AdminUserRL) findViewById(R.id.adminUserRL);
    blackUserView = (BlackUserRL) findViewById(R.id.blackUserRL);
    redPackLayout = (RedPackFramLayout) findViewById(R.id.redpackFL);
    serviceRedPackLayout = (ServiceRedPackFramLayout) findViewById(R.id.serviceredpackFL);
    faHongBaoView = (FaHongBaoRL) findViewById(R.id.faHongBaoRL);
    floatAdvLayout = (FloatAdvFL) findViewById(R.id.floatAdvFL);
    pointLayout = findViewById(R.id.pointLL);
    shouHuLayout = findViewById(R.id.shouhuLL);
    shouhuNumText = (TextView) findViewById(R.id.tv_shouhunum);
    totalPointText = findViewById(R.id.tv_point);
    pointNameText = findViewById(R.id.tv_pointname);
    anchorLayout = (RelativeLayout) findViewById(R.id.anchorRL);
    anchorNameView = (TextView) findViewById(R.id.tv_anchorname);
    avatarView = (AvatarView) findViewById(R.id.avatarAnchor);
    roomUserListView = (RoomUserListRL) findViewById(R.id.roomUserListRL);
    guiZuIconView = (GuiZuIconView) findViewById(R.id.guizuIconView);
    guiZuListView = (GuiZuListView) findViewById(R.id.guizuListView);
    shouHuIconView = (ShouHuIconView) findViewById(R.id.shouhuIconView);
    shouHuListView = (ShouHuListView) findViewById(R.id.shouhuListView);
    screenBgImage = (ImageView) findViewById(R.id.iv_screenbg);
    pkValueView = (PKValueView) findViewById(R.id.pkValueView);
    overlayView = findViewById(R.id.tv_duankai);

    roomPwdLayout = (LinearLayout) findViewById(R.id.roompwdLL);
    roomPwdInnerLayout = (LinearLayout) findViewById(R.id.roompwdinLL);
    noticeTextView = (TextView) findViewById(R.id.tv_roompwd);
    pathImageTouchView = (PathImageTouchView) findViewById(R.id.pathImageTouchView);
    wanListView = (WanListView) findViewById(R.id.wanListView);
    wanEditView = (WanEditView) findViewById(R.id.wanEditView);
    topCoverImage = findViewById(R.id.iv_push_above_top);
    aboveBottomImage = (ImageView) findViewById(R.id.iv_push_above_bottom);
    pkMuteView = (PkMuteView) findViewById(R.id.pkMuteView);
    mixUserListView = (MixUserListView) findViewById(R.id.mixuserListView);
    pkVideoTopView = findViewById(R.id.v_pkv_topy);
    micWaitUserView = (MicWaitUserRL) findViewById(R.id.micWaitUserRL);
    dayTaskFloatView = (DayTaskFloatView) findViewById(R.id.dayTaskView);
    chouJiangGame = (ChouJiangGameWebRL) findViewById(R.id.choujiangView);
    boardView = (H5BoardView) findViewById(R.id.h5BoardView);
    cameraLayout = (RelativeLayout) findViewById(R.id.smallPreviewRL);
    profileIcon = findViewById(R.id.iv_profile);
    boardShareView = findViewById(R.id.iv_boardshare);
    fileShareView = findViewById(R.id.iv_fileshare);
    anchorTipView = findViewById(R.id.v_roomprofile_base);
    dianPingUserView = (DianPingUserViewFull1v4) findViewById(R.id.dianpingUsersViewFull1v4);
    mettingUserView = (MettingUserView) findViewById(R.id.mettingUsersView);
    mallIcon = findViewById(R.id.iv_ys_mall);
    productListView = (RoomProductListView) findViewById(R.id.roomProductListView);
    infoLayout = findViewById(R.id.infoLL);
    linkInfoLayout = findViewById(R.id.linkInfoLL);
    noticeLayout = findViewById(R.id.noticeLL);
  }

  @Override
  protected void setContentLayout(Bundle b) {
    // All the view ids looked up in findViews come from this layout.
    AppLog.debug("dana...onSetContentView");
    setContentView(R.layout.activity_dianping_push);
  }

  @Override
  protected void initViews(Bundle b) {
    super.initViews(b);
    AppLog.debug("dana...onInitViews");
    // The ready view goes in before the labels are filled.
    addReadyView();
    TxtCache cache = TxtCache.getCache(getApplication());

    // haoMaView, labelText and anchorNameView are used without null checks, and roomInfo must
    // already be set. pointNameText and avatarView may be absent from the layout.
    haoMaView.setText(cache.usernumber_name);
    if (pointNameText != null) {
      pointNameText.setText(cache.point_name);
    }
    labelText.setText(roomNumber);
    anchorNameView.setText(roomInfo.nickname);
    if (avatarView != null) {
      avatarView.setAvatarUrl(ApiUrls.getAvatarUrl(roomInfo.userid, roomInfo.update_avatar_time));
      avatarView.setVipInfo(roomInfo.vip_vailddate, roomInfo.viplevel);
      avatarView.setGuiZuLevel(roomInfo.guizhu);
      avatarView.setLotId(roomInfo.avatar_frame);
    }
  }




    private ImageView noticeCloseIcon;

    private boolean needStartShowView = false;

    /**
     * While true, horizontal drags move the panels back from one screen width (moveGameRight);
     * while false they move them from 0 (moveGameLeft).
     */
    private boolean panelsShifted = false;
    /**
     * Companion to panelsShifted for the web layer on a center game page.
     */
    boolean webShifted = false;
    private float swipeThreshold = 150;
    private LinearLayout noticeLayout;


    private View on_bottom_view;




    private AudioMicDialog audioDialog;
    /**
     * Reused event posted whenever a mic seat changes; onMicUsersChange handles it on the main
     * thread.
     */
    private NotifyMicUserData notifyMicUserData = new NotifyMicUserData();

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        AppLog.log("lin...onSetListener");
        backIcon.setOnClickListener(this);
        pointLayout.setOnClickListener(this);
        if (shouHuLayout != null) {
            shouHuLayout.setOnClickListener(this);
        }
        anchorLayout.setOnClickListener(this);
        overlayView.setOnClickListener(this);
        if (pkMuteView != null)
            pkMuteView.setOnClickListener(this);
        if (wanListView != null) {
            wanListView.setListener(new FullScreenWanListListener(this));
        }
        if (profileIcon != null) {
            profileIcon.setOnClickListener(this);
        }
        if (fileShareView != null) {
            fileShareView.setOnClickListener(this);
        }
        if (boardShareView != null) {
            boardShareView.setOnClickListener(this);
        }
        shouHuIconView.setOnClickListener(this);
        touchView.setOnTouchListener(this);
        if (pathImageTouchView != null) {
            pathImageTouchView.setListener(new FullScreenPathTouchListener(this));
        }

        if (renQiLayout != null) {
            renQiLayout.setOnClickListener(this);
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
        // editDialog exists only after bindListeners has run.
        editDialog = new EditInputController(this);
        editDialog.setListener(new FullScreenEditInputListener(this));

        roomEditView.setListener(new FullScreenRoomEditListener(this));

        if (micWaitUserView != null) {
            micWaitUserView.setListener(new FullScreenMicWaitListener(this));
        }

        // If a seat view already holds a mic user when listeners are bound, the seats show at once
        // and the messages shrink.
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

        if (mallIcon != null)
            mallIcon.setOnClickListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseBitmapData(MarryExtraBmData bmData) {
        showCachedBlur();
    }

    @Override
    public void onGuiZuNumChanged(String guizunum) {
        super.onGuiZuNumChanged(guizunum);
        getRoomUiInfoChangeData().guizunum = guizunum;
        getRoomUiInfoChangeData().post();

        if (guiZuListView != null) {
            guiZuListView.refresh();
        }
        if (mixUserListView != null) {
            mixUserListView.refresh();
        }
    }

    @Override
    public void onMicOn(String user_id) {
        super.onMicOn(user_id);
        if (dianPingUserView != null) {
            dianPingUserView.updateMicState(user_id, "1");
            EventBus.getDefault().post(notifyMicUserData);
        } else {
            if (mettingUserView != null) {
                mettingUserView.updateMicState(user_id, "1");
                EventBus.getDefault().post(notifyMicUserData);
            }
        }
    }

    @Override
    public void onMicOff(String user_id) {
        super.onMicOff(user_id);
        if (dianPingUserView != null) {
            dianPingUserView.updateMicState(user_id, "-1");
            EventBus.getDefault().post(notifyMicUserData);
        } else {
            if (mettingUserView != null) {
                mettingUserView.updateMicState(user_id, "-1");
                EventBus.getDefault().post(notifyMicUserData);
            }
        }
    }

    @Override
    public void onMicInvite(String user_id) {
        super.onMicInvite(user_id);
        RoomMicInviteEvent event = new RoomMicInviteEvent();
        event.from_userid = user_id;
        EventBus.getDefault().post(event);
    }

    @Override
    public void onAvatarChanged(String avatar_rb) {
        super.onAvatarChanged(avatar_rb);
        roomInfo.avatar_rb = avatar_rb;
        getRoomUiInfoChangeData().post();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseBitmapData(ScreenBgBitmapData bmData) {
        screenBgImage.setImageBitmap(screenBgBitmap);
    }

    final void openChatRoom(String user_id, final String nickname) {
        // Opens the private chat screen with the user's id and nickname.
        Intent intent = new Intent();
        intent.putExtra("USERID", user_id);
        intent.putExtra("NICKNAME", nickname);

        ActivityRouter.getRoute("ROOMCHATACTIVITY").start(this, intent);
    }

    // 手势滑动过程中，按当前页面状态同步移动底部菜单、聊天列表和礼物/游戏面板
    private void shiftPanelsBy(float dis) {
        // No panel moves while the start helper is showing.
        if (anchorStartHelper != null) {
            return;
        }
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
                    // dis is negative on an upward drag: a 600 px panel dragged up by 200 sits at
                    // 400, on its way into view.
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
        // The notice row shows the given text.
        super.showNotice(notice);
        noticeLayout.setVisibility(View.VISIBLE);
        noticeTextView.setText(notice);
    }

    @Override
    protected void readIntentExtras(Intent bundle) {
        super.readIntentExtras(bundle);
        // Reads whether the start show view was requested; it defaults to false.
        needStartShowView = bundle.getBooleanExtra("NEED_STARTSHOW_VIEW", false);
    }

    private void pushUserInfo(String userID, String nickName, String avatar) {
        if (RoomService.isRunning()) {
            RoomService.getInstance().updateUserInfo(nickName, avatar);
        }
        if (roomService != null) {
            roomService.updateUserInfo(nickName, avatar);
        }

    }

    private void moveGameLeft(float tra) {
        // Called for a rightward swipe with a positive tra; only layers not yet shifted follow the
        // finger from 0.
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
     * While RoomService.isRunning() is set, the first call only increments createCount, and
     * realAfterOnCreate runs from the second call on. With the service not running, it runs on
     * every call.
     */
    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        AppLog.log("lin...afterOnCreate");
        if (RoomService.isRunning()) {
            createCount++;
            if (createCount > 1) {
                realAfterOnCreate();
            }
        } else {
            realAfterOnCreate();
        }
    }

    private void showAudioDialog(String user_id, String state, int pos) {
        // Room roles 1 and 2 can manage seats. The main-mic flag compares the seat number as text,
        // so seat 0 matches "0"; when both seat views exist, the metting view's answer is set
        // last.
        if (audioDialog == null) {
            audioDialog = new AudioMicDialog(this);
            audioDialog.setListener(new FullScreenAudioMicListener(this));
        }
        audioDialog.setCanManage(userRole == 2 || userRole == 1);
        if (dianPingUserView != null) {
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

    final void setupUserCard(String userid, String usernumber) {
        // The card is set up as a non-mic, non-audio-room card for this room.
        userCardView.setUserId(userid);
        userCardView.setUserNumber(usernumber);
        userCardView.setIsMicUser(false);
        userCardView.setRoomNumber(roomNumber);
        userCardView.setAdmins(admins);
        userCardView.setActivity(this);
        userCardView.setIsAudioRoom(false);
        // The userid is compared with the anchor's id when present; otherwise the usernumber is
        // compared with the anchor's number.
        if (!StringUtil.isEmptyOrNull(userid)) {
            userCardView.setIsAnchor(userid.equals(roomInfo.userid));
        } else if (!StringUtil.isEmptyOrNull(usernumber)) {
            userCardView.setIsAnchor(usernumber.equals(roomInfo.usernumber));
        }

        userCardView.show();
    }

    public static void start(Context context, Intent intent) {
        // Works with or without a caller intent; an existing intent keeps its extras and only gets
        // this class as target.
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
        boolean closePanel = true;
        // && binds tighter than ||, so the test reads (zero offsets and no path) or offsetX <=
        // -150; an upward drag of 150 px or more opens the panel.
        if (offsetX == 0 && offsetY == 0 && touchList == null || offsetX <= -swipeThreshold) {//点击
            closePanel = false;
        } else {//滑动
            boolean movedDown = false;
            // movedDown becomes true if any single step of the path moved to a larger y, even when the
            // rest of the swipe went the other way.
            for (int i = 1; i < touchList.size(); i++) {
                if (touchList.get(i).y > touchList.get(i - 1).y) {//向下滑动
                    movedDown = true;
                }

            }
            if (movedDown) {
                closePanel = movedDown;
            } else {
                // This is the ratio of horizontal to vertical travel. Below -3 the drag is mostly
                // sideways, with opposite signs. For example, offsetX -300 and offsetY 50 give -6
                // and hide, while -90 and 60 give -1.5 and keep closePanel. offsetY 0 with a negative
                // offsetX gives negative infinity, which also hides.
                double tan = (double) offsetX / offsetY;
                if (tan < -3) {
                    closePanel = false;
                }
            }
        }
        // closePanel brings the bottom bar and chat list back to offset 0 and pushes the game or gift
        // panel out to its full height. animating stays true on this path.
        if (closePanel) {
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

            // Before the panel opens, the gift target defaults to the anchor when none is chosen.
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

    private void showGiftAnimation(Gift gift, String senduserid, String sendnickname, ArrayList<GiftReceUser> receUsers) {
        if (pathImageTouchView == null) {
            return;
        }
        hideBottomPanels();
        hideOtherPanels();
        pathImageTouchView.playGift(gift, senduserid, sendnickname, receUsers);
    }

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

    private void showPkInviteDialog(String userid, String usernumber, boolean show) {
        // The dialog and its listener are built on the first call; the target number is set on
        // every call.
        if (pkDialog == null) {
            pkDialog = new PkInviteDialog(this);
            pkDialog.setListener(new FullScreenPkInviteListener(this, show));
        }
        pkDialog.setUserNumber(usernumber);
        pkDialog.show();
    }

    //中心区域移动
    private void moveGameRight(float tra) {
        // Translations here are measured from a position one touchView width to the side. With a
        // width of 1080 and tra -300, the layers sit at 780. Only layers whose shifted flag is set
        // move, and on a center game page the panels take priority over the web layer.
        if (roomWebView.isRightWeb()) {//if右边页面游戏页
            if (panelsShifted) {
                setPanelsTranslationX(tra + touchView.getWidth());
                roomWebView.setWebTranslationX(tra + touchView.getWidth());
            }
        } else if (roomWebView.isCenterWeb()) {//if中心页面游戏页
            if (panelsShifted) {
                setPanelsTranslationX(tra + touchView.getWidth());
            } else if (webShifted) {
                roomWebView.setWebTranslationX(tra + touchView.getWidth());
            }
        } else {//if中间和左边页面都没有游戏页，直接本页面右移
            if (roomWebView.isNoWeb()) {
                if (panelsShifted) {
                    setPanelsTranslationX(tra + touchView.getWidth());
                }

            }
        }
    }


    /**
     * Upper bound of the PK tap area in handleTouchInArea.
     */
    private int topSafeY;
    //移动部分preview
    private boolean panelsMoved = false;//面板已平移出去是true，反之为false
    boolean webViewShown = false;//false是没显示webview，反之为true
    private float swipeXThreshold = 150;//滑动超过这个距离可以直接弹出
    private float swipeYThreshold = 150;//滑动超过这个距离可以直接弹出
    /**
     * Set by onShangMai when someone other than this user goes on mic. onXiaMai posts its event
     * only while it is set.
     */
    private boolean guestOnMic = false;

    /**
     * PK时点击了限定区域
     */
    private void handleTouchInArea(MotionEvent event) {
        // A tap counts only while a PK runs or after it ended. It must fall strictly inside x in
        // (centerX, tapAreaRight) and y in (topSafeY, bottomSafeY).
        if (isPking || pkEnded) {
            float x = event.getX();
            // The status bar height is added so y uses the same screen coordinates as topSafeY and
            // bottomSafeY.
            float y = event.getY() + DisplayUtil.getStatusBarHeight(this);
            if (x > centerX && x < tapAreaRight && y > topSafeY && y < bottomSafeY) {
                setupUserCard(null, pkActionTarget);
            }
        }
    }

    private void showMicSeatDialog(String userid, String state, int pos) {
        showAudioDialog(userid, state, pos);
    }

    private void requestFollow(User data) {
        if (userHelper == null) {
            userHelper = new com.bratetix.commonapp.module.user.UserHelper(getApplication());
            userHelper.setHashCode(hashCode());
        }
        userHelper.follow(roomInfo.act_id, data.getUserId());
    }

    /**
     * 跟随手指上下移动底部视图
     */
    private void adjustBottomViews(float dy) {
        // Acts only while animating is false, i.e. the panel is open: the panel moves by dy, and
        // the inline bar and messages move by dy minus the panel height.
        if (roomWebView.isGameOpen()) {
            if (!animating) {
                if (bottomIconView.isGameSelected()) {
                    if (roomWebView.isGameInline()) {
                        bottomIconView.moveY(dy - roomWebView.getGameHeight());
                        msgView.moveY(dy - roomWebView.getGameHeight());
                    }
                    roomWebView.moveY(dy);
                } else if (bottomIconView.isGiftSelected()) {
                    if (giftView.isInline()) {
                        bottomIconView.moveY(dy - giftView.getViewHeight());
                        msgView.moveY(dy - giftView.getViewHeight());
                    }
                    giftView.moveY(dy);
                }
            }
        } else {
            if (roomWebView.isGameFolded()) {
                if (!animating) {
                    if (giftView.isInline()) {
                        bottomIconView.moveY(dy - giftView.getViewHeight());
                        msgView.moveY(dy - giftView.getViewHeight());
                    }
                    giftView.moveY(dy);
                }
            } else {
                if (roomWebView.isGameClosed()) {
                    if (!animating) {
                        if (giftView.isInline()) {
                            bottomIconView.moveY(dy - giftView.getViewHeight());
                            msgView.moveY(dy - giftView.getViewHeight());
                        }
                        giftView.moveY(dy);
                    }
                }
            }
        }
    }

    private void showTeamPkDialog(String pkid, boolean isMePkX, boolean isInPkTime, int pkTime) {

        if (isTeamPk()) {
            if (teamPkStartInfo.isLeft(roomNumber)) {//我在左边
                if (pkTime == 2 || pkTime == 3 || pkTime == 6 || pkTime == 7) {
                    return;
                }
            } else {//我在右边
                if (pkTime == 0 || pkTime == 1 || pkTime == 4 || pkTime == 5) {
                    return;
                }
            }
        }
        if (likeDialog == null) {
            likeDialog = new LikeListDialog(this);
            likeDialog.setListener(new LikeListener(this));
        }
        likeDialog.setPkId(pkid);
        likeDialog.setMePk(isMePkX);
        likeDialog.setInPkTime(isInPkTime);
        likeDialog.setPkTime(String.valueOf(pkTime));
        likeDialog.show();
    }


    /**
     * 观察移动轨迹，松手的时候决定如何移动位置
     */
    final void onRightSwipeEnd(float slideLen, float slideHei, ArrayList<Touch> touchList) {
        boolean goLeft = true;
        if (!(slideLen >= swipeXThreshold)) {
            boolean turnedBack = false;
            for (int i = 1; i < touchList.size(); i++) {
                if (touchList.get(i).x < touchList.get(i - 1).x) {
                    turnedBack = true;
                }
            }
            if (!turnedBack) {
                goLeft = (double) slideLen / slideHei > 4.0;//横向移动的距离大于纵向移动距离的4倍，则移出
            } else {
                goLeft = false;
            }
        }

        // A swipe that does not qualify returns the layers to 0 without changing panelsMoved or
        // webViewShown.
        if (!goLeft) {
            if (roomWebView.isGameOpen()) {
                if (!panelsMoved) {
                    animatePanelsX(0.0F, animDuration);
                    roomWebView.slideX(0.0F, animDuration);
                }
            } else if (roomWebView.isGameFolded()) {
                if (!webViewShown) {
                    roomWebView.slideX(0.0F, animDuration);
                } else {
                    if (!panelsMoved) {
                        animatePanelsX(0.0F, animDuration);
                    }
                }
            } else if (roomWebView.isGameClosed()) {
                if (!panelsMoved) {
                    animatePanelsX(0.0F, animDuration);
                }
            }
        } else {
            // A folded game shows its web page first and the room views; a second swipe then moves
            // the panels out.
            if (roomWebView.isGameOpen()) {
                if (!panelsMoved) {
                    animatePanelsX(touchView.getWidth(), animDuration);
                    roomWebView.slideX(touchView.getWidth(), animDuration);
                    panelsMoved = true;
                }
            } else if (roomWebView.isGameFolded()) {
                if (!webViewShown) {
                    roomWebView.slideX(touchView.getWidth(), animDuration);
                    webViewShown = true;
                    showRoomView();
                } else {
                    if (!panelsMoved) {
                        animatePanelsX(touchView.getWidth(), animDuration);
                        panelsMoved = true;
                    }
                }
            } else if (roomWebView.isGameClosed()) {
                if (!panelsMoved) {
                    animatePanelsX(touchView.getWidth(), animDuration);
                    panelsMoved = true;
                }
            }
        }
    }


    /**
     * 打开聊天选项界面
     */
    private void showRoomDialog(String userid, boolean showguzhu, boolean showkickroom) {
        if (roomOptionDialog == null) {
            roomOptionDialog = new RoomOptionDialog(this);
            roomOptionDialog.setListener(new RoomOptionListener(this));
        }
        roomOptionDialog.setUserId(userid);
        roomOptionDialog.setShowGuizu(showguzhu);
        roomOptionDialog.setShowKickRoom(showkickroom);
        roomOptionDialog.setRoomListener(roomDialogListener);
        roomOptionDialog.setAnchorMode(true);
        roomOptionDialog.show();
    }

    /**
     * 记录触摸的轨迹
     */
    private void recordTouch(MotionEvent event) {
        // Each point records the view coordinates and the wall-clock ms; the swipe handlers use
        // the first and last entries.
        if (touchList == null) {
            touchList = new ArrayList<>();
        }
        touchList.add(new Touch(event.getX(), event.getY(), DateUtil.getCurrentMS()));
    }


    /**
     * 松手时，决定上下移动的动画
     */
    private void onVerticalSwipeEnd(float slideLen, float slideHei, ArrayList<Touch> touchList) {
        boolean goUp = true;
        if ((slideLen != 0 || slideHei != 0 || touchList != null) && !(slideLen >= swipeYThreshold)) {
            boolean turnedBack = false;
            for (int i = 1; i < touchList.size(); i++) {
                if (touchList.get(i).y < touchList.get(i - 1).y) {
                    turnedBack = true;
                }
            }
            if (!turnedBack) {
                goUp = (double) slideLen / slideHei > 3.0;
            } else {
                goUp = false;
            }
        }
        // The open branch slides the panel to 0 and the bar up by its height; a panel not shown
        // inline hides the bar and messages instead.
        if (!goUp) {
            if (roomWebView.isGameOpen()) {
                if (!animating) {
                    if (bottomIconView.isGameSelected()) {
                        if (roomWebView.isGameInline()) {
                            bottomIconView.slideY(-roomWebView.getGameHeight(), animDuration);
                            msgView.slideY(-roomWebView.getGameHeight(), animDuration);
                        } else {
                            bottomIconView.setVisibility(View.INVISIBLE);
                            msgView.setVisibility(View.INVISIBLE);
                        }
                        roomWebView.slideY(0.0F, animDuration);
                    } else if (bottomIconView.isGiftSelected()) {
                        if (giftView.isInline()) {
                            bottomIconView.slideY(-giftView.getViewHeight(), animDuration);
                            msgView.slideY(-giftView.getViewHeight(), animDuration);
                        } else {
                            bottomIconView.setVisibility(View.INVISIBLE);
                            msgView.setVisibility(View.INVISIBLE);
                        }
                        giftView.slideY(0.0F, animDuration);
                    }
                }
            } else {
                if (roomWebView.isGameFolded()) {
                    if (!animating) {
                        if (giftView.isInline()) {
                            bottomIconView.slideY(-giftView.getViewHeight(), animDuration);
                            msgView.slideY(-giftView.getViewHeight(), animDuration);
                        } else {
                            bottomIconView.setVisibility(View.INVISIBLE);
                            msgView.setVisibility(View.INVISIBLE);
                        }
                        giftView.slideY(0.0F, animDuration);
                    }
                } else {
                    if (roomWebView.isGameClosed()) {
                        if (!animating) {
                            if (giftView.isInline()) {
                                bottomIconView.slideY(-giftView.getViewHeight(), animDuration);
                                msgView.slideY(-giftView.getViewHeight(), animDuration);
                            } else {
                                bottomIconView.setVisibility(View.INVISIBLE);
                                msgView.setVisibility(View.INVISIBLE);
                            }
                            giftView.slideY(0.0F, animDuration);
                        }
                    }
                }
            }
        } else {
            // The closing branch slides the panel to its full height, puts the bar back at 0 and
            // sets animating.
            if (roomWebView.isGameOpen()) {
                if (!animating) {
                    if (bottomIconView.isGameSelected()) {
                        if (roomWebView.isGameInline()) {
                            bottomIconView.slideY(0.0F, animDuration);
                            msgView.slideY(0.0F, animDuration);
                        } else {
                            bottomIconView.setVisibility(View.VISIBLE);
                            msgView.setVisibility(View.VISIBLE);
                        }
                        roomWebView.slideY(roomWebView.getGameHeight(), animDuration);
                        animating = true;
                    } else if (bottomIconView.isGiftSelected()) {
                        if (giftView.isInline()) {
                            bottomIconView.slideY(0.0F, animDuration);
                            msgView.slideY(0.0F, animDuration);
                        } else {
                            bottomIconView.setVisibility(View.VISIBLE);
                            msgView.setVisibility(View.VISIBLE);
                        }
                        giftView.slideY(giftView.getViewHeight(), animDuration);
                        animating = true;
                    }
                }
            } else {
                if (roomWebView.isGameFolded()) {
                    if (!animating) {
                        if (giftView.isInline()) {
                            bottomIconView.slideY(0.0F, animDuration);
                            msgView.slideY(0.0F, animDuration);
                        } else {
                            bottomIconView.setVisibility(View.VISIBLE);
                            msgView.setVisibility(View.VISIBLE);
                        }
                        giftView.slideY(giftView.getViewHeight(), animDuration);
                        animating = true;
                    }
                } else if (roomWebView.isGameClosed()) {
                    if (!animating) {
                        if (giftView.isInline()) {
                            bottomIconView.slideY(0.0F, animDuration);
                            msgView.slideY(0.0F, animDuration);
                        } else {
                            bottomIconView.setVisibility(View.VISIBLE);
                            msgView.setVisibility(View.VISIBLE);
                        }
                        giftView.slideY(giftView.getViewHeight(), animDuration);
                        animating = true;
                    }
                }
            }
        }
    }

    /**
     * 滑动松手时，决定回原位的动画
     */
    private void onLeftSwipeEnd(float slideLen, float slideHei, ArrayList<Touch> touchList) {
        // From onTouch, slideLen is negative for a leftward swipe and slideHei is the elapsed ms.
        // -150 px or more brings the layers back, and so does a speed beyond -4 px/ms without a
        // rightward step.
        boolean goBack = true;
        if (slideLen <= -swipeXThreshold) {
            goBack = false;
        } else {
            boolean turnedBack = false;
            for (int i = 1; i < touchList.size(); i++) {
                if (touchList.get(i).x > touchList.get(i - 1).x) {
                    turnedBack = true;
                }
            }
            if (!turnedBack && (double) slideLen / slideHei < -4.0) {//横向移动的距离大于纵向移动距离的4倍，则还原
                goBack = false;
            }
        }
        // A cancelled swipe returns the views to touchView's width without changing the flags.
        if (goBack) {
            if (roomWebView.isGameOpen()) {
                if (panelsMoved) {
                    animatePanelsX(touchView.getWidth(), animDuration);
                    roomWebView.slideX(touchView.getWidth(), animDuration);
                }
            } else if (roomWebView.isGameFolded()) {
                if (panelsMoved) {
                    animatePanelsX(touchView.getWidth(), animDuration);
                } else {
                    if (webViewShown) {
                        roomWebView.slideX(touchView.getWidth(), animDuration);
                    }
                }
            } else {
                if (roomWebView.isGameClosed()) {
                    if (panelsMoved) {
                        animatePanelsX(touchView.getWidth(), animDuration);
                    }
                }
            }
        } else {
            // The layers return to 0 and the flags clear; a folded game's web page hides and the
            // room views hide with it.
            if (roomWebView.isGameOpen()) {
                if (panelsMoved) {
                    animatePanelsX(0.0F, animDuration);
                    roomWebView.slideX(0.0F, animDuration);
                    panelsMoved = false;
                }
            } else if (roomWebView.isGameFolded()) {
                if (panelsMoved) {
                    animatePanelsX(0.0F, animDuration);
                    panelsMoved = false;
                } else {
                    if (webViewShown) {
                        roomWebView.slideX(0.0F, animDuration);
                        webViewShown = false;
                        hideRoomViews();
                    }
                }
            } else {
                if (roomWebView.isGameClosed()) {
                    if (panelsMoved) {
                        animatePanelsX(0.0F, animDuration);
                        panelsMoved = false;
                    }
                }
            }
        }
    }

    @Override
    public void onTopUsers(ArrayList<RoomTopUser> data) {
        super.onTopUsers(data);
        // The top users replace the row when the view exists.
        if (roomUserListView != null) {
            roomUserListView.setUsers(data);
        }
    }

    private void submitRedPackRecord(HBFInfo info) {
        // Red-pack records are written on the pool thread.
        getThreadPool().submit(new RedPackRecordTask(this, info));
    }

    @Override
    public void onRoomAdvs(ArrayList<RoomAdv> data) {
        super.onRoomAdvs(data);
        // The adverts go out through the shared UI event; onRoomUIChange hands them over once.
        getRoomUiInfoChangeData().roomadvs = data;
        getRoomUiInfoChangeData().post();
    }

    final void removeLianMaiApply(String uid, String roomnumber) {
        if (lianMaiApplyList != null) {
            // The loop stops right after the removal, so the iterator is not advanced over the
            // changed list; only the first matching user is removed.
            Iterator<UserLianMaiApplyInfo> iterator = lianMaiApplyList.iterator();
            while (iterator.hasNext()) {
                UserLianMaiApplyInfo next = iterator.next();
                if (next.userid.equals(uid)) {
                    lianMaiApplyList.remove(next);
                    break;
                }
            }
        }
    }

    @Override
    public void onRedPackSent(HBFInfo info) {
        super.onRedPackSent(info);
        // The sender's balance updates first; only red packs for this room show in the layer and
        // the messages.
        updateBalance(info.getFromid(), info.getFromyue(), null, "", "", "");
        submitRedPackRecord(info);
        if (roomNumber.equals(info.getRoomnumber())) {
            serviceRedPackLayout.setTopView(shouHuIconView);
            serviceRedPackLayout.addRedPack(info);
            msgView.addRedPackMsg(info);
        }
    }

    private void handleRedPackGrab(HBQInfo info) {
        // Only this user's grab changes the balance: a balance "1000" plus a grab "50" gives
        // "1050". An unparsable value counts as 0.
        if (info.getUserid().equals(userCache.userid)) {
            long myBalance = 0;
            try {
                myBalance = Long.parseLong(userCache.balance);
            } catch (Exception e) {
            }
            long myQiang = 0;
            try {
                myQiang = Long.parseLong(info.getGet());
            } catch (Exception e) {
            }
            updateBalance(info.getUserid(), String.valueOf(myBalance + myQiang), null, "", "", "");
        }
        // Every grab, by anyone, adds a line with the grabber's name, amount and balance name.
        getVerboseInfo().setMsg(String.format(getResources().getString(R.string.qianghongbao_tip_format), info.getUsername(), info.getGet(), TxtCache.getCache(getApplication()).balance_name));
        msgView.addVerboseMsg(getVerboseInfo());
    }

    private void handleSfm(SFMInfo info) {
        // The SFM info is handled on the pool thread.
        getThreadPool().submit(new SfmTask(this, info));
    }

    private void handleSan(SANInfo info) {
        // The SAN info is handled on the pool thread.
        getThreadPool().submit(new SanTask(this, info));
    }

    private void setPanelsTranslationX(float x) {
        // Sets the same X translation on every room panel; animatePanelsX animates the same list.
        anchorLayout.setTranslationX(x);
        infoLayout.setTranslationX(x);
        shouHuIconView.setTranslationX(x);
        guiZuIconView.setTranslationX(x);
        roomUserListView.setTranslationX(x);
        bottomIconView.moveX(x);
        msgView.moveX(x);
        backIcon.setTranslationX(x);
        leftBar.setTranslationX(x);
        if (renQiLayout != null) {
            renQiLayout.setTranslationX(x);
        }
        if (profileIcon != null) {
            profileIcon.setTranslationX(x);
        }
        floatAdvLayout.setTranslationX(x);
        pointLayout.setTranslationX(x);
        if (dayTaskFloatView != null) {
            dayTaskFloatView.setTranslationX(x);
        }
        if (shouHuLayout != null) {
            shouHuLayout.setTranslationX(x);
        }
        if (mallIcon != null) {
            mallIcon.setTranslationX(x);
        }
    }

    private void animatePanelsX(float x, long duration) {
        // Each view animates to x over the given duration; the bottom bar and messages use their
        // own slide methods.
        anchorLayout.animate().translationX(x).setDuration(duration);
        infoLayout.animate().translationX(x).setDuration(duration);
        shouHuIconView.animate().translationX(x).setDuration(duration);
        guiZuIconView.animate().translationX(x).setDuration(duration);
        roomUserListView.animate().translationX(x).setDuration(duration);
        bottomIconView.slideX(x, duration);
        msgView.slideX(x, duration);
        backIcon.animate().translationX(x).setDuration(duration);
        leftBar.animate().translationX(x).setDuration(duration);
        if (renQiLayout != null) {
            renQiLayout.animate().translationX(x).setDuration(duration);
        }
        if (profileIcon != null) {
            profileIcon.animate().translationX(x).setDuration(duration);
        }
        floatAdvLayout.animate().translationX(x).setDuration(duration);
        pointLayout.animate().translationX(x).setDuration(duration);
        if (dayTaskFloatView != null) {
            dayTaskFloatView.animate().translationX(x).setDuration(duration);
        }
        if (shouHuLayout != null) {
            shouHuLayout.animate().translationX(x).setDuration(duration);
        }
        if (mallIcon != null) {
            mallIcon.animate().translationX(x).setDuration(duration);
        }
    }

    @Override
    public void onPkStart(PKStartInfo info) {
        super.onPkStart(info);
        // Only PKs involving this room are recorded; the timer starts from pkStartMS and the
        // channel name is from + "pk" + to.
        if (roomNumber.equals(info.from) || roomNumber.equals(info.to)) {
            pkStartMS = DateUtil.getCurrentMS();
            isPking = true;
            pkEnded = false;
            pkStartInfo = info;
            pkKey = info.from + "pk" + info.to;

            if (pkStartData == null) {
                pkStartData = new PkStartData();
            }
            EventBus.getDefault().post(pkStartData);
        }
    }

    @Override
    public void onPkEnd(PKEndInfo info) {
        super.onPkEnd(info);
        // The end time, info and winner are stored before the post, because onPkEnded reads them.
        pkEndMS = DateUtil.getCurrentMS();
        pkEndInfo = info;
        pkEnded = true;
        isPking = false;
        pkWinner = info.winner;
        if (pkEndData == null) {
            pkEndData = new PkEndData();
        }
        EventBus.getDefault().post(pkEndData);
        // 本房间赢了PK时刷新每日任务
        if (dayTaskFloatView != null && roomNumber.equals(pkWinner)) {
            dayTaskFloatView.refreshTask();
        }
    }

    @Override
    public void onPkOver(PkOverInfo pkOverInfo) {
        super.onPkOver(pkOverInfo);
        // Same state change as endPk, without telling the service.
        if (isPking) {
            isPking = false;
            pkEnded = true;
        }


        if (this.pkOverData == null) {
            this.pkOverData = new PkOverData();
        }
        EventBus.getDefault().post(this.pkOverData);
    }

    @Override
    public void onPkValue(PKValueInfo info) {
        super.onPkValue(info);
        // The values are stored before the post; onPkValueChange reads them.
        pkValueInfo = info;
        if (pkValueData == null) {
            pkValueData = new PkValueData();
        }
        EventBus.getDefault().post(pkValueData);
    }

    @Override
    public void onPkApply(PKApplyInfo info) {
        super.onPkApply(info);
        // A busy room refuses through the service; otherwise the request goes to the dialog
        // through an event.
        if (isBusyInPk()) {//正在PK，则拒绝
            if (RoomService.isRunning()) {
                RoomService.getInstance().refusePk(info.from, roomNumber, info.time);
            }
            if (roomService != null) {
                roomService.refusePk(info.from, roomNumber, info.time);
            }
        } else {
            if (pkFromHostData == null) {
                pkFromHostData = new PKFromZhuBoData();
            }
            pkFromHostData.info = info;
            EventBus.getDefault().post(pkFromHostData);
        }
    }

    @Override
    public void onShangMai(ShangMaiInfo info) {//上麦
        super.onShangMai(info);
        shangMaiInfo = info;
        // Only another user going on mic starts RTC here, and guestOnMic is set so the matching
        // off-mic event is handled.
        if (!info.getUsernumber().equals(userCache.usernumber)) {
            guestOnMic = true;
            if (shangMaiData == null) {
                shangMaiData = new ShangMaiData();
            }
            EventBus.getDefault().post(shangMaiData);
        }
    }

    @Override
    public void onXiaMai(XiaMaiInfo info) {//下麦
        super.onXiaMai(info);
        // Off-mic events are ignored until a guest has been on mic.
        if (!guestOnMic) {
            return;
        }
        if (xiaMaiData == null) {
            xiaMaiData = new XiaMaiData();
        }
        EventBus.getDefault().post(xiaMaiData);
    }

    @Override
    public void onTeamPkStart(TeamPkStartInfo info) {
        super.onTeamPkStart(info);
        // The info is stored before the post, so isTeamPk and startRtc can read teamPkStartInfo.
        teamPkStarted = true;
        teamPkEnded = false;
        teamPkStartInfo = info;
        if (teamPkStartData == null) {
            teamPkStartData = new TeamPKStartData();
        }
        EventBus.getDefault().post(teamPkStartData);
    }


    int fixedSlot = 0;

    /**
     * Used as the red-pack sid when an HBQInfo for this user arrives without one.
     */
    String pendingSid;










    /**
     * Reused event posted by onMicValueChange, created on first use.
     */
    private NotifyMicValueData notifyMicValueData;


















    private int lastSlot;

    private boolean teamPkRunning = false;

    private boolean marryRunning = false;



    final void showFlyMsg(final CostumFlyMsgExtra costumFlyMsgExtra, int type, String msg, String id, String state) {
        // The id is parsed as a number: zero, negative or non-numeric ids show no avatar, and
        // positive ones use getAvatarUrl.
        FlyMsgItem flyMsgItem = new FlyMsgItem();
        flyMsgItem.msg = msg;
        flyMsgItem.type = type;
        flyMsgItem.state = state;
        try {
            long uid = Long.valueOf(id);
            if (uid <= 0) {
                flyMsgItem.avatar = null;
            } else {
                flyMsgItem.avatar = getAvatarUrl(id);
            }
        } catch (Exception e) {
            flyMsgItem.avatar = null;
        }
        flyMsgView.addFlyMsg(costumFlyMsgExtra, flyMsgItem);
        // Scrolling text ("1") is also posted as a SendGiftEvent.
        if ("1".equals(costumFlyMsgExtra.getTextscroll())) {
            SendGiftEvent event = new SendGiftEvent();
            event.txt = msg;
            EventBus.getDefault().post(event);
        }
    }

    private void showRoomTip(String msg) {
    }

    final void pauseStream() {
    }

    final void resumeStream() {
    }

    @Override
    public void onMicValueChange(MicValueInfo info) {
        super.onMicValueChange(info);
        DebugLog.log("chai...onMicValueChange..." + info.values.size());
        // statuses 1 and 2 use the dianping view, status 3 the meeting view
        if (roomStatus == 2 || roomStatus == 1) {
            dianPingUserView.setValues(info.values);
            if (notifyMicValueData == null) {
                notifyMicValueData = new NotifyMicValueData();
            }
            EventBus.getDefault().post(notifyMicValueData);
        } else if (roomStatus == 3) {
            mettingUserView.setValues(info.values);
            if (notifyMicValueData == null) {
                notifyMicValueData = new NotifyMicValueData();
            }
            EventBus.getDefault().post(notifyMicValueData);
        }
    }

    @Override
    public void onMicStatusChange(MicStatusInfo info) {
        super.onMicStatusChange(info);
        DebugLog.log("chai...onMicStatusChange");
        // The dianping view takes precedence; each update posts the shared mic-user event, which
        // onMicUsersChange handles.
        if (dianPingUserView != null) {
            dianPingUserView.updateMicUsers(info.users, info.status);
            dianPingUserView.setNorWait(info.waitusers);
            if (notifyMicUserData == null) {
                notifyMicUserData = new NotifyMicUserData();
            }
            EventBus.getDefault().post(notifyMicUserData);
        } else if (mettingUserView != null) {
            mettingUserView.updateMicUsers(info.users, info.status);
            mettingUserView.setNorWait(info.waitusers);
            if (notifyMicUserData == null) {
                notifyMicUserData = new NotifyMicUserData();
            }
            EventBus.getDefault().post(notifyMicUserData);
        }
    }

    @Override
    public void onUserMicChanged(String userid, boolean on) {
        super.onUserMicChanged(userid, on);
        // "4" and "-4" mark the user's mic switched on or off in whichever seat view exists.
        if (dianPingUserView != null) {
            if (on) {
                dianPingUserView.setUserMicState(userid, "4");
            } else {
                dianPingUserView.setUserMicState(userid, "-4");
            }
            if (notifyMicUserData == null) {
                notifyMicUserData = new NotifyMicUserData();
            }
            EventBus.getDefault().post(notifyMicUserData);

        } else if (mettingUserView != null) {
            if (on) {
                mettingUserView.setUserMicState(userid, "4");
            } else {
                mettingUserView.setUserMicState(userid, "-4");
            }
            if (notifyMicUserData == null) {
                notifyMicUserData = new NotifyMicUserData();
            }
            EventBus.getDefault().post(notifyMicUserData);
        }
    }

    @Override
    public void onTeamPkValueChange(TeamPKValueInfo info) {
        super.onTeamPkValueChange(info);
        teamPkValueInfo = info;
        if (teamPkValueData == null) {
            teamPkValueData = new TeamPkValueData();
        }
        EventBus.getDefault().post(teamPkValueData);
    }

    @Override
    public void onTeamPkDanger(TeamPKUserDangerInfo info) {
        super.onTeamPkDanger(info);
        teamPkDangerInfo = info;
        if (teamPkDangerData == null) {
            teamPkDangerData = new TeamPkDangerData();
        }
        EventBus.getDefault().post(teamPkDangerData);
    }

    @Override
    public void onTeamPkDie(TeamPKUserDieInfo info) {
        super.onTeamPkDie(info);
        teamPkDieInfo = info;
        if (teamPkDieData == null) {
            teamPkDieData = new TeamPkDieData();
        }
        EventBus.getDefault().post(teamPkDieData);
    }

    @Override
    public void onTeamPkLive(TeamPKUserLiveInfo info) {
        super.onTeamPkLive(info);
        teamPkLiveInfo = info;
        if (teamPkLiveData == null) {
            teamPkLiveData = new TeamPkLiveData();
        }
        EventBus.getDefault().post(teamPkLiveData);
    }

    @Override
    public void onTeamPkLevel(TeamPKLevellInfo info) {
        super.onTeamPkLevel(info);
        teamPkLevelInfo = info;
        if (teamPkLevelData == null) {
            teamPkLevelData = new TeamPkLevelData();
        }
        EventBus.getDefault().post(teamPkLevelData);
    }

    @Override
    public void onTeamPkSkill(TeamPKSkillInfo info) {
        super.onTeamPkSkill(info);
        teamPkSkillInfo = info;
        if (teamPkSkillData == null) {
            teamPkSkillData = new TeamPkSkillData();
        }
        EventBus.getDefault().post(teamPkSkillData);
    }

    @Override
    public void onTeamPkTimeChange(TeamPkTimeChangeInfo info) {
        super.onTeamPkTimeChange(info);
        teamPkTimeChangeInfo = info;
        if (teamPkTimeAddData == null) {
            teamPkTimeAddData = new TeamPkTimeAddData();
        }
        EventBus.getDefault().post(teamPkTimeAddData);
    }

    @Override
    public void onTimeAddApply(PKTimeAddApplyInfo info) {
        super.onTimeAddApply(info);
        if (timeAddApplyData == null) {
            timeAddApplyData = new TimeAddApplyData();
        }
        // The request is carried on the event itself rather than in a field.
        timeAddApplyData.info = info;
        EventBus.getDefault().post(timeAddApplyData);
    }

    @Override
    public void onTeamPkTeamNum(TeamPkTeamNumInfo info) {
        super.onTeamPkTeamNum(info);
        teamPkTeamNumInfo = info;
        if (teamPkTeamData == null) {
            teamPkTeamData = new TeamPkTeamData();
        }
        EventBus.getDefault().post(teamPkTeamData);
    }

    @Override
    public void onTeamPkTeamMine(TeamPkTeamMineInfo info) {
        super.onTeamPkTeamMine(info);
        // The team count and own-team callbacks share one event, so one subscriber handles both.
        teamPkTeamMineInfo = info;
        if (teamPkTeamData == null) {
            teamPkTeamData = new TeamPkTeamData();
        }
        EventBus.getDefault().post(teamPkTeamData);
    }

    @Override
    public void onTeamPkEnd(TeamPKEndInfo info) {
        super.onTeamPkEnd(info);
        teamPkEndInfo = info;

        // The running flag clears and the ended flag sets before the post.
        teamPkRunning = false;
        teamPkEnded = true;
        if (teamPkEndData == null) {
            teamPkEndData = new TeamPkEndData();
        }
        EventBus.getDefault().post(teamPkEndData);
    }

    @Override
    public void onLianMaiApply(UserLianMaiApplyInfo info) {
        super.onLianMaiApply(info);
        if (lianMaiApplyList == null) {
            lianMaiApplyList = new ArrayList<>();
        }
        // A user already in the list is not added twice.
        boolean needAdd = true;
        for (UserLianMaiApplyInfo uamai : lianMaiApplyList) {
            if (uamai.userid.equals(info.userid)) {
                needAdd = false;
                break;
            }
        }
        if (needAdd) {
            lianMaiApplyList.add(info);
        }
    }

    @Override
    public void onMarryMvp(MarryMvpInfo info) {
        super.onMarryMvp(info);
        // The MVP info is stored before the post, like the other marry callbacks.
        marryMvpInfo = info;
        if (marryMvpData == null) {
            marryMvpData = new MarryMvpData();
        }
        EventBus.getDefault().post(marryMvpData);
    }

    @Override
    public void onMarryLoveResult(MarryLoveResultInfo info) {
        super.onMarryLoveResult(info);
        // The result callback stops the round and marks the result as shown before posting.
        marryRunning = false;
        marryResultShown = true;
        marryLoveResultInfo = info;
        if (marryLoverResultData == null) {
            marryLoverResultData = new MarryLoverResultData();
        }
        EventBus.getDefault().post(marryLoverResultData);
    }

    @Override
    public void onMarryLoverValue(MarryLoverValueInfo info) {
        super.onMarryLoverValue(info);
        marryLoverValueInfo = info;
        if (marryLoverValueData == null) {
            marryLoverValueData = new MarryLoverValueData();
        }
        EventBus.getDefault().post(marryLoverValueData);
    }

    @Override
    public void onMarryEnd(MarryEndInfo info) {
        super.onMarryEnd(info);
        // marryEnded becomes true, which makes isInSpecialMode and isBusyInPk report the room as
        // busy.
        marryResultShown = false;
        marryEnded = true;
        marryEndInfo = info;
        if (marryEndData == null) {
            marryEndData = new MarryEndData();
        }
        EventBus.getDefault().post(marryEndData);
    }

    @Override
    public void onVideoCover(VideoCoverInfo info) {
        super.onVideoCover(info);
        // The info is stored even when empty, but an event is posted only when it has covers.
        videoCoverInfo = info;

        if (ListUtil.isEmptyOrNull(videoCoverInfo.covers)) {
            return;
        }
        postVideoCoverChange();
    }

    @Override
    public void onRoomSettingChange(RoomSettingInfo info) {
        super.onRoomSettingChange(info);
        // Status 3 rooms also take the new intro and file share address; a changed password is
        // stored before the event refreshes the row.
        if (roomStatus == 3) {
            roomInfo.room_intro = info.roomprofile;
            roomInfo.file_share_add = info.fileshare;
        }
        if (info.pwdchanged) {
            roomInfo.pwd = info.pwdnew;
        }
        if (roomSettingChangedData == null) {
            roomSettingChangedData = new RoomSettingChangedData();
        }
        EventBus.getDefault().post(roomSettingChangedData);
    }

    @Override
    public void onAudioMixingStatus(MusicBgStatus status) {
    }

    @Override
    public void onSpeakuserChange(ArrayList<SpeakUser> list) {
    }

    @Override
    public void onUserEnableVideo(String userid, boolean enabled) {
    }

    @Override
    public void onUserJoin(String userid) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendGift(SendGiftEvent event) {
    }

    @Override
    public void onSelfAccountTip(UAAInfo info) {
        super.onSelfAccountTip(info);
        showTip(getString(com.bratetix.commonapp.R.string.live_self_account_tip_2));
        finish();
    }

    @Override
    public void onWelcome(WelcomInfo info) {
        super.onWelcome(info);

        // A welcome for this user carrying a balance updates both balances and notifies the user
        // views.
        if (userCache.userid.equals(info.getUserinfo().getUserid()) && !StringUtil.isEmptyOrNull(info.getUserinfo().getBalance())) {
            userCache.balance = info.getUserinfo().getBalance();
            userCache.balance2 = info.getUserinfo().getBalance2();
            EventBus.getDefault().post(getNotifyUserData());
        }
        WelcomInfo.Car car = info.getCar();//豪车
        // A car with a gift name plays as a luxury gift.
        if (car != null) {
            if (!StringUtil.isEmptyOrNull(car.getGiftname())) {
                luxGiftView.addGift(car.getGiftid(), true);
            }
        }
        msgView.addMsg(info);
        roomUserListView.addUser(info);
    }

    @Override
    public void onUserBye(ByeInfo info) {
        super.onUserBye(info);
        // A leaving user goes through onUserLeave first, which stops RTC during a link or PK.
        onUserLeave(info.getUserid());
        msgView.addMsg(info);
        roomUserListView.removeUser(info.getUserid());
    }

    @Override
    public void onWanApply(WanApplyInfo info) {
        super.onWanApply(info);
        if (wanApplyList == null) {
            wanApplyList = new ArrayList<>();
        }
        // Applications queue up; only the first one starts the dialog chain, later ones wait for
        // showNextWanApply.
        wanApplyList.add(info);
        if (wanApplyShowing) {
            return;
        }
        wanApplyShowing = true;
        showNextWanApply();
    }

    @Override
    public void onSkkMsg(SKKInfo info) {
        super.onSkkMsg(info);
        msgView.addMsg(info);
        // Each like message also posts the heart event.
        EventBus.getDefault().post(dianZanData);
    }

    @Override
    public void onSysInfo(SYSInfo info) {
        super.onSysInfo(info);

        // System messages are ignored until the room is live; those needing a tip open the tip
        // dialog, the rest go to the message list.
        if (!isLiving)
            return;

        if (info.isNeedTip()) {
            if (sysInfoData == null) {
                sysInfoData = new SysInfoData();
            }
            sysInfoData.tip = info.getMsg();
            EventBus.getDefault().post(sysInfoData);
        } else {
            msgView.addMsg(info);
        }
    }

    @Override
    public void onRichTxt(RichTxtInfo info) {
        super.onRichTxt(info);
        msgView.addMsg(info);
    }

    @Override
    public void onAlert(AlertInfo info) {
        super.onAlert(info);
        msgView.addMsg(info);
    }

    @Override
    public void onVerbose(VerboseInfo info) {
        super.onVerbose(info);
        msgView.addMsg(info);
    }

    @Override
    public void onPublicMsg(PublicMsg info) {
        super.onPublicMsg(info);
        // The admin flag is set before the message is added; emoji and dice messages with a known
        // animation use the SVGA message type.
        info.isadmin = isRoomAdmin(info.getFromid());
        EmojiSvgaItem item = null;
        info.getFromid();

        if (info.isEmojiSvga()) {
            item = EmojiSvgaConfig.getEmojiSvga(getResources(), info.getContent());
        } else if (info.isShaiziSvga()) {
            item = EmojiSvgaConfig.getShaiziSvga(getResources(), info.getContent());
        }
        if (item != null) {
            info.svga_assets_path = item.svgaassetspath;
            info.svga_assets_png = item.pngassetspath;
            msgView.addSvgaMsg(info);
        } else {
            msgView.addMsg(info);
        }
    }

    @Override
    public void onGiftSent(SGGInfo info) {
        super.onGiftSent(info);
        // The balances update before the gift is checked, so even an invalid gift moves money and
        // points.
        updateBalance(info.getFromid(), info.getFromyue(), info.getFrombalance2(), info.getToid(), info.getToyue(), info.getTopoint());

        if (info.isValiedGift()) {
            showingGiftView.addGift(info);
            if (info.isLuxGift()) {
                luxGiftView.addGift(info);
            }
            msgView.addMsg(info);
        }

        if (dayTaskFloatView != null) {
            dayTaskFloatView.updateGiftTask(info);
        }
    }

    @Override
    public void onSfmInfo(SFMInfo info) {
        super.onSfmInfo(info);
        // The receiver is the anchor only when the info is for this room; otherwise no user
        // matches the receiver.
        String touid = this.roomNumber.equals(info.getRoomnumber()) ? this.roomInfo.userid : "";
        updateBalance(info.getFromid(), info.getFromyue(), null, touid, info.getToyue(), info.getTopoint());
        handleSfm(info);
        msgView.addMsg(info);
    }

    @Override
    public void onSanInfo(SANInfo info) {
        super.onSanInfo(info);
        // Same receiver rule as onSfmInfo.
        String touid = this.roomNumber.equals(info.getRoomnumber()) ? this.roomInfo.userid : "";
        updateBalance(info.getFromid(), info.getFromyue(), null, touid, info.getToyue(), info.getTopoint());
        handleSan(info);
        msgView.addMsg(info);
    }

    @Override
    public void onAdminAdded(AddAdmin info) {
        super.onAdminAdded(info);
        // Only this user becoming admin changes the message list's mode.
        if (info.getUserid().equals(userCache.userid)) {
            msgView.onSelfBecomeAdmin();
        }
    }

    @Override
    public void onAdminRemoved(DelAdmin info) {
        // Only this user losing admin changes the message list's mode.
        super.onAdminRemoved(info);
        if (info.getUserid().equals(userCache.userid)) {
            msgView.onSelfRemoveAdmin();
        }
    }

    @Override
    public void onHbfInfo(HBFInfo info) {
        super.onHbfInfo(info);
        // The sender's balance updates, then the red pack shows in the room layer and the
        // messages.
        updateBalance(info.getFromid(), info.getFromyue(), null, "", "", "");
        redPackLayout.addRedPack(info);
        msgView.addMsg(info);
    }

    @Override
    public void onHbqInfo(HBQInfo info) {
        super.onHbqInfo(info);
        // Only this user's grabs are stored; a missing sid falls back to pendingSid before the
        // dialog opens on the main thread.
        if (info.getUserid().equals(userCache.userid)) {
            hbqInfo = info;
            if (StringUtil.isEmptyOrNull(hbqInfo.sid)) {
                hbqInfo.sid = pendingSid;
            }
            runOnUiThread(new HbqRunnable(this));
        }
    }

    private void updateBalance(String fromid, String fromyue, String fromyue2, String toid, String toyue, String toPoint) {
        // The sender match wins over the receiver match. Callers passing "" as toid never match
        // the receiver, unless the cached userid is "" too.
        if (fromid.equals(userCache.userid)) {
            userCache.balance = fromyue;
            if (!StringUtil.isEmptyOrNull(fromyue2)) {
                userCache.balance2 = fromyue2;
            }
            EventBus.getDefault().post(getNotifyUserData());
            roomWebView.refreshBalance();
            giftView.refreshBalance();
        } else if (toid.equals(userCache.userid)) {
            userCache.balance = toyue;
            EventBus.getDefault().post(getNotifyUserData());
            roomWebView.refreshBalance();
        }

        // Points for the anchor update roomInfo and the shared UI event, whoever sent them.
        if (toid.equals(roomInfo.userid) && !StringUtil.isEmptyOrNull(toPoint)) {
            roomInfo.totalpoint = toPoint;
            getRoomUiInfoChangeData().roompoint = toPoint;
            getRoomUiInfoChangeData().post();
        }
    }

    private void hideTeamPkPanel() {
    }

    /** A mic user was present at setup: the mic seats show and the messages make room. */
    private void onMicLayoutActive() {
        if (dianPingUserView != null) {
            dianPingUserView.setVisibility(View.VISIBLE);
        }
        if (mettingUserView != null) {
            mettingUserView.setVisibility(View.VISIBLE);
        }
        resizeMsgMaxHeight();
    }

    /** Shows the password line while the room has a password (when not live). */
    private void updatePasswordState(boolean hasPassword) {
        if (roomPwdLayout != null) {
            roomPwdLayout.setVisibility(hasPassword ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /** An RTC room (modes 1 to 3) is live once its voice room starts. */
    private void startVoiceRoom() {
        isLiving = true;
        bottomIconView.setPushing(true);
    }

    /** The pushed stream is open: the room is live. */
    private void onStreamOpened() {
        isLiving = true;
        hasStarted = true;
        startTime = DateUtil.getCurrentMS();
        bottomIconView.setPushing(true);
    }

    private void onRtcStopped() {
        // Without the link, the message area may grow again.
        resizeMsgMaxHeight();
    }

    private void showBottomGame() {
        // Opens the game panel and shows the web view.
        roomWebView.setGameState(RoomWebRL.GAME_OPEN);
        roomWebView.show();
    }

    private void refreshAfterPk() {
        // Clears the PK icon and lets refreshing resume.
        bottomIconView.setPkShowing(false);
        autoRefresh = true;
    }

    private void hideBottomPanels() {
        // Hides the bottom icons and the message list.
        bottomIconView.hideIcons();
        msgView.setVisibility(View.INVISIBLE);
    }

    private void hideOtherPanels() {
        // Closes the gift panel and the user card.
        giftView.hide();
        userCardView.hide();
    }

    /** Closes the input, the gift panel and the user card. */
    private void dismissOverlays() {
        hideEditIfShown();
        hideOtherPanels();
    }

    private void releaseBoard() {
        // Releases the whiteboard when it exists.
        if (boardView != null) {
            boardView.release();
        }
    }

    private void releaseGame() {
        // Stops the lottery game for this room before teardown.
        if (chouJiangGame != null) {
            chouJiangGame.stopGame(this, roomNumber);
        }
    }
}
