/*
 * Runs one live room for a viewer inside a three-page vertical pager. The middle page holds the
 * room, and swiping to the top or bottom page stops this room and opens the neighbouring one. Room
 * info and page inflation both feed tryFinishInit, which binds views and listeners once and then
 * configures and connects the room service and starts pulling the stream into playerView. Most
 * room callbacks store their payload in a field and post a reused event object, and the
 * main-thread @Subscribe handlers read those fields to update views. Going on mic hides the player
 * and calls startStreaming, which joins the Agora channel and lays out local and remote video;
 * stopAgoraCamera undoes it. Touches on touchView are recorded as points, resolved into one swipe
 * direction, dragged live and settled on release, or treated as a tap when they stay under 10
 * pixels.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import android.content.Intent;
import android.os.Bundle;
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
import com.bratetix.commonapp.module.room.RoomHelper;
import com.bratetix.commonapp.module.room.announce.RoomAnnounceDialog;
import com.bratetix.commonapp.module.room.popup.RoomRankDialog;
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
import com.bratetix.commonapp.module.room.lianmai.apply.LianMaiApplyDialog;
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
import com.bratetix.commonapp.module.room.extra.likeyy.rank.LikeRankDialog;
import com.bratetix.commonapp.module.room.extra.likeyy.dialog.TeamPkTimeDialog;
import com.bratetix.commonapp.module.room.extra.pk.PkApplyDialog;
import com.bratetix.commonapp.module.room.extra.pk.PkInviteDialog;
import com.bratetix.commonapp.module.room.extra.pk.muteview.PkMuteView;
import com.bratetix.commonapp.module.room.extra.wan.viewer.WanListView;
import com.bratetix.commonapp.module.room.extra.wan.viewer.WanRefuseDialog;
import com.bratetix.commonapp.module.room.extra.wan.viewer.WanRefuseStatus;
import com.bratetix.commonapp.module.room.extra.webgame.ChouJiangGameWebRL;
import com.bratetix.commonapp.module.room.popup.RoomActionDialog;
import com.bratetix.commonapp.module.room.option.RoomOptionDialog;
import com.bratetix.commonapp.module.room.popup.redpack.HongBaoDialog;
import com.bratetix.commonapp.module.room.popup.main.MarryDialog;
import com.bratetix.commonapp.module.room.menu.dialog.RoomShareDialog;
import com.bratetix.commonapp.module.room.menu.RoomMenuDialog;
import com.bratetix.commonapp.module.room.viewer.ViewerActivity;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.module.user.UserHelper;
import com.bratetix.commonapp.module.yushang.view.product.RoomProductListView;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.widget.dialog.SimpleTipDialog;
import com.bratetix.commonapp.widget.dialog.emoji.EmojiDialog;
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
import com.bratetix.live.entity.UserLianMaiApplyInfo;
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
import android.content.Context;
import android.media.AudioManager;
import android.util.Log;
import android.view.KeyEvent;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.livelist.hot.HotLiveStatus;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.module.room.extra.PkTimeDownData;
import com.bratetix.commonapp.module.room.extra.lianmai.LianMaiExtraBmData;
import com.bratetix.commonapp.module.shop.activity.fansgroup.ShowFGListEvent;
import com.bratetix.commonapp.module.shop.activity.shouhu.ShouHuBuyResult;
import com.bratetix.live.entity.GameWinInfo;
import lib.util.ListUtil;
import lib.util.StringUtil;
import android.view.MotionEvent;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.flavors.EmojiFlavorHelper;
import com.bratetix.commonapp.flavors.EmojiSvgaConfig;
import com.bratetix.commonapp.module.message.TotalUnReadData;
import com.bratetix.commonapp.module.room.extra.audio.ChangeRoomSettingData;
import com.bratetix.commonapp.module.room.popup.interact.InteractDialog;
import com.bratetix.commonapp.module.user.OtherUserData;
import com.bratetix.commonapp.module.userlist.roomuser.GuardListData;
import com.bratetix.commonapp.widget.activity.share.RedPackShareResult;
import com.bratetix.commonapp.widget.dialog.emoji.EmojiSvgaItem;
import com.bratetix.live.entity.RoomMicInviteEvent;
import com.ksyun.media.player.KSYHardwareDecodeWhiteList;
import com.ksyun.media.player.KSYMediaPlayer;
import java.io.IOException;
import java.util.Random;
import android.provider.Settings;
import com.bratetix.commonapp.cache.screen.ScreenCache;
import com.bratetix.commonapp.module.room.dialog.common.UserActionDialog;
import com.bratetix.commonapp.module.room.extra.likeyy.view.AudioAUserView;
import java.util.concurrent.Executors;
import lib.util.DateUtil;
import lib.util.DisplayUtil;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import com.bratetix.commonapp.router.activity.ActivityRouter;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.view.favguide.FavGuideView;
import com.ksyun.media.diversity.agorastreamer.agora.kit.KSYAgoraStreamer;
import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import java.util.List;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.core.room.RoomDataHelper;
import com.bratetix.commonapp.module.room.popup.AnnouncementPopup;
import com.bratetix.commonapp.module.room.popup.RoomInfoPopup;
import com.bratetix.commonapp.pojo.room.RoomInfo;
import com.bratetix.commonapp.widget.dialog.web.WebDialog;
import org.greenrobot.eventbus.EventBus;
import com.bratetix.commonapp.module.room.extra.pk.PkExtraBmData;
import com.bratetix.commonapp.common.floatview.FloatViewHelper;
import com.bratetix.commonapp.module.room.extra.likeyy.dialog.LikeYyDialog;
import com.bratetix.commonapp.pojo.gift.Gift;
import com.bratetix.commonapp.pojo.room.RoomAdv;
import com.bratetix.commonapp.widget.view.roomgift.GiftReceUser;
import com.bratetix.commonbase.config.ConfigUrlBuilder;
import com.bratetix.live.entity.HBFInfo;
import com.bratetix.live.entity.PKApplyInfo;
import com.bratetix.live.entity.PKTimeAddApplyInfo;
import com.bratetix.live.entity.RoomTopUser;
import com.bratetix.live.entity.SANInfo;
import com.bratetix.live.entity.SFMInfo;
import com.ksyun.media.player.IMediaPlayer;
import com.bratetix.live.entity.ByeInfo;
import com.bratetix.live.entity.MicValueInfo;
import com.bratetix.live.entity.PkOverInfo;
import com.bratetix.live.entity.RoomSettingInfo;
import com.bratetix.live.entity.SKKInfo;
import com.bratetix.live.entity.UAAInfo;
import com.bratetix.live.entity.WanRefuseInfo;
import com.bratetix.live.entity.WelcomInfo;
import com.bratetix.live.entity.XiaMaiInfo;
import android.view.LayoutInflater;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import com.bratetix.commonapp.module.room.anchor.normal.SendGiftEvent;
import com.bratetix.commonapp.module.room.extra.audio.AudioBgBitmapData;
import com.bratetix.commonapp.widget.view.roomflymsg.FlyMsgItem;
import com.bratetix.live.entity.AddAdmin;
import com.bratetix.live.entity.BeginPayInfo;
import com.bratetix.live.entity.CostumFlyMsgExtra;
import com.bratetix.live.entity.DelAdmin;
import com.bratetix.live.entity.PublicMsg;
import com.bratetix.live.entity.RichTxtInfo;
import com.bratetix.live.entity.SGGInfo;
import com.bratetix.live.entity.SYSInfo;
import com.bratetix.live.entity.ShowPaySuccessInfo;
import com.ksyun.media.diversity.agorastreamer.agora.MusicBgStatus;

/**
 * Viewer screen for a room. It plays the room stream, switches to pushing when this user goes on
 * mic, and turns touches on the video into slide gestures or taps.
 *
 * The pull stream plays in playerView, and startStreaming swaps it for an
 * RTC preview in videoContainer. The anchor flag, liveMode and the PK state choose how local and
 * remote video share the frame.
 *
 * Vertical drags slide the gift or game panel up from the bottom, and
 * horizontal drags slide the room overlay and web view sideways.
 *
 * The activity is its own page-change, streamer info, streamer error, Agora and touch listener.
 * All those callbacks run on this one instance and share its fields.
 */
public class FullScreenPullActivity extends ViewerActivity implements ViewPager.OnPageChangeListener, KSYStreamerJava.OnInfoListener, KSYStreamerJava.OnErrorListener, AgoraListener, View.OnTouchListener {

    /**
     * Starting values for the scale fields further down: scaleWidthLarge and scaleHeightLarge
     * start from the two equal large ratios, and scaleWidthSmall and scaleHeightSmall from the two
     * equal small ones.
     */
    private static final float zoomRatioLarge = 0.6f;
    private static final float zoomRatioLargeAlt = 0.6f;
    private static final float zoomRatioSmall = 0.35f;
    private static final float VIDEO_SCALE = 0.35f;
    private static final float aspectRatio2 = 1.458f;
    private static final String RTMP_TAG = "RTMP_TAG";
    /**
     * Chat message list. bindRoomViews takes its top edge as the lower bound for fly messages and
     * the showing-gift area, and updateBottomOffset caps its height, so it must be set up before
     * those views.
     */
    RoomMsgRL roomMsgView;
    /**
     * Streaming and RTC controller. initPublisher takes it from the running RoomService when there
     * is one, otherwise from the app-wide instance. It is null until then, which is why
     * stopStreaming, startAgoraStream, switchCamera and similar helpers check it first.
     */
    AgoraController agoraEngine;
    /**
     * Frame drawn by videoPauseView, videoCloseView, the mall button and the side images. Every
     * path that wants it shows it when it is loaded and not recycled, and otherwise only submits a
     * background load.
     */
    Bitmap coverBitmap;
    private XiaMaiData xiaMaiData;
    private MarryEndData marryEndData;
    private NormalFlyMsgView flyMsgView;
    BeautyHelper beautyHelper;
    private RoomMenuDialog roomMenuDialog;
    private TeamPKReadyData teamPKReadyData;
    private MarryOverData marryOverData;
    private ShowingGiftRL showingGiftView;
    /**
     * Push settings read by initPublisher: video width, frame rate, the three bitrates and the
     * I-frame interval.
     */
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
    /**
     * Points of the current gesture in order, appended by recordTouch and emptied by clearTouches.
     * Swipe direction, drag offsets and release decisions compare its first and last entries, and
     * the settle methods also walk consecutive pairs to detect a change of direction.
     */
    private ArrayList<Touch> touchList;
    private NotifyMicValueData notifyMicValueData;
    private AnchorLeaveData anchorLeaveData;
    private BlackUserRL blackUserView;
    private int screenHeight;
    /**
     * Seat index to mic user. onMicStatusChange fills it only in its fallback branch, where
     * neither dianPingUserView nor mettingUserView exists.
     */
    private HashMap<Integer, MicStatusInfo.User> micStatusUserMap;
    private String wanRefuseTip;
    private RedPackFramLayout redPackLayout;
    private int statusBarHeight;
    /**
     * Raw seat list kept by onMicStatusChange when no seat view exists; onMicUsersChange then
     * hands it to the gift panel as the possible gift targets.
     */
    private ArrayList<MicStatusInfo.User> micUsers;
    private WanRefuseStatus wanRefuseStatus;
    private ServiceRedPackFramLayout serviceRedPackLayout;
    /**
     * Reused event object; posting it makes onMicUsersChange refresh the seat views, gift targets
     * and wait counts on the main thread.
     */
    private NotifyMicUserData notifyMicUserData = new NotifyMicUserData();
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
    /**
     * Waiting users for the fallback layout. onMicStatusChange stores them, and
     * refreshMicWaitUsers replaces them with the wait list of whichever seat view exists.
     */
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
    /**
     * Adapter for the three pages built in onRoomInfoReady. Only its middle page inflates the room
     * layout; the outer two show neighbour covers.
     */
    private CoverPagerAdapter pagerAdapter;
    private GuiZuIconView guiZuIconView;
    private TeamPkLevelData teamPkLevelData;
    /**
     * Latest list from the Agora listener's onSpeakuserChange, replaced as a whole on each call.
     */
    private ArrayList<SpeakUser> speakUserList;
    UserCache userCache;
    GuiZuListView guiZuListView;
    String streamUrl;
    private TeamPkTimeChangeInfo teamPkTimeChangeInfo;
    private ShouHuListView shouHuListView;
    /**
     * Cached thread pool created on first use by getExecutorService. It runs the bitmap loaders
     * and the red-pack and gift info tasks. onDestroy shuts it down and nulls it.
     */
    private ExecutorService executorService;
    private TeamPkTimeAddData teamPkTimeAddData;
    private AlertInfo alertInfo;
    private ShouHuIconView shouHuIconView;
    private SurfaceView leftRoomView;
    private PKFromZhuBoData pkFromZhuBoData;
    private TeamPkTeamNumInfo teamPkTeamNumInfo;
    private VerboseInfo verboseInfo;
    /**
     * The activity's content view, set in setContentLayout. Its pages come from CoverPagerAdapter,
     * and this activity listens for page changes.
     */
    private VerticalViewPager verticalViewPager;
    private VideoCloseView videoCloseView;
    private SurfaceView rightRoomView;
    private PkApplyDialog pkApplyDialog;
    private TeamPkTeamMineInfo teamPkTeamMineInfo;
    private NotifyUserData notifyUserData;
    /**
     * Root of the inflated room page, set by the adapter at position 1 and again by bindLiveFrame.
     * The room views are looked up through it, and removeFloatingView and showFavGuide add and
     * remove the follow guide on it.
     */
    private FrameLayout parentLayout;
    private VideoPauseView videoPauseView;
    /**
     * Non-null exactly while registered: registerSettingsObserver sets it, and
     * unregisterSettingsObserver removes the registration and clears it.
     */
    private ContentObserver settingsObserver;
    private TimeAddApplyData timeAddApplyData;
    private TeamPkTeamData teamPkTeamData;
    private RoomUIInfoChangeData roomUIInfoChangeData;
    /**
     * Holds the GL preview and the team PK surfaces. startStreaming shows it and stopAgoraCamera
     * hides it and removes the surfaces again.
     */
    private FrameLayout videoContainer;
    private RoomCloseView roomCloseView;
    private EmojiDialog emojiDialog;
    private TeamPkTimeDialog teamPkTimeDialog;
    private TeamPKSkillInfo teamPkSkillInfo;
    private AlwaysMarqueeTextView.MarqueeListener marqueeListener;
    /**
     * Preview surface that startStreaming creates when it is null and stopAgoraCamera pauses,
     * detaches and nulls. The mic views and the streamer receive it as their preview target.
     */
    private GLSurfaceView glSurfaceView;
    private ImageView pkResultView;
    private GameDialog gameDialog;
    private PKStartInfo pkStartInfo;
    private TeamPkSkillData teamPkSkillData;
    private HashMap<String, String> paramMap;
    private ImageView hostIconView;
    private PKValueView pkValueView;
    private boolean pkFromZhuBo;
    private TeamPKEndInfo teamPkEndInfo;
    /**
     * Pull player for viewers. startVideoPlayback prepares it, onStop and onRoomResume pause and
     * resume it, and onDestroy or stopRoom releases it.
     */
    KSYTextureView playerView;
    private View pkRootView;
    MoreFunctionDialog moreFunctionDialog;
    private long pkStartTime;
    private TeamPkEndData teamPkEndData;
    ImageView backgroundImageView;
    /**
     * Path gift effect view. It may be absent from the layout, so showGiftEffect returns early and
     * bindListeners skips it when it is null.
     */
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
    /**
     * Combined user list. When the layout has it, it takes over the popularity, guard and
     * fans-group lists that guiZuListView and shouHuListView show otherwise.
     */
    MixUserListView mixUserListView;
    private RoomAnnounceDialog roomAnnounceDialog;
    private PkEndData pkEndData;
    private ZhuChiPushData zhuChiPushData;
    private LinearLayout shouHuLayout;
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
    private RoomShareDialog anchorInviteDialog;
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
    private View profileView;
    private H5BoardView h5BoardView;
    private PkOverData pkOverData;
    private MarryLoverInfo marryLoverInfo;
    private MarryDialog marryDialog;
    private View touchView;
    private PkMuteView pkMuteView;
    Bitmap anchorLeaveBitmap;
    private PKValueInfo pkValueInfo;
    private MarrySelfLoveData marrySelfLoveData;
    PkInviteDialog pkInviteDialog;
    /**
     * Gift panel. The vertical swipe handlers slide it, and updateBalances, handleSfm and
     * handleSan refresh its balance.
     */
    RoomGiftRL roomGiftView;
    private RelativeLayout pkLayout;
    private RoomHelper roomHelper;
    private PkValueData pkValueData;
    private MarryChooserStatusData marryChooserStatusData;
    private EditParentView editParentView;
    /**
     * Seat views for the mic room modes. Which one exists decides the branch taken by the mic
     * callbacks, and dianPingUserView is always checked before mettingUserView.
     */
    DianPingUserViewFull1v4 dianPingUserView;
    private LianMaiApplyData lianMaiApplyData;
    private ArrayList<Boolean> micOpenStates;
    private EditInputController editDialog;
    MettingUserView mettingUserView;
    UserLianMaiApplyInfo lianMaiRequestInfo;
    RoomEditView roomEditView;
    private ImageView productButton;
    private LianMaiApplyDialog lianMaiApplyDialog;
    private MarryLoveResultInfo marryLoveResultInfo;
    RoomBottomIconView bottomIconView;
    private RoomProductListView roomProductListView;
    private MarryLoverResultData marryLoverResultData;
    /**
     * Web panel for games and bottom pages. Its state (game open, inline, folded, right web, or
     * bottom view) picks which views the swipe handlers move and how far.
     */
    RoomWebRL roomWebView;
    private Bitmap shotBitmap;
    InteractDialog interactDialog;
    private MarryLoverValueInfo marryLoverValueInfo;
    private RelativeLayout overlayLayout;
    private Bitmap scaledShotBitmap;
    private MarryLoverValueData marryLoverValueData;
    private View giftAnimView;
    FavGuideView favGuideView;
    Bitmap videoFrameBitmap;
    private ShangMaiData shangMaiData;
    private PeriscopeLayout periscopeLayout;
    Bitmap pkFrameBitmap;
    private ShangMaiInfo shangMaiInfo;
    private MarryEndInfo marryEndInfo;
    private boolean videoPaused = false;
    private int pageIndex = 0;
    private boolean guideShown = false;
    /**
     * Cleared by stopRoom when the pager switches rooms. finish stops the room service only while
     * this is still true.
     */
    private boolean active = true;
    private boolean linkMicOn = false;
    /**
     * True from the end of startStreaming until stopAgoraCamera. It blocks a second setup, gates
     * the beauty pause in onStop and resume in resumeRoomViews, and decides whether resumePlayback
     * restarts the camera preview.
     */
    private boolean cameraStreaming = false;
    private int clickCount = 0;
    private boolean firstLoad = true;
    private int retryCount = 0;
    /**
     * While true, fadeOutCover leaves the cover in place; clearCover resets it to false.
     */
    boolean cameraPreviewPaused = false;
    boolean showDanmu = true;
    boolean showGift = true;
    boolean isMuted = false;
    private boolean anchorLeaving = false;
    private final int minState = 0;
    private final int maxState = 4;
    private int currentState = 0;
    private boolean scaling = false;
    /**
     * Duration in milliseconds of the slide animations that finish a horizontal or vertical swipe.
     */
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
     * Reused event object posted once per like message; onShowHeart adds one heart for each post.
     */
    private DianZanData dianZanData = new DianZanData();
    boolean payTipShown = false;
    private boolean alertShown = false;
    private boolean roomUIChanged = false;
    private boolean zhuChiChanged = false;
    private boolean zhuChiPushed = false;
    boolean zhuChiShown = false;

    @Override
    public void finish() {
        // stop the background room service before leaving the room
        if (RoomService.isRunning() && active) {
            Intent intent = new Intent(this, RoomService.class);
            stopService(intent);
        }
        super.finish();
    }

    /**
     * The flag is stored before updateCloseView reads it. When closeBitmap is not loaded yet, that
     * call only starts the backdrop load and changes no view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnchorLeaveStatus(AnchorLeaveData anchorLeaveData) {
        anchorLeaving = anchorLeaveData.isLeave;
        updateCloseView();
    }

    private boolean roomJoined;
    /**
     * Set by onPkEnd, and by onPkOver after a PK that was still in progress; cleared by onPkStart
     * and resetPkState. While true, taps inside the PK area open chat and updatePlayerLayout keeps
     * the boxed layout.
     */
    private boolean pkActive;
    private TextView shouHuNumView;
    /**
     * Arms room switching in onPageSelected. It stays false until position 1 has been selected
     * once.
     */
    private boolean roomSwitchReady = false;
    private int switchCount = 0;

    /**
     * Set in updateVideoLayout to videoTop plus bottomOffset. startStreaming uses it as the width
     * of the team PK surfaces and splits it in half per side.
     */
    private int gameCountdown;
    private float endSize;
    private int micSlotCount;
    ImageView coverImageView;
    private boolean pendingRefresh;
    private String pkInfo;
    /**
     * Top offset of the boxed player, computed in updateVideoLayout. startStreaming places the GL
     * and team PK surfaces relative to it.
     */
    private int playerTop;
    private String pushUrl;
    /**
     * True while the anchor has paused video (VideoPauseData with isOn false). toggleCover won't
     * restart playback while it holds.
     */
    boolean anchorPaused;
    private View fileShareView;
    /**
     * Small preview overlay used only in mode 1: restoreLayoutForMode shows it and hideTopView
     * hides it.
     */
    private RelativeLayout smallPreviewLayout;
    private int pendingCount;

    /**
     * Routes clicks by view id after the base class has handled them. The views are registered in
     * bindListeners. Several targets are optional views, so their branches check for null, and the
     * close button goes through finish, which may also stop the room service.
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
                    h5BoardView.openBoard(this, roomInfo.witeboard);
                }
                break;
            case R.id.pointLL:
                showPointList();
                break;
            case R.id.renqiLL:
                // The combined user list shows the popularity list when the layout has one;
                // otherwise the guizu list reloads for this room.
                if (mixUserListView != null) {
                    mixUserListView.showRenQiList(roomNumber);
                } else if (guiZuListView != null) {
                    guiZuListView.refreshData(roomNumber);
                }
                break;
            case R.id.tv_anchor_shouhu:
                openShouHuActivity();
                break;
            case R.id.shouhuIconView:
                openShouHuList();
                break;
            case R.id.shouhuLL:
                // The combined list shows guards when present; otherwise the standalone guard list
                // loads and opens.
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
            case R.id.tv_duankai:
                // Only the host can end the session from here; viewers' taps on this button do
                // nothing.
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
     * Opens the neighbouring room when the pager settles on an outer page. Nothing happens until
     * the middle page has been selected once, so the initial jump to page 1 in onRoomInfoReady
     * only arms the switch. For example, after that, settling on page 2 with room_bottom set stops
     * this room and starts WatchLiveActivity for that room with its cover.
     */
    @Override
    public void onPageSelected(int position) {
        if (!roomSwitchReady) {
            if (position == 1) {//只有在翻到中间的页面时，才算改变触发标志
                roomSwitchReady = true;
            }
            return;
        }
        // Position 0 leads to the room above and position 2 to the room below. Any other position
        // leaves both values null, so no switch happens.
        String theRoomNumber = null;
        String cover = null;
        if (position == 0) {
            theRoomNumber = roomInfo.room_top;
            cover = roomInfo.room_top_upload_cover;
        } else if (position == 2) {
            theRoomNumber = roomInfo.room_bottom;
            cover = roomInfo.room_bottom_upload_cover;
        }
        // An empty neighbour number leaves this room running even though the pager sits on an edge
        // page. Otherwise stopRoom runs before the next room starts, so a later finish here leaves
        // the room service alone because active is already false.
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
     * Refreshes everything that depends on the seat lists. With a dianPing or metting view, the
     * lists come from that view; otherwise they are the raw micUsers and waitUsers kept by
     * onMicStatusChange. A null or empty wait list counts as 0 on the bottom bar, and three
     * waiting users show 3.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMicUsersChange(NotifyMicUserData data) {
        if (dianPingUserView != null) {
            dianPingUserView.refresh();
            if (micWaitUserView != null) {
                micWaitUserView.setWaitUsers(dianPingUserView.getWaitUses());
            }
            // Whether this user holds a seat is passed along with the count so the bottom bar's
            // mic button matches.
            boolean selfOn = dianPingUserView.isSelfOnMic();
            if (ListUtil.isEmptyOrNull(dianPingUserView.getWaitUses())) {
                bottomIconView.setMicCount(0, selfOn);
            } else {
                bottomIconView.setMicCount(dianPingUserView.getWaitUses().size(), selfOn);
            }
            roomGiftView.updateMicUsers(roomInfo, dianPingUserView.getMicUsers());
        } else if (mettingUserView != null) {
            mettingUserView.refresh();
            if (micWaitUserView != null) {
                micWaitUserView.setWaitUsers(mettingUserView.getWaitUses());
            }
            boolean selfOn = mettingUserView.isSelfOnMic();
            if (ListUtil.isEmptyOrNull(mettingUserView.getWaitUses())) {
                bottomIconView.setMicCount(0, selfOn);
            } else {
                bottomIconView.setMicCount(mettingUserView.getWaitUses().size(), selfOn);
            }
            roomGiftView.updateMicUsers(roomInfo, mettingUserView.getMicUsers());
        } else {
            roomGiftView.updateMicUsers(roomInfo, micUsers);
            if (ListUtil.isEmptyOrNull(waitUsers)) {
                bottomIconView.updateWaitCount(0);
            } else {
                bottomIconView.updateWaitCount(waitUsers.size());
            }
            // The wait list view is fed only while it is on screen.
            if (shouldShowWaitUsers()) {
                if (micWaitUserView != null) {
                    micWaitUserView.setWaitUsers(waitUsers);
                }
            }
        }

    }

    /**
     * Seat values were already stored by onMicValueChange; this only tells the matching view to
     * redraw them. Modes 1 and 2 require dianPingUserView and mode 3 requires mettingUserView.
     * Other modes do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMicValueChanged(NotifyMicValueData data) {
        if (roomMode == 2 || roomMode == 1) {
            dianPingUserView.onMicValueUpdated();
        } else if (roomMode == 3) {
            mettingUserView.onMicValueUpdated();
        }
    }

    /**
     * Each marriage stage event only lays out the video box again. The stage data lives in the
     * fields the room callbacks filled before posting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarryReadyed(MarryReadyData data) {
        updateMarryView();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarryStarted(MarryStartData data) {
        updateMarryView();
    }


    /**
     * The end of a marriage session resets mic, link and viewer playback state through
     * resetRoomState.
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

    /**
     * False while a bottom panel is slid up: settlePanels clears it when it opens a panel, and
     * settleVerticalSwipe sets it when it puts one back. dragContent moves panels only while it is
     * false, and movePanels and the settle methods check it before acting.
     */
    boolean backEnabled;


    /**
     * Gives each open overlay a chance to consume Back. Each onBackPress call sits left of the &&,
     * so every present panel is still asked after one has refused. One Back press can therefore
     * close several panels, and the activity only goes back when all of them agreed and
     * backEnabled holds.
     */
    @Override
    public void onBackPressed() {
        boolean canBack = true;
        if (shouHuListView != null && !shouHuListView.onBackPress()) {
            canBack = false;
        }
        if (adminUserView != null) {
            canBack = adminUserView.onBackPress() && canBack;
        }
        if (blackUserView != null) {
            canBack = blackUserView.onBackPress() && canBack;
        }
        if (userCardView != null) {
            canBack = userCardView.onBackPress() && canBack;
        }
        if (guiZuListView != null) {
            canBack = guiZuListView.onBackPress() && canBack;
        }
        if (faHongBaoView != null) {
            canBack = faHongBaoView.onBackPress() && canBack;
        }
        if (mixUserListView != null) {
            canBack = mixUserListView.onBackPress() && canBack;
        }
        if (wanListView != null) {
            canBack = wanListView.onBackPress() && canBack;
        }
        if (roomGiftView != null) {
            canBack = roomGiftView.onBackPress() && canBack;
        }
        if (h5BoardView != null) {
            canBack = h5BoardView.onBackPress() && canBack;
        }

        if (roomProductListView != null) {//当前的产品列表对象
            canBack = roomProductListView.onBackPress() && canBack;
        }
        // While a bottom panel is up, Back resets touch state and never leaves the room.
        if (!backEnabled) {
            resetTouchState();
            canBack = false;
        }
        if (canBack) {
            super.onBackPressed();
        }
    }


    /**
     * Marks this user as a guard locally and reposts the shared UI data, so onRoomUIChange redraws
     * counts and bottom views without waiting for the server.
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

    /**
     * True when this user hosts the room; onZhuChiInfo sets it when the host id matches. It picks
     * the host path in startStreaming, makes startVideoPlayback return early and enables the
     * volume key handling.
     */
    boolean anchor = false;
    /**
     * onGetRoomPushAdded starts pushing only while this is true.
     */
    boolean pushEnabled = false;

    /**
     * The link-mic extra image changed: the side images are redrawn from coverBitmap, or the cover
     * is loaded first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseBitmapData(LianMaiExtraBmData data) {
        refreshCover();
    }

    /**
     * Preferred over anchorLeaveBitmap for the bottom image in applyPendingBitmaps; recycled in
     * recycleBitmaps.
     */
    Bitmap pendingBitmap;

    /**
     * The hot-live result reaches every subscriber. Comparing the hash code lets only the activity
     * instance the status names show the end screen and its list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHotLiveStatus(HotLiveStatus status) {
        if (status.hashCode != hashCode()) {
            return;
        }
        roomCloseView.setList(status.livelist);
        roomCloseView.show();
    }

    Bitmap extraBitmap;

    /**
     * Tears down in dependency order: input and observer first, then beauty, the host's room
     * session, the camera, the player, the thread pool, the widgets, the bitmaps and finally
     * Agora, before the base class.
     */
    @Override
    protected void onDestroy() {
        if (editDialog != null) {
            editDialog.release();
        }
        // The observer is registered on the application context, so it stays registered after this
        // activity unless removed here.
        unregisterSettingsObserver();
        // The beauty config is saved before the helper is destroyed.
        if (beautyHelper != null) {
            beautyHelper.saveRoomBeautyConfig(this);
        }
        if (beautyHelper != null) {
            beautyHelper.onDestory();
        }

        // A host who joined leaves the room before the camera and player are stopped.
        if (anchor && roomJoined) {
            leaveRoomService();
        }
        // Stops the RTC camera only when it was streaming; otherwise this call changes nothing.
        stopCameraPreview();
        if (playerView != null) {
            playerView.stop();
            playerView.release();
        }

        // The field is nulled so any later getExecutorService call builds a new pool instead of
        // submitting to a shut one.
        if (executorService != null) {
            executorService.shutdown();
            executorService.shutdownNow();
            executorService = null;
        }

        // Widgets are released before the bitmaps they may show are recycled, and the Agora
        // controller is released last.
        releaseRoomViews();
        recycleBitmaps();
        releaseAgora();

        super.onDestroy();
    }

    /**
     * PK start, end and over handlers only lay out or reset the views. The PK data itself was
     * stored by the room callbacks before these events were posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkStarted(PkStartData data) {
        refreshPkView(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkOvered(PkOverData data) {
        // After a two-person PK the game and bottom web URLs are cleared, so roomWebView drops the
        // PK page that updateRoomWebView had set.
        resetPkState();
        clearRoomExtras();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkTimeDone(PkTimeDownData data) {
        // Only the countdown's final tick resets the PK state; intermediate ticks are ignored
        // here.
        if (data.isEndTime) {
            resetPkState();
        }
    }



    private boolean pkMuteDisabled;
    private TextView pointTextView;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkEnded(PkEndData data) {
        refreshPkView(pkInfo);
    }

    /**
     * The dialog and its listener are created once. Each game win then loads that win's gift id,
     * image and price before the dialog shows.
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
     * Volume keys change the music stream only for a host with an engine, with the system volume
     * UI and a sound. They are consumed so the base class doesn't act on them too. Everyone else
     * falls through to the default handling.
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


    /**
     * Streamer info is only logged. The bandwidth codes divide msg1 by 1000 with integer division,
     * so 1,500,500 logs as 1500.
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
     * Every listed code stops the push: camera, audio and encoder errors go through
     * onStreamDeviceError, and sync and connection errors go through onStreamNetError. Unknown
     * codes are treated like network errors. Both helpers call stopStreaming, which marks
     * streamStopped and stops the stream only when an engine exists.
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
     * The pull player stops and the cover fades before startPushStream. That method joins
     * roomNumber's channel through startStreaming, whatever URL it is given.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetRoomPushAdded(ZhuChiPushData data) {
        if (pushEnabled) {
            stopPlayer();
            fadeOutCover();
            startPushStream(pushUrl);
        }
    }

    /**
     * isOn false means the anchor paused. updatePauseView then stops the player and shows
     * coverBitmap, or loads the bitmap first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnchorPauseStatus(VideoPauseData data) {
        anchorPaused = !data.isOn;
        updatePauseView();
    }

    /**
     * The fans-group list exists only in the combined user list; without it the event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallToShowFGList(ShowFGListEvent event) {
        if (mixUserListView != null) {
            mixUserListView.showFansGroup(roomNumber);
        }
    }

    private ShowingGiftRL showingGiftRL;
    private User currentUser;
    private BlackUserRL blackUserRL;
    private int pendingCountKb;
    private LinearLayout infoLayout;
    private int publishState;
    private ArrayList<String> textList;
    private ImageView backImageView;
    private TextView viewNumView;
    private LinearLayout renQiLayout;
    private MicWaitUserRL micWaitUserRL;
    private View shadeView;
    private View placeholderView;
    private ImageView followView;
    private View extraView;
    private boolean pushStarted = false;
    private boolean streamStopped = false;
    private int playCount = 0;
    private int tickCount;
    private boolean touchTracking;
    private boolean swipeDown;
    private boolean volumeSliding;
    private boolean seekSliding;
    private boolean scrollSliding;
    private boolean teamPkRunning;
    private boolean teamPkActive;

    /**
     * Reads pkValueInfo, which onPkValue stored just before posting this event. The first update
     * passes the two scores and the second the two contributor lists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkValueChange(PkValueData data) {
        pkValueView.update(pkValueInfo.from, pkValueInfo.to);
        pkValueView.update(pkValueInfo.usersfrom, pkValueInfo.usersto);
    }

    /**
     * Runs on a background thread. Status 0 grabs the red pack by sid, status 1 opens the red-pack
     * dialog, and other statuses are ignored. hbqInfo must already hold the pack from onHbqInfo.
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


    /**
     * Applies every field of the shared RoomUIInfoChangeData. Callers set one field and post the
     * same object, so values set earlier are applied again on each post.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomUIChange(RoomUIInfoChangeData rd) {
        // A null or empty viewer count shows 0; otherwise formatCount formats it.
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
            guiZuListView.update(rd.viewnum, rd.guizunum);
        }
        // An empty point value keeps whatever text is already shown.
        if (!StringUtil.isEmptyOrNull(rd.roompoint)) {
            if (pointTextView != null) {
                pointTextView.setText(rd.roompoint);
            }
        }

        // The ad list is handed over and then cleared, so later posts of the shared object for
        // other fields pass null to setAdvs.
        floatAdvLayout.setAdvs(rd.roomadvs);
        rd.roomadvs = null;

        refreshBottomViews();
        refreshExtraViews();

    }

    /**
     * Any user's seat change first restores the room layout for the current mode. Only when the
     * seat is this user's does the pull player stop and the camera push start on roomNumber.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShangMai(ShangMaiData data) {
        restoreLayoutForMode();
        if (data.isSelf) {
            if (interactDialog != null) {
                // The interact dialog's mic option is turned off while this user holds a seat.
                interactDialog.setMicEnabled(false);
            }
            stopPlayer();
            startMicPush(roomNumber);
        }
    }

    /**
     * Guard list results for other rooms are ignored. For this room the list size becomes the
     * guard count shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShouHuListResult(GuardListData data) {
        if (data.roomnumber.equals(roomNumber)) {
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
        // Created on the first application; later applications reuse the dialog and its listener.
        if (lianMaiApplyDialog == null) {
            lianMaiApplyDialog = new LianMaiApplyDialog(this);
            lianMaiApplyDialog.setListener(new LianMaiApplyListener(this));
        }
        lianMaiApplyDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowPayModeEnd(PayEndTipShowData data) {
        // The dialog and its text are built once and reused for each end notice.
        if (payEndDialog == null) {
            payEndDialog = new SimpleTipDialog(this);
            payEndDialog.setMessage(getResources().getString(R.string.payroom_end_tip));
        }
        payEndDialog.show();
    }

    /**
     * Mode "2" shows the second tip and also puts the charge cover over the video through
     * applyPayBeginMode; other modes only show the tip. The price comes from payBeginTipData, the
     * object onBeginPayInfo filled and posted, and the currency name comes from TxtCache.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowPayModeTipBegin(PayBeginTipShowData data) {
        if (payBeginDialog == null) {
            payBeginDialog = new PayBeginDialog(this);
            // The listener keeps the data object passed on the first call.
            payBeginDialog.setListener(new PayBeginListener(this, data));
        }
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
        // The same dialog is reused, and each request replaces the info it shows.
        pkApplyDialog.setInfo(data.info);
        pkApplyDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowWanRefuseTip(WanRefuseStatus status) {
        if (wanRefuseDialog == null) {
            wanRefuseDialog = new WanRefuseDialog(this);
        }
        // Each refusal replaces the info shown in the one refusal dialog.
        wanRefuseDialog.setInfo(status.info);
        wanRefuseDialog.show();
    }

    @Override
    public void onSpeakuserChange(ArrayList<SpeakUser> list) {
        // Keeps the list object the engine passes, without copying it.
        this.speakUserList = list;
    }


    //======================播放器相关==========================================

    @Override
    protected void onStart() {
        super.onStart();
        // The player returns to foreground mode each time the activity becomes visible, undoing
        // runInBackground from onStop.
        if (playerView != null) {
            playerView.runInForeground();
        }
    }

    @Override
    protected void onStop() {
        // Hides streaming work when the activity stops: beauty only while the camera streams, then
        // the pull player, the luxury gift animation and finally the player's background mode.
        super.onStop();
        if (beautyHelper != null) {
            // Beauty is paused only while the camera streams, which matches the check in
            // resumeRoomViews.
            if (cameraStreaming) {
                beautyHelper.onPause();
            }

        }
        // pausePlayback records whether the player was playing, so resumePlayback restarts it only
        // in that case.
        pausePlayback();

        if (luxGiftView != null) {
            luxGiftView.pause();
        }

        if (playerView != null) {
            playerView.runInBackground(true);
        }

    }


    /**
     * Runs on a background thread. The category id is stored in roomInfo before the change goes
     * out through the running service and the bound one.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onSureChangeRoomSetting(ChangeRoomSettingData data) {
        roomInfo.showercateid = data.cateid;
        if (RoomService.isRunning()) {
            RoomService.getInstance().changeRoomSetting(data);
        }
        if (roomService != null) {
            roomService.changeRoomSetting(data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSysInfoData(SysInfoData data) {
        // Each system tip replaces the message of the single system tip dialog.
        showTipDialog(data.tip);
    }

    /**
     * Team PK finished: the flags drop, and resetLiveState lays out again and, for viewers,
     * returns from camera to pull playback. Viewers also report the end with their user number
     * through both services.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPKOver(TeamPkOverData data) {
        teamPkRunning = false;
        teamPkActive = false;
        resetLiveState();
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
        // The time-add dialog and its listener are created once and shown for each request.
        if (teamPkTimeDialog == null) {
            teamPkTimeDialog = new TeamPkTimeDialog(this);
            teamPkTimeDialog.setListener(new TimeAddListener(this));
        }
        teamPkTimeDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPkReadyed(TeamPKReadyData tr) {
        // Team PK readiness and start both only lay out the video again.
        refreshTeamPkState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPkStarted(TeamPKStartData data) {
        refreshTeamPkState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTotalUnReadChanged(TotalUnReadData data) {
        // The bottom bar may not exist yet when the unread count arrives.
        if (bottomIconView != null) {
            bottomIconView.setUnReadCount(data.unread);
        }
    }


    //手势===================================================================


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Gesture handler for touchView. DOWN clears the list and records the first point. MOVE
        // records a point, fixes a direction once the finger has moved 10 pixels, and drags by the
        // total offset. UP or CANCEL settles the swipe, and a gesture that stayed within 10 pixels
        // on both axes also counts as a tap. Every event is consumed.
        int id = v.getId();
        if (id == R.id.touchView) {
            // Before room info arrives, touches are swallowed without being tracked.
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
                    // A single point has no offset yet, so nothing moves.
                    if (touchList.size() < 2) {
                        break;
                    }
                    Touch firstTouch = touchList.get(0);
                    Touch lastTouch = touchList.get(touchList.size() - 1);
                    // Offsets are measured from the first point, not the previous one, so each
                    // move sets an absolute position. A start at x 100 and a current x of 40 give
                    // slideLeft(-60).
                    if (swipeLeft) {
                        float airX = lastTouch.x - firstTouch.x;
                        slideLeft(airX);
                    } else if (swipeRight) {
                        float airX = lastTouch.x - firstTouch.x;
                        slideRight(airX);
                    } else if (swipeDown) {
                        float airY = lastTouch.y - firstTouch.y;
                        slideDown(airY);
                    } else if (swipeUp) {
                        float airY = lastTouch.y - firstTouch.y;
                        slideUp(airY);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    recordTouch(event);
                    // A DOWN followed by an UP already gives two points, so even a plain tap
                    // reaches the tap check below.
                    if (touchList.size() >= 2) {
                        firstTouch = touchList.get(0);
                        lastTouch = touchList.get(touchList.size() - 1);
                        if (swipeLeft) {
                            // The elapsed time is the last timestamp minus the first, both taken
                            // by recordTouch.
                            finishLeftSwipe(lastTouch.x - firstTouch.x, lastTouch.time - firstTouch.time, touchList);
                        } else if (swipeRight) {
                            finishRightSwipe(lastTouch.x - firstTouch.x, lastTouch.time - firstTouch.time, touchList);
                        } else if (swipeDown) {
                            finishDownSwipe(lastTouch.y - firstTouch.y, lastTouch.time - firstTouch.time, touchList);
                        } else if (swipeUp) {
                            finishUpSwipe(lastTouch.y - firstTouch.y, lastTouch.time - firstTouch.time, touchList);
                        }

                        float airX = lastTouch.x - firstTouch.x;
                        float airY = lastTouch.y - firstTouch.y;
                        // A short movement counts as a tap
                        if (Math.abs(airX) < 10 && Math.abs(airY) < 10) {
                            // A tap resets touch state, reports the tap to the running and the
                            // bound room service, and then checks the PK hit area.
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

                    // Points are cleared after every release so the next gesture starts from an
                    // empty list.
                    clearTouches();
                    break;
            }
            return true;
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoResult(OtherUserData data) {
        // Only user info for the anchor updates the header; results for other users, or without a
        // user, are ignored.
        if (data.userid.equals(roomInfo.userid)) {
            if (data.user != null) {
                currentUser = data.user;
                refreshUserInfo();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onXiaMai(XiaMaiData data) {
        // The layout returns to its non-mic form first. The camera is torn down only when it
        // streamed, and pull playback is started before that so the viewer goes back to the room
        // stream.
        hideTopView();

        // Playback resumes and the camera stops only when the camera streamed for the mic session.
        if (cameraStreaming) {
            startVideoPlayback();
            stopCameraPreview();
        }
    }

    private void stopRoom() {
        // Shuts this room down before the pager opens the neighbour. active is cleared first so
        // finish won't stop the service, then the video layer hides, the player stops and is
        // released, and both services disconnect.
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

    /**
     * Loads the anchor's products for the current show into the product list, passing the module
     * value as is.
     */
    final void refreshProductList() {
        if (roomProductListView != null) {
            roomProductListView.setNowModule(95);
            roomProductListView.setRoomShowId(roomInfo.showid);
            roomProductListView.loadProducts(roomInfo.userid);
        }
    }

    /**
     * Starts loading the anchor's profile; onUserInfoResult applies OtherUserData that matches the
     * anchor's id. The helper is created once.
     */
    private void refreshFollowState() {
        if (followView != null) {
            if (userDataHelper == null) {
                userDataHelper = new UserHelper(getApplication());
            }
            userDataHelper.loadUserInfo(roomInfo.userid);
        }

    }

    /**
     * Picks one emoji uniformly at random: with 8 emojis, nextInt(8) yields an index from 0 to 7.
     * The same tag goes through the running service and the bound one. A null or empty list sends
     * nothing.
     */
    final void sendRandomEmoji() {
        ArrayList<EmojiSvgaItem> tmplist = EmojiFlavorHelper.getEmojiList(getResources());
        if (!ListUtil.isEmptyOrNull(tmplist)) {
            Random rand = new Random();
            int xiabiao = rand.nextInt(tmplist.size());
            if (RoomService.isRunning()) {
                RoomService.getInstance().sendEmoji(tmplist.get(xiabiao).tag);
            }
            if (roomService != null) {
                roomService.sendEmoji(tmplist.get(xiabiao).tag);
            }
        }
    }

    /**
     * Starts pulling download_video_add into playerView. Audio modes, hosts and rooms without a
     * URL return early. After a successful prepare playCount is 1, so the next call stops and
     * resets the player first.
     */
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
        if (playCount > 0) {
            stopPlayer();
            playerView.reset();
        }
        // A source the player rejects ends the call without preparing, and playCount stays as it
        // was.
        try {
            playerView.setDataSource(roomInfo.download_video_add);
        } catch (IOException e) {
            return;
        }
        // Hardware decoding is chosen only when the whitelist reports status 12 and the device
        // supports H.264 or H.265; otherwise the player's default decode mode stays.
        if (KSYHardwareDecodeWhiteList.getInstance().getCurrentStatus() == 12) {
            if (KSYHardwareDecodeWhiteList.getInstance().supportHardwareDecodeH264()) {
                playerView.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_HARDWARE);
            }
            if (KSYHardwareDecodeWhiteList.getInstance().supportHardwareDecodeH265()) {
                playerView.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_HARDWARE);
            }
        }
        // Scaling mode, the two timeouts and prepareAsync are applied on every start. The prepared
        // and size listeners attached in bindListeners take over once preparation finishes.
        playerView.setVideoScalingMode(2);
        playerView.setTimeout(5, 30);
        playerView.prepareAsync();
        playCount = 1;

    }

    private void clearTouches() {
        touchTracking = false;
        // touchList may still be null before the first recordTouch.
        if (touchList != null) {
            touchList.clear();
        }
    }

    private void initRoomService() {
        // Full room start-up, run once through onRoomServiceReady. The engine is set up before
        // bindRoomViews, which hands its streamer to the seat views. Both the running singleton
        // and the bound roomService get the same room id, nickname, host, number, token and ids
        // before connect. The voice host is used for modes 1 to 3.
        resetPlayer();
        loadCoverImage();

        initPublisher();
        bindRoomViews();
        if (RoomService.isRunning()) {
            RoomService.getInstance().setRoomId(roomId);
            RoomService.getInstance().setNickname(userCache.nickname);
            if (roomMode == 2 || roomMode == 3 || roomMode == 1) {
                RoomService.getInstance().setHost(ApiUrls.websocketVoiceHost);
            } else {
                RoomService.getInstance().setHost(ApiUrls.websocketHost);
            }
            RoomService.getInstance().setRoomNumber(roomNumber);
            RoomService.getInstance().setToken(userCache.token);
            RoomService.getInstance().setUserId(userCache.userid);
            RoomService.getInstance().setUserNumber(userCache.usernumber);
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
        // Audio modes show no video: a start task runs after a second, the cover fades and the
        // video layer hides.
        if (roomMode == 2 || roomMode == 3 || roomMode == 1) {
            runDelayed(new DelayedStartTask(this), 1000L);
            fadeOutCover();
            hideVideoLayout();
        }

        // startVideoPlayback itself returns early in audio modes and for hosts.
        startVideoPlayback();
        refreshFollowState();

    }

    private void stopStreaming() {
        if (agoraEngine != null) {
            // Marks the push as stopped before the streamer stops; nothing happens without an
            // engine.
            streamStopped = true;//已关闭推流
            agoraEngine.getStreamer().stopStream();
        }
    }

    private void clearRoomExtras() {
        // Emptying both URLs and passing roomInfo back tells the web panel to drop its game and
        // bottom page.
        roomInfo.game_url = "";
        roomInfo.bottom_url = "";
        roomWebView.setRoomInfo(roomInfo);
    }


    @Override
    protected void onRoomResume() {
        // The base class calls this on resume; the work is in resumeRoomViews.
        resumeRoomViews();
    }

    private void resumeRoomViews() {
        // Undoes onStop's pauses: the player, beauty (only while the camera streams), the web
        // panel and the luxury gift animation.
        resumePlayback();
        // Beauty resumes only while the camera streams, mirroring the pause in onStop.
        if (beautyHelper != null && cameraStreaming) {
            beautyHelper.onResume();
        }
        if (roomWebView != null) {
            roomWebView.onResume();
        }
        if (luxGiftView != null) {
            luxGiftView.onResume();
        }
    }




    private SimpleTipDialog sysTipDialog;
    private boolean hasPending = false;
    private boolean streamStarted = false;
    private boolean anchorLeft = false;
    private int playerCount = 0;
    private boolean portrait = true;
    Bitmap cachedBitmap;
    private Bitmap tempBitmap;


    private UserActionDialog userActionDialog;



    private boolean hasShownTip;
    private boolean hasLoaded;







    boolean pkApplyEnabled = false;
    private int waitCount;


    long lastTime;
    private boolean hasResumed;
    private int bottomOffsetCount;
    private HashMap<String, String> avatarTimeCache;
    private Bitmap spareBitmap;
    private ImageView bottomImage;
    private ImageView sideImage;
    private View duanKaiView;

    /**
     * Does anything only while cameraStreaming is set. The player view is shown again before the
     * Agora engine stops, and the GL surface is paused before it is detached from videoContainer.
     * Each removed view's field is nulled so nothing keeps a detached view.
     */
    private void stopAgoraCamera() {
        if (cameraStreaming) {
            playerView.setVisibility(View.VISIBLE);
            // The channel is left before the streamer's preview stops, and the streamer calls are
            // skipped when it isn't ready.
            agoraEngine.leaveChannel();

            if (agoraEngine.isStreamerReady()) {
                agoraEngine.getStreamer().stopCameraPreview();
                agoraEngine.getStreamer().onPause();
            }


            glSurfaceView.onPause();
            glSurfaceView.setVisibility(View.INVISIBLE);
            videoContainer.setVisibility(View.INVISIBLE);
            videoContainer.removeView(glSurfaceView);
            if (hostIconView != null) {
                videoContainer.removeView(hostIconView);
                hostIconView = null;
            }
            if (leftRoomView != null) {
                videoContainer.removeView(leftRoomView);
                leftRoomView = null;
            }
            if (rightRoomView != null) {
                videoContainer.removeView(rightRoomView);
                rightRoomView = null;
            }
            // The host icon or disconnect button hides according to roomType. glSurfaceView is
            // nulled only after it has been removed, so the next startStreaming builds a fresh
            // surface.
            hideVideoViews();
            glSurfaceView = null;
            // Clearing the flag lets startStreaming run again, and the settings observer it
            // registered is removed here.
            cameraStreaming = false;
            unregisterSettingsObserver();
        }
    }

    private String getAvatarUrl(String userId) {
        // The anchor's URL uses roomInfo.update_avatar_time. Any other user gets a URL built with
        // the current milliseconds on first use, which avatarTimeCache then returns for the rest
        // of the activity's life.
        String avatarUrl;
        if (roomInfo.userid.equals(userId)) {
            avatarUrl = ApiUrls.getAvatarUrl(userId, roomInfo.update_avatar_time);
        } else {
            if (avatarTimeCache == null) {
                avatarTimeCache = new HashMap<>();
            }
            avatarUrl = avatarTimeCache.get(userId);
            if (StringUtil.isEmptyOrNull(avatarUrl)) {
                avatarUrl = ApiUrls.getAvatarUrl(userId, String.valueOf(DateUtil.getCurrentMS()));
            }
            avatarTimeCache.put(userId, avatarUrl);
        }
        return avatarUrl;
    }

    final void resetTouchState() {
        sendTouch(0f, 0f, null);
    }

    private void registerSettingsObserver() {
        // Registers at most once and watches Settings.System with its descendants; the field
        // doubles as the registered flag.
        if (settingsObserver == null) {
            settingsObserver = new SettingsObserver(this, null);
            getApplicationContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, settingsObserver);
        }
    }

    private void stopPlayer() {
        if (playerView != null) {
            playerView.stop();
            // playerCount goes down on every stop, whether or not the player was running.
            playerCount--;
        }
    }

    final void clearTouchState() {
        sendGameTouch(0f, 0f, null);
    }

    private void recycleBitmaps() {
        // Each bitmap is recycled only if it isn't already, then nulled, so calling this twice is
        // harmless.
        if (coverBitmap != null) {
            if (!coverBitmap.isRecycled()) {
                coverBitmap.recycle();
            }
            coverBitmap = null;
        }
        if (blurBitmap != null) {
            if (!blurBitmap.isRecycled()) {
                blurBitmap.recycle();
            }
            blurBitmap = null;
        }
        if (cachedBitmap != null) {
            if (!cachedBitmap.isRecycled()) {
                cachedBitmap.recycle();
            }
            cachedBitmap = null;
        }
        if (tempBitmap != null) {
            if (!tempBitmap.isRecycled()) {
                tempBitmap.recycle();
            }
            tempBitmap = null;
        }
        if (anchorLeaveBitmap != null) {
            if (!anchorLeaveBitmap.isRecycled()) {
                anchorLeaveBitmap.recycle();
            }
            anchorLeaveBitmap = null;
        }
        if (backgroundBitmap != null) {
            if (!backgroundBitmap.isRecycled()) {
                backgroundBitmap.recycle();
            }
            backgroundBitmap = null;
        }
        if (pendingBitmap != null) {
            if (!pendingBitmap.isRecycled()) {
                pendingBitmap.recycle();
            }
            pendingBitmap = null;
        }
        if (spareBitmap != null) {
            if (!spareBitmap.isRecycled()) {
                spareBitmap.recycle();
            }
            spareBitmap = null;
        }
    }

    private AlertInfo getAlertInfo() {
        // Created on first use and reused afterwards.
        if (alertInfo == null) {
            alertInfo = new AlertInfo();
        }
        return alertInfo;
    }

    private void showRoomUserDialog(String id) {
        // only the room owner or an admin gets the user menu
        if (isRoomOwner(userCache.userid) || isRoomAdmin(userCache.userid)) {
            if (!AudioAUserView.PLACEHOLDER_ID.equals(id)) {
                if (userActionDialog == null) {
                    userActionDialog = new UserActionDialog(this);
                    userActionDialog.setListener(new UserActionListener(this));
                }
                userActionDialog.setUserId(id);
                userActionDialog.show();
            }
        } else {
            AudioAUserView.PLACEHOLDER_ID.equals(id);
        }
    }

    private void leaveRoomService() {
        // Type 1 rooms leave the activity by act_id through the running singleton, and other types
        // leave the room. The bound service always gets leaveRoom.
        if (RoomService.isRunning()) {
            if (roomType == 1) {
                RoomService.getInstance().leaveActivity(roomInfo.act_id);
            } else {
                RoomService.getInstance().leaveRoom();
            }
        }
        RoomService service = roomService;
        if (service != null) {
            service.leaveRoom();
        }
    }

    private void releaseAgora() {
        if (agoraEngine != null) {
            agoraEngine.release();
        }
    }

    final AnchorLeaveData getAnchorLeaveData() {
        // Created on first use and reused afterwards.
        if (anchorLeaveData == null) {
            anchorLeaveData = new AnchorLeaveData();
        }
        return anchorLeaveData;
    }

    private VerboseInfo getVerboseInfo() {
        if (verboseInfo == null) {
            verboseInfo = new VerboseInfo();
        }
        return verboseInfo;
    }

    private void showAnchorInviteDialog(String userid) {
        // Texts and listener are set on the first call only, so the listener keeps the userid
        // passed then.
        if (anchorInviteDialog == null) {
            anchorInviteDialog = new RoomShareDialog(this);
            anchorInviteDialog.setTitleText(getString(R.string.audioroom_shangmai_invite_title));
            anchorInviteDialog.setTipText(getString(R.string.audioroom_shangmai_invite_tip));
            anchorInviteDialog.setOkText(getString(R.string.audioroom_shangmai_invite_ok));
            anchorInviteDialog.setCancelText(getString(R.string.audioroom_shangmai_invite_no));
            anchorInviteDialog.setListener(new InviteDialogListener(this, userid));
        }
        anchorInviteDialog.show();
    }

    final void fadeOutCover() {
        // A 500 ms fade of the cover to transparent, skipped while cameraPreviewPaused holds;
        // FadeOutListener handles the end of the fade.
        if (cameraPreviewPaused) {
            return;
        }
        coverImageView.animate().alpha(0f).setDuration(500L).setListener(new FadeOutListener(this));
    }

    private void releaseRoomViews() {
        // Releases each room widget that exists; the optional ones are checked for null first.
        if (roomGiftView != null) {
            roomGiftView.release();
        }
        if (roomWebView != null) {
            roomWebView.release();
        }

        if (roomMsgView != null) {
            roomMsgView.release();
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
        if (mixUserListView != null) {
            mixUserListView.release();
        }
        if (shouHuListView != null) {
            shouHuListView.release();
        }
        if (wanListView != null) {
            wanListView.release();
        }
        if (pkValueView != null) {
            pkValueView.release();
        }
        if (micWaitUserView != null) {
            micWaitUserView.release();
        }
        if (dayTaskFloatView != null) {
            dayTaskFloatView.release();
        }
        if (lotteryWebView != null) {
            lotteryWebView.release();
        }
        if (h5BoardView != null) {
            h5BoardView.release();
        }
        if (pkMuteView != null) {
            pkMuteView.release();
        }
        if (roomProductListView != null) {
            roomProductListView.release();
        }
    }

    private ExecutorService getExecutorService() {
        // Cached pool created on first use; after onDestroy nulls the field, a later call creates
        // a new pool.
        if (executorService == null) {
            executorService = Executors.newCachedThreadPool();
        }
        return executorService;
    }

    private void showTipDialog(String message) {
        // One system tip dialog is reused, and each call replaces its message.
        if (sysTipDialog == null) {
            sysTipDialog = new SimpleTipDialog(this);
        }
        sysTipDialog.setMessage(message);
        sysTipDialog.show();
    }

    /**
     * roomType 1 hides only hostIconView, and types 2 and 3 hide nothing. Every other type needs
     * duanKaiView to be non-null.
     */
    private void hideVideoViews() {
        if (roomType == 1) {
            if (hostIconView != null) {
                hostIconView.setVisibility(View.INVISIBLE);
            }
        } else if (roomType != 2 && roomType != 3) {
            duanKaiView.setVisibility(View.INVISIBLE);
        }
    }

    private void unregisterSettingsObserver() {
        // Removes the registration and nulls the field, so registerSettingsObserver can register
        // again.
        if (settingsObserver != null) {
            getApplicationContext().getContentResolver().unregisterContentObserver(settingsObserver);
            settingsObserver = null;
        }
    }

    private NotifyUserData getNotifyUserData() {
        // userCache is reattached on each call so subscribers read the current cache.
        if (notifyUserData == null) {
            notifyUserData = new NotifyUserData();
        }
        notifyUserData.userCache = userCache;
        return notifyUserData;
    }

    final void notifyUserChange(String from) {
        notifyChange(from, null);
    }

    final void removeFloatingView() {
        // Removes the follow guide from the page and nulls it, so showFavGuide could add a new
        // one.
        if (favGuideView != null) {
            parentLayout.removeView(favGuideView);
            favGuideView = null;
        }
    }

    final void updateBottomOffset() {
        // Sizes the chat area so it stays below the lowest visible seat or PK view, capped at a
        // third of the screen. The PK bar counts only when it is visible, expanded and
        // bottomOffsetCount is above 0; otherwise the dianPing view, then the metting view, supply
        // the bottom. For a 1920-pixel screen the cap is 639, and a seat view ending at 1500 gives
        // up 420, which becomes the height.
        int up = 0;
        int bottomY = 0;
        if (pkValueView != null && pkValueView.getVisibility() == View.VISIBLE) {
            if (!pkValueView.isCollapsed()) {
                if (bottomOffsetCount > 0) {
                    bottomY = (int) DisplayUtil.getViewBottomY(pkValueView.getBottomView());
                    up = ScreenCache.getCache(getApplication()).screenHeight - bottomY;
                }
            }
        }
        if (dianPingUserView != null && up == 0) {
            bottomY = (int) DisplayUtil.getViewBottomY(dianPingUserView.getBottomView());
            up = ScreenCache.getCache(getApplication()).screenHeight - bottomY;
        }
        if (mettingUserView != null && up == 0) {
            bottomY = (int) DisplayUtil.getViewBottomY(mettingUserView.getBottomView());
            up = ScreenCache.getCache(getApplication()).screenHeight - bottomY;
        }
        // Red packs may not rise above the bottom found above. With no seat or PK view that bottom
        // stays 0.
        if (redPackLayout != null) {
            redPackLayout.setTopLimit(bottomY);
        }
        if (serviceRedPackLayout != null) {
            serviceRedPackLayout.setTopLimit(bottomY);
        }

        int MaxHeight = (int) (ScreenCache.getCache(getApplication()).screenHeight * 0.333f);// 3分之一屏幕
        if (up != 0 && up <= MaxHeight) {
            MaxHeight = up;
        }
        // Fly messages are re-anchored to the chat's new top edge after its height changes.
        if (roomMsgView != null) {
            roomMsgView.setMaxHeight(MaxHeight, true);
            if (flyMsgView != null) {
                flyMsgView.setBottomY(roomMsgView.getMsgTop());
            }
        }
    }

    /** The room's viewer count changed: the counters show it. */
    @Override
    public void onViewNumChanged(String viewnum) {
        getRoomUIInfoChangeData().viewnum = viewnum;
        getRoomUIInfoChangeData().post();
    }

    private RoomUIInfoChangeData getRoomUIInfoChangeData() {
        // Created on first use and shared by every caller that posts UI changes.
        if (roomUIInfoChangeData == null) {
            roomUIInfoChangeData = new RoomUIInfoChangeData();
        }
        return roomUIInfoChangeData;
    }

    private void startAgoraStream(String push) {
        // Sets streamStarted and starts the stream on the given URL; nothing happens without an
        // engine.
        if (agoraEngine != null) {
            streamStarted = true;
            agoraEngine.getStreamer().setUrl(push);
            agoraEngine.getStreamer().startStream();
        }
    }

    private void clearLiveImages() {
        // Empties and hides the bottom and side images; either may be absent.
        if (bottomImage != null) {
            bottomImage.setImageBitmap(null);
            bottomImage.setVisibility(View.INVISIBLE);
        }
        if (sideImage != null) {
            sideImage.setImageBitmap(null);
            sideImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The camera preview resumes only while the camera streams and an engine is present. The room services
     * resume only when pkApplyEnabled is set.
     */
    private void resumePlayback() {
        // the player that pausePlayback paused plays again
        if (playerPaused) {
            playerPaused = false;
            playerView.start();
        }
        if (agoraEngine != null && cameraStreaming) {
            agoraEngine.getStreamer().startCameraPreview();
            agoraEngine.getStreamer().onResume();
            agoraEngine.getStreamer().setEnableRepeatLastFrame(false);
        }
        if (pkApplyEnabled) {
            if (RoomService.isRunning()) {
                RoomService.getInstance().resumeConnection();
            }
            RoomService service = roomService;
            if (service != null) {
                service.resumeConnection();
            }
        }
    }


    private RoomMenuDialog bottomDialog;
    private String viewerNumText;
    private int auditTimes;
    private LinearLayout pointLayout;
    private int bottomOffset;
    private int coverOffset;
    private int systemRotation;
    private TextView pointNameView;
    private int currentMode;
    private TextView anchorShouHuView;
    private TextView followStatusView;
    String channelName;
    private ImageView closeView;
    private ImageView extraImage;
    private View boardShareView;
    private View roomOptionView;
    Bitmap closeBitmap;
    private ImageView mallView;
    private boolean closing = false;
    private boolean firstResume = true;
    boolean coverHidden = true;
    boolean anchorPresent = true;
    private boolean careMic;
    private boolean careBeauty;
    boolean beautyClosedByBack;
    private float scaleX;
    private float startPosY;
    private float iconTopRatio;
    private float lastPosY;
    private float iconHeightRatio;
    private boolean pkPrepared;
    private boolean pkResultShown;
    private boolean linkMicStarted;
    private boolean linkMicConnected;
    private boolean linkMicPending;
    private boolean chatShown;

    /**
     * Runs at most once per setup. cameraStreaming is only set at the very end, after joinChannel,
     * so a repeat call returns before any surface is added again or the channel is joined twice.
     */
    final void startStreaming(String room) {
        if (cameraStreaming) {
            return;
        }
        channelName = room;
        // clear is true while a game, team PK, guard, rank, shop, task or chat panel is open, and
        // it selects the full-frame layouts below.
        boolean clear = anyPanelOpen();
        playerView.setVisibility(View.INVISIBLE);
        videoContainer.setVisibility(View.VISIBLE);
        // Built once per setup: the surface fills the container, becomes the streamer's preview
        // and is handed to whichever seat views exist.
        if (glSurfaceView == null) {
            glSurfaceView = new GLSurfaceView(this);
            glSurfaceView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            videoContainer.addView(glSurfaceView);
            initPreviewLayout();
            // Marked as a media overlay and not on top, so it is placed above other media surfaces
            // in the window but behind the window's own views.
            glSurfaceView.setZOrderMediaOverlay(true);
            glSurfaceView.setZOrderOnTop(false);
            agoraEngine.getStreamer().setDisplayPreview(glSurfaceView);
            if (dianPingUserView != null) {
                dianPingUserView.setPreviewView(glSurfaceView);
            }
            if (mettingUserView != null) {
                mettingUserView.setPreviewView(glSurfaceView);
            }
        }
        // The beauty helper is created at most once, and when it is created it loads the room's
        // saved beauty config.
        if (beautyHelper == null) {
            int beautyOp;
            String prepareBeauty = "";
            if (!StringUtil.isEmptyOrNull(prepareBeauty) && DateUtil.getCurrentDayMS() > DateUtil.formatDate(prepareBeauty, "yyyy-MM-dd")) {
                beautyOp = 0;
            } else {
                beautyOp = 1;
            }
            if (beautyOp != 0) {
                if (liveMode != 1) {
                    beautyOp = 1;
                } else {
                    beautyOp = 0;
                }
            }
            if (beautyOp != 0) {
                beautyHelper = new BeautyHelper(agoraEngine.getStreamer());
                beautyHelper.initRoomBeauty(this);
                beautyHelper.initActivity(this);
            }

        }
        // In live modes 1 to 3 the camera starts only when this user holds a seat in the seat
        // view; otherwise local audio and video stay muted. Other modes always start the camera
        // preview.
        if (liveMode == 1 || liveMode == 2 || liveMode == 3) {
            if (isUserViewVisible()) {
                agoraEngine.getStreamer().startCameraPreview();
                agoraEngine.getStreamer().onResume();

                agoraEngine.setLocalVideoMuted(false);
                agoraEngine.setLocalAudioMuted(false);
            } else {
                agoraEngine.setLocalVideoMuted(true);
                agoraEngine.setLocalAudioMuted(true);
            }

        } else {
            agoraEngine.getStreamer().startCameraPreview();
            agoraEngine.getStreamer().onResume();
        }
        // Video is forced back on and the engine prepared again before role and layout are set.
        agoraEngine.getStreamer().setAudioOnly(false);
        prepareStreamer();
        boolean inPk = isPkActive();

        // Host layout. With a panel open and a team PK running, this room takes the half that
        // matches its PK side. With a panel open and no PK, local video takes the whole frame and
        // remote shrinks to 0.01. With nothing open, local and remote take the two half regions.
        if (anchor) {
            if (clear) {
                if (inPk) {
                    agoraEngine.setOtherRoomNumber(teamPkStartInfo.anotherRoomnumber(roomNumber));
                    // Vertical placement is playerTop + videoHeight/2 - offsetY. For example,
                    // playerTop 200 and videoHeight 600 give 500 - offsetY. The sum is divided as
                    // ints, so an odd videoHeight loses half a pixel.
                    glSurfaceView.setTranslationY((playerTop + playerTop + videoHeight) / 2 - offsetY);
                }
            } else {
                glSurfaceView.setTranslationY((playerTop + playerTop + videoHeight) / 2 - offsetY);
            }
            if (clear) {
                if (inPk) {
                    if (teamPkStartInfo.isLeft(roomNumber)) {
                        agoraEngine.setLocalRegion(0, 0.25F, 0.5F, 0.5F, 0);
                        agoraEngine.setRemoteRegion(0.5F, 0.25F, 0.5F, 0.5F, 0);
                    } else {
                        agoraEngine.setLocalRegion(0.5F, 0.25F, 0.5F, 0.5F, 0);
                        agoraEngine.setRemoteRegion(0, 0.25F, 0.5F, 0.5F, 0);
                    }
                } else {
                    agoraEngine.setLocalRegion(0, 0, 1, 1, 0);
                    agoraEngine.setRemoteRegion(0, 0, 0.01F, 0.01F, 0);
                }
            } else {
                agoraEngine.setLocalRegion(0, 0.25F, 0.5F, 0.5F, 0);
                agoraEngine.setRemoteRegion(0.5F, 0.25F, 0.5F, 0.5F, 0);
            }
            // The host always joins as role 1 with local video shown and audio on; the beauty
            // parameters are refreshed after joining.
            agoraEngine.setClientRole(1);
            agoraEngine.setVideoEnabled(true);
            agoraEngine.setShowLocalVideo(true);
            agoraEngine.setLocalAudioMuted(false);
            agoraEngine.setBackgroundRes(R.drawable.rtc_bg);
            agoraEngine.joinChannel(this, room, userCache.getAgoraUid());
            if (beautyHelper != null) {
                beautyHelper.updateFaceunitParams();
            }
        } else {//观众
            // Viewer in a team PK: both PK rooms are subscribed, each drawn in its own surface
            // half of gameCountdown wide, with the right one moved over by that half.
            if (inPk) {
                agoraEngine.setSingleChannel(false);
                agoraEngine.setOtherRoomNumber(teamPkStartInfo.left_roomnumber);
                agoraEngine.setSecondRemoteRoom(teamPkStartInfo.right_roomnumber);
                if (leftRoomView == null) {
                    leftRoomView = agoraEngine.createLeftView(this);
                }

                if (leftRoomView != null) {
                    // Skipped when no left view exists. The surface is added under the GL
                    // surface's container at playerTop from the top.
                    videoContainer.addView(leftRoomView, new FrameLayout.LayoutParams(gameCountdown / 2, videoHeight));
                    leftRoomView.setTranslationY(playerTop);
                    leftRoomView.setZOrderMediaOverlay(true);
                    leftRoomView.setZOrderOnTop(false);
                }
                if (rightRoomView == null) {
                    rightRoomView = agoraEngine.createRightView(this);
                }
                if (rightRoomView != null) {
                    videoContainer.addView(rightRoomView, new FrameLayout.LayoutParams(gameCountdown / 2, videoHeight));
                    rightRoomView.setZOrderMediaOverlay(true);
                    rightRoomView.setZOrderOnTop(false);
                    rightRoomView.setTranslationX(gameCountdown / 2);
                    rightRoomView.setTranslationY(playerTop);
                }
            } else {
                agoraEngine.setSingleChannel(true);
            }
            // With a panel open during a PK, the GL surface is boxed to gameCountdown by
            // videoHeight at playerTop.
            if (clear) {
                if (inPk) {
                    ViewGroup.LayoutParams layoutParams = glSurfaceView.getLayoutParams();
                    layoutParams.width = gameCountdown;
                    layoutParams.height = videoHeight;
                    glSurfaceView.setLayoutParams(layoutParams);
                    glSurfaceView.setTranslationY(playerTop);
                    glSurfaceView.setTranslationX(0);
                }
            } else {
                // Outside modes 1, 2 and 3 the GL surface is sized to gameCountdown by videoHeight
                // and moved to playerTop. In those three modes its full-container size is kept.
                if (liveMode != 1 && liveMode != 2 && liveMode != 3) {
                    ViewGroup.LayoutParams layoutParams = glSurfaceView.getLayoutParams();
                    layoutParams.width = gameCountdown;
                    layoutParams.height = videoHeight;
                    glSurfaceView.setLayoutParams(layoutParams);
                    glSurfaceView.setTranslationY(playerTop);
                    glSurfaceView.setTranslationX(0);
                }
            }

            // A viewer with a panel open shows only remote video. Otherwise liveModes 1 to 3 join
            // as role 1 with the other room set to "0", and other modes split the frame with
            // remote on the left and local on the right.
            if (clear) {
                agoraEngine.setLocalRegion(0, 0, 0.01F, 0.01F, 0);
                agoraEngine.setRemoteRegion(0, 0, 1, 1, 0);
            } else {
                if (liveMode == 2 || liveMode == 1) {
                    agoraEngine.setClientRole(1);
                    agoraEngine.setOtherRoomNumber("0");
                } else if (liveMode == 3) {
                    agoraEngine.setClientRole(1);
                    agoraEngine.setOtherRoomNumber("0");
                } else {
                    agoraEngine.setLocalRegion(0.5F, 0, 0.5F, 1, 0);
                    agoraEngine.setRemoteRegion(0, 0, 0.5F, 1, 0);
                    agoraEngine.setClientRole(1);
                }
            }
            agoraEngine.setVideoEnabled(true);
            if (clear) {
                agoraEngine.setShowLocalVideo(false);
            } else {
                agoraEngine.setShowLocalVideo(true);
            }
            // Modes 2 and 3 keep their own background.
            if (liveMode != 2 && liveMode != 3) {
                agoraEngine.setBackgroundRes(R.drawable.rtc_bg);
            }
            agoraEngine.joinChannel(this, room, userCache.getAgoraUid());
            // The disconnect button or host icon appears only when no panel is open.
            if (!clear) {
                showBottomIcons();
            }
        }
        /**
         * 获取系统媒体音量
         */
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        float max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The engine's volume follows the music stream as a fraction: 9 of 15 gives 0.6.
        agoraEngine.setVolume(current / max);
        cameraStreaming = true;
        registerSettingsObserver();
    }


    private void resetLiveState() {
        // Returns from a team PK to the normal room: mic enabled and linking off. The host lays
        // out again and a viewer goes back to pull playback. The side images, the team PK info and
        // its flags are cleared before the layout updates, and anchorPresent is restored.
        setMicEnabled(true);
        bottomIconView.setLinking(false);
        if (anchor) {//主播
            handlePkUpdate(roomNumber);
        } else {//观众
            startVideoPlayback();
            stopCameraPreview();
        }
        clearRightImages();
        teamPkStartInfo = null;
        teamPkRunning = false;
        pkPrepared = false;
        pkResultShown = false;
        updateRoomLayout();
        anchorPresent = true;


    }

    private void bindListeners() {
        // Wires click, touch and widget listeners from tryFinishInit, which runs it once. The core
        // views (close, points, header, disconnect, guard icon, touchView, room close, ads, guizu
        // icon, user list, red packs, black and admin lists, user card, fly messages, player, web,
        // bottom bar, messages, gifts, edit view) must exist, and the rest are checked for null.
        closeView.setOnClickListener(this);
        pointLayout.setOnClickListener(this);
        if (shouHuLayout != null) {
            shouHuLayout.setOnClickListener(this);
        }
        infoRelativeLayout.setOnClickListener(this);
        duanKaiView.setOnClickListener(this);
        if (pkMuteView != null) {
            pkMuteView.setOnClickListener(this);
        }
        if (wanListView != null) {
            wanListView.setListener(new WanListViewListener(this));
        }
        shouHuIconView.setOnClickListener(this);

        if (followStatusView != null) {
            followStatusView.setOnClickListener(this);
        }
        if (anchorShouHuView != null) {
            anchorShouHuView.setOnClickListener(this);
        }
        if (profileView != null) {
            profileView.setOnClickListener(this);
        }
        if (boardShareView != null) {
            boardShareView.setOnClickListener(this);
        }
        if (fileShareView != null) {
            fileShareView.setOnClickListener(this);
        }
        // touchView's touch listener is this activity, so every gesture on the video goes through
        // onTouch.
        touchView.setOnTouchListener(this);
        if (pathImageTouchView != null) {
            pathImageTouchView.setListener(new PathTouchListener(this));
        }
        if (renQiLayout != null) {
            renQiLayout.setOnClickListener(this);
        }

        roomCloseView.setListener(new RoomCloseListener(this));
        floatAdvLayout.setListener(new FloatAdvListener(this));

        if (shouHuListView != null) {
            shouHuListView.setListener(new ShouHuListListener(this));
        }
        if (mixUserListView != null) {
            mixUserListView.setListener(new MixUserListListener(this));
        }
        if (guiZuListView != null) {
            guiZuListView.setListener(new GuiZuListListener(this));
        }
        guiZuIconView.setListener(new GuiZuIconListener(this));
        roomUserListView.setListener(new RoomUserListListener(this));
        faHongBaoView.setListener(new FaHongBaoListener(this));
        redPackLayout.setListener(new RedPackListener(this));
        serviceRedPackLayout.setListener(new ServiceRedPackListener(this));
        blackUserView.setListener(new BlackUserListener(this));
        adminUserView.setListener(new AdminUserListener(this));
        userCardView.setListener(new UserCardListener(this));
        flyMsgView.setListener(new FlyMsgListener(this));
        // The player's size and prepared listeners are attached here, before initRoomService first
        // calls startVideoPlayback.
        playerView.setOnVideoSizeChangedListener(new VideoSizeChangedListener(this));
        playerView.setOnPreparedListener(new PlayerPreparedListener(this));
        roomWebView.setListener(new RoomWebListener(this));
        bottomIconView.setListener(new BottomIconListener(this));
        roomMsgView.setListener(new RoomMsgListener(this));
        roomGiftView.setListener(new RoomGiftListener(this));
        // The input controller is created here, so a second call would replace the one already
        // bound.
        editDialog = new EditInputController(this);
        editDialog.setListener(new EditInputListener(this));
        roomEditView.setListener(new RoomEditListener(this));
        if (micWaitUserView != null) {
            micWaitUserView.setListener(new MicWaitUserListener(this));
        }


        // A seat view already showing users recomputes the chat area right away.
        if (dianPingUserView != null) {
            if (dianPingUserView.isShowingUsers()) {
                updateBottomOffset();
            }
            dianPingUserView.setListener(new DianPingUserListener(this));
        }
        if (mettingUserView != null) {
            if (mettingUserView.isShowingUsers()) {
                updateBottomOffset();
            }
            mettingUserView.setListener(new MettingUserListener(this));
        }
        if (roomProductListView != null) {
            roomProductListView.setListener(new ProductListListener(this));
        }
        if (mallView != null) {
            mallView.setOnClickListener(this);
        }


    }

    final VideoPauseData getVideoPauseData() {
        // Created on first use and reused afterwards.
        if (videoPauseData == null) {
            videoPauseData = new VideoPauseData();
        }
        return videoPauseData;
    }


    /**
     * Mode 1 only hides smallPreviewLayout. Modes 2 and 3 do nothing, and the other modes clear the images
     * and lay the room out again.
     */
    private void hideTopView() {
        if (liveMode == 1) {
            if (smallPreviewLayout != null) {
                smallPreviewLayout.setVisibility(View.INVISIBLE);
            }
        } else if (liveMode != 2 && liveMode != 3) {
            clearLiveImages();
            updateRoomLayout();
        }
    }

    private void layoutHostIcon() {
        // Places the host badge over the GL surface in mode 1; it needs both the container and the
        // surface. The badge keeps a 57:20 shape: with a 1080-pixel screen and lastPosY 0.5 it is
        // 250 by 87, its left edge is at 60% of the width plus 5dp, and its bottom sits 5dp above
        // the bottom of the band that starts at iconTopRatio and spans iconHeightRatio of the
        // surface height. A surface of height 0 yields a top margin of 0.
        if (videoContainer != null && glSurfaceView != null && liveMode == 1) {
            if (hostIconView == null) {
                hostIconView = new ImageView(this);
                hostIconView.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
                hostIconView.setImageDrawable(getDrawable(R.drawable.icon_zhuchi));
                videoContainer.addView(hostIconView);
            }
            DisplayMetrics displayMetrics = DisplayUtil.getDisplayMetrics(this);
            int width = (int) (displayMetrics.widthPixels * 57 * lastPosY / 123);
            int height = width * 20 / 57;
            int left = (int) (displayMetrics.widthPixels * 0.6F + DisplayUtil.dip2px(5, this));
            float f1 = (glSurfaceView.getHeight() * iconHeightRatio - DisplayUtil.dip2px(5, this) - height) / glSurfaceView.getHeight();
            float f2 = glSurfaceView.getHeight() * (iconTopRatio + f1);
            int top = (int) (f2);

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) hostIconView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            layoutParams.leftMargin = left;
            layoutParams.topMargin = top;
            hostIconView.setLayoutParams(layoutParams);
        }
    }


    private void openJoinFgActivity() {
        Intent intent = new Intent();
        intent.putExtra("ROOMNUMBER", roomNumber);
        intent.putExtra("USERID", anchorUser.userid);
        // Opens the join-fans-group screen for this room and its anchor.
        ActivityRouter.getRoute("JOINFGACTIVITY").start(this, intent);
    }


    private void clearLeftImages() {
        if (bottomImage != null) {
            bottomImage.setImageBitmap(null);
            bottomImage.setVisibility(View.INVISIBLE);
        }
        if (extraImage != null) {
            extraImage.setImageBitmap(null);
            extraImage.setVisibility(View.INVISIBLE);
        }
    }


    private void openUserInfoActivity() {
        // Opens the anchor's profile screen, sliding in from the right.
        Intent intent = new Intent();
        intent.putExtra("USERID", anchorUser.userid);
        ActivityRouter.getRoute("USERINFOACTIVITY").start(this, intent);
        overridePendingTransition(R.anim.activity_in_rtl, R.anim.activity_out_stay);
    }

    final void openGuiZuActivity() {
        // Opens the guizu screen for this room.
        Intent intent = new Intent();
        intent.putExtra("ROOMNUMBER", roomNumber);
        ActivityRouter.getRoute("GUIZUACTIVITY").start(this, intent);
    }


    private void resetRoomState() {
        // Resets link and chat state after a marriage session: the mic is enabled, linking is off,
        // a viewer returns to pull playback, and the left images are cleared.
        setMicEnabled(true);
        bottomIconView.setLinking(false);
        if (!anchor) {
            startVideoPlayback();
            stopCameraPreview();
        }
        clearLeftImages();
        linkMicStarted = false;
        linkMicConnected = false;
        linkMicPending = false;
        chatShown = false;
        anchorPresent = true;
    }


    final void showBeautyDialog() {
        // Available only once startStreaming has made a beauty helper; the dialog is bound to that
        // helper on the first call.
        if (beautyHelper == null) {
            return;
        }
        if (beautyOptionDialog == null) {
            beautyOptionDialog = new BeautyOptionDialog(this);
            beautyOptionDialog.setBeautyConfig(beautyHelper.getBeautyConfig());
            beautyOptionDialog.setBeautyHelper(beautyHelper);
            beautyOptionDialog.setListener(new BeautyOptionListener(this));
        }
        beautyOptionDialog.show();
    }


    final void openShouHuActivity() {
        // Opens the guard purchase screen for this room.
        Intent intent = new Intent();
        intent.putExtra("ROOMNUMBER", roomNumber);
        ActivityRouter.getRoute("KAISHOUHUACTIVITY").start(this, intent);
    }


    private void clearRightImages() {
        if (bottomImage != null) {
            bottomImage.setImageBitmap(null);
            bottomImage.setVisibility(View.INVISIBLE);
        }
        if (extraImage != null) {
            extraImage.setImageBitmap(null);
            extraImage.setVisibility(View.INVISIBLE);
        }
    }


    private void loadCoverImage() {
        // Loads the room cover from the cover path and makes the cover view visible.
        ImageLoader.loadWebImage(this, coverImageView, ApiUrls.getImageUrl(getCoverPath()));
        coverImageView.setVisibility(View.VISIBLE);
    }


    void updateCloseView() {
        // With closeBitmap loaded: while the anchor is away, the player stops and the room-close
        // view shows the image and viewer count; otherwise playback restarts when coverHidden
        // holds and the view hides. Without the bitmap, a backdrop load is started and no view
        // changes.
        if (closeBitmap != null) {
            if (anchorLeaving) {
                stopPlayer();
                showVideoFloat();
                roomCloseView.setVisibility(View.VISIBLE);
                roomCloseView.setImageBitmap(closeBitmap);
                roomCloseView.setViewerNum(viewerNumText);
            } else {
                if (coverHidden) {
                    startVideoPlayback();
                }
                roomCloseView.setImageBitmap(null);
                roomCloseView.setVisibility(View.INVISIBLE);
            }
        } else {
            loadBackdropBitmap();

        }
    }


    private void resetPkState() {
        // PK views reset only if a PK was active; the layout and chat area are recomputed either
        // way.
        if (pkActive) {
            pkActive = false;
            pkValueView.reset();
            clearRightImages();
            if (pkMuteView != null) {
                pkMuteView.setVisibility(View.INVISIBLE);
            }
        }
        updateRoomLayout();
        updateBottomOffset();

    }


    private void showBottomIcons() {
        // Shows the host badge in mode 1 or the disconnect button outside modes 1 to 3; modes 2
        // and 3 show neither.
        if (liveMode == 1) {
            if (hostIconView != null) {
                hostIconView.setVisibility(View.VISIBLE);
            }
        } else if (liveMode != 2 && liveMode != 3) {
            duanKaiView.setVisibility(View.VISIBLE);
        }

    }


    void updatePauseView() {
        // Same pattern as updateCloseView, driven by anchorPaused and coverBitmap: pause shows the
        // cover over a stopped player, and resume restarts playback only when coverHidden holds.
        if (coverBitmap != null) {
            if (anchorPaused) {
                stopPlayer();
                videoPauseView.setVisibility(View.VISIBLE);
                videoPauseView.setImageBitmap(coverBitmap);
            } else {
                if (coverHidden) {
                    startVideoPlayback();
                }

                videoPauseView.setImageBitmap(null);
                videoPauseView.setVisibility(View.INVISIBLE);
            }
        } else {
            loadPauseBitmap();
        }
    }




	private int pendingUserCount;
	private int pendingGiftCount;
	private int pendingMsgCount;
	private TextView extraInfoView;
	private int pendingTaskCount;
	private ContentObserver contentObserver;
	private boolean giftPanelShown;
	private TextView userNumberNameView;
	private ImageView secondBottomImage;
	private TextView roomNumberTextView;
	private RoomRankDialog rankDialog;
	private LinearLayout roomNumberLayout;
	private RoomActionDialog actionDialog;
	private boolean msgPanelShown;
	private View maskView;
	private RelativeLayout webContainer;
	private int currentPage = 0;
	boolean optionEnabled = true;
	private boolean previewPaused;
	private boolean touchDisabled;
	private float startScale;
	private float endScale;
	private float currentScale;
	private boolean userPanelShown;
	private boolean gamePanelShown;
	private boolean guardPanelShown;
	private boolean rankPanelShown;
	private boolean shopPanelShown;
	private boolean taskPanelShown;

	private void resetPublisherLayout() {
		// Sets both publisher rects to 0.01 at the origin and switches the engine to layout mode
		// 1.
		agoraEngine.setPrimaryRect(0, 0, 0.01f, 0.01f, 0);
		agoraEngine.setSecondaryRect(0, 0, 0.01f, 0.01f, 0);
		agoraEngine.setLayoutMode(1);
	}

	final void showEmojiDialog() {
		// The dialog and its listener are created once.
		if (emojiDialog == null) {
			emojiDialog = new EmojiDialog(this);
			emojiDialog.setListener(new EmojiSelectListener(this));
		}
		emojiDialog.show();
	}

	final void toggleBeauty() {
		// Flips the current beauty state; nothing happens without a helper.
		if (beautyHelper == null) {
			return;
		}
		if (beautyHelper.isBeautyOn()) {
			beautyHelper.turnOffBeauty();
		} else {
			beautyHelper.turnOnBeauty();
		}
	}

	final void hideOverlays() {
		// Hides the room chrome; showRoomViews shows the same set again. infoRelativeLayout and
		// topInfoLayout are both looked up by R.id.anchorRL, so they are the same view.
		infoRelativeLayout.setVisibility(View.INVISIBLE);
		shouHuIconView.setVisibility(View.INVISIBLE);
		guiZuIconView.setVisibility(View.INVISIBLE);
		roomUserListView.setVisibility(View.INVISIBLE);
		bottomIconView.hideIcons();
		roomMsgView.setVisibility(View.INVISIBLE);
		closeView.setVisibility(View.INVISIBLE);
		roomNumberLayout.setVisibility(View.INVISIBLE);
		if (renQiLayout != null) {
			renQiLayout.setVisibility(View.INVISIBLE);
		}
		floatAdvLayout.setVisibility(View.INVISIBLE);
		pointLayout.setVisibility(View.INVISIBLE);
		if (dayTaskFloatView != null) {
			dayTaskFloatView.setVisibility(View.INVISIBLE);
		}
		if (shouHuLayout != null) {
			shouHuLayout.setVisibility(View.INVISIBLE);
		}
		if (mallView != null) {
			mallView.setVisibility(View.INVISIBLE);
		}
	}

	final void showFaHongBao() {
		// Opens the send-red-pack view for the current user.
		faHongBaoView.show(this, userCache);
	}

	final void switchCamera() {
		// The beauty helper is told about the camera switch after the streamer switches.
		if (agoraEngine != null) {
			agoraEngine.getStreamer().switchCamera();
		}
		if (beautyHelper != null) {
			beautyHelper.onCameraToggle();
		}
	}

	final void clearCover() {
		// Cancels any image load into the cover view and hides it, and resets cameraPreviewPaused.
		cameraPreviewPaused = false;
		ImageLoader.clearImage(coverImageView);
		coverImageView.setImageBitmap(null);
		coverImageView.setVisibility(View.INVISIBLE);
	}

	private void showTipPopup() {
		// In mode 3 with a file share address the popup shows that address; otherwise it shows a
		// blank message. It needs contentView and is sized to that view's width when first
		// created.
		String message = roomMode == 3 && !StringUtil.isEmptyOrNull(roomInfo.file_share_add) ? roomInfo.file_share_add : "  ";

		View anchor = null;
		int width = 0;
		if (contentView != null) {
			anchor = contentView;
			width = contentView.getWidth();
		}

		if (anchor == null) {
			return;
		}

		if (rankDialog == null) {
			rankDialog = new RoomRankDialog(this, width);
		}

		rankDialog.setText(message);

		rankDialog.showAt(anchor, 0, 0, 1);
	}

	final void toggleCover() {
		// With coverBitmap loaded and coverHidden true, playback restarts unless the anchor
		// paused, and the close overlay hides. Otherwise the player stops and the cover is shown
		// over the video. Without the bitmap, it is only loaded.
		if (coverBitmap != null) {
			if (coverHidden) {
				if (!anchorPaused) {
					startVideoPlayback();
				}
				videoCloseView.setImageBitmap(null);
				videoCloseView.setVisibility(View.INVISIBLE);
			} else {
				stopPlayer();
				videoCloseView.setVisibility(View.VISIBLE);
				videoCloseView.setImageBitmap(coverBitmap);
			}
		} else {
			loadCoverBitmap();
		}
	}

	final void refreshLayoutMode() {
		// Which touch reset runs depends on whether a bottom panel is down.
		if (backEnabled) {
			clearTouchState();
		} else {
			resetTouchState();
		}
	}

	final void showFavGuide() {
		// Skipped for followed rooms and while the anchor is away. The guide is added once, and
		// FavGuideHideTask runs after 10 seconds.
		if (roomInfo.isFav()) {
			return;
		}
		if (anchorLeaving) {
			return;
		}
		if (favGuideView == null) {
			favGuideView = new FavGuideView(this);
			favGuideView.setInfo(roomInfo);
			parentLayout.addView(favGuideView);
			runDelayed(new FavGuideHideTask(this), 10000L);
			favGuideView.setListener(new FavGuideListener(this));
		}
	}

	final void clearFavState() {
		// Marks the room as not followed locally and redraws the follow and guard buttons.
		roomInfo.isfav = "0";
		updateFavView();
	}

	final void hideWanControls() {
		// With a bottom panel down, the web icon hides if the web panel shows; then game touch
		// state is reset. With a panel up, touch state resets first and the game reset runs only
		// when the web panel shows.
		if (backEnabled) {
			if (roomWebView.isShowing()) {
				bottomIconView.hideWebIcon();
			}
			clearTouchState();
		} else {
			resetTouchState();
			if (roomWebView.isShowing()) {
				bottomIconView.hideWebIcon();
				clearTouchState();
			}
		}
	}

	final void showGameDialog() {
		// The dialog and its listener are created once; the room number is refreshed on every
		// show.
		if (gameDialog == null) {
			gameDialog = new GameDialog(this);
			gameDialog.setListener(new GameDialogListener(this));
		}
		gameDialog.setRoomNumber(roomNumber);
		gameDialog.show();
	}

	private void resetPublisherFlags() {
		// Turns linking off and publishing on when an engine exists.
		if (agoraEngine != null) {
			agoraEngine.setLinkEnabled(false);
			agoraEngine.setPublishEnabled(true);
		}
	}

	final void showWanControls() {
		// Mirror of hideWanControls that shows the web icon instead of hiding it.
		if (backEnabled) {
			if (roomWebView.isShowing()) {
				bottomIconView.showWebIcon();
			}
			clearTouchState();
		} else {
			resetTouchState();
			if (roomWebView.isShowing()) {
				bottomIconView.showWebIcon();
				clearTouchState();
			}
		}
	}

	final void refreshGuiZuList() {
		// Reloads the guizu list for this room when the view exists.
		if (guiZuListView != null) {
			guiZuListView.refreshData(roomNumber);
		}
	}

	/**
	 * pointNameView and avatarView are optional and skipped when absent.
	 */
	private void bindRoomInfo() {
		// Fills the header from TxtCache and roomInfo and redraws the follow buttons. The avatar
		// URL carries update_avatar_time, so a changed avatar gets a new URL.
		TxtCache cache = TxtCache.getCache(getApplication());
		userNumberNameView.setText(cache.usernumber_name);
		if (pointNameView != null) {
			pointNameView.setText(cache.point_name);
		}

		roomNumberTextView.setText(roomNumber);
		nicknameView.setText(roomInfo.nickname);

		updateFavView();
		if (avatarView != null) {
			avatarView.setAvatarUrl(ApiUrls.getAvatarUrl(roomInfo.userid, roomInfo.update_avatar_time));
			avatarView.setVipInfo(roomInfo.vip_vailddate, roomInfo.viplevel);
			avatarView.setGuiZuLevel(roomInfo.guizhu);
			avatarView.setLotId(roomInfo.avatar_frame);
		}
	}

	final void showHongBaoDialog() {
		// Created once with its listener; each show loads the latest hbqInfo.
		if (hongBaoDialog == null) {
			hongBaoDialog = new HongBaoDialog(this);
			hongBaoDialog.setListener(new HongBaoListener(this));
		}
		hongBaoDialog.setInfo(hbqInfo);
		hongBaoDialog.show();
	}

	private void initPublisher() {
		// Takes the engine from the running service when there is one, otherwise from the app-wide
		// instance, then prepares it and sets the preview and push parameters from PushParamCache.
		pushParamCache = PushParamCache.getCache(getApplication());
		if (RoomService.isRunning()) {
			agoraEngine = RoomService.getInstance().getPublisher();
		} else {
			agoraEngine = AgoraController.getInstance(getApplicationContext());
		}

		agoraEngine.prepare();
		agoraEngine.setAppId("YOUR_AGORA_APP_ID");
		setupCameraPreview();
		// The height comes from the width and aspectRatio, which updateGlSurfaceLayout fills in:
		// width 540 with aspectRatio 1.125 gives 540 / 0.5625 = 960.
		agoraEngine.getStreamer().setPreviewResolution(pushParamCache.push_video_w, (int) (pushParamCache.push_video_w / (aspectRatio / 2.0)));
		agoraEngine.getStreamer().setTargetResolution(pushParamCache.push_video_w, (int) (pushParamCache.push_video_w / (aspectRatio / 2.0)));
		agoraEngine.getStreamer().setPreviewFps(pushParamCache.push_video_fps);
		agoraEngine.getStreamer().setTargetFps(pushParamCache.push_video_fps);
		//设置视频码率
		agoraEngine.getStreamer().setVideoKBitrate(pushParamCache.push_video_KBitrate_m, pushParamCache.push_video_KBitrate_h, pushParamCache.push_video_KBitrate_l);
		//音频采样率
		agoraEngine.getStreamer().setAudioSampleRate(44100);
		//音频码率
		agoraEngine.getStreamer().setAudioKBitrate(48);
		agoraEngine.getStreamer().setEncodeMethod(3);
		agoraEngine.getStreamer().setRotateDegrees(0);
		agoraEngine.getStreamer().setIFrameInterval(pushParamCache.push_video_IFrame);
		agoraEngine.getStreamer().setCameraFacing(1);

		// Clears the image, audio and background-music filters so no earlier filter carries over.
		agoraEngine.getStreamer().getImgTexFilterMgt().setFilter((ImgFilterBase) null);
		agoraEngine.getStreamer().getAudioFilterMgt().setFilter((List) null);
		agoraEngine.getStreamer().getBGMAudioFilterMgt().setFilter((List) null);

		// When the service already has the publisher attached, it reattaches itself. Otherwise
		// this activity becomes the streamer's info and error listener and the engine's Agora
		// listener.
		if (RoomService.publisherAttached) {
			if (RoomService.isRunning()) {
				RoomService.getInstance().reattachPublisher();
			}
		} else {
			agoraEngine.getStreamer().setOnInfoListener(this);
			agoraEngine.getStreamer().setOnErrorListener(this);
			agoraEngine.setAgoraListener((AgoraListener) this);
		}

		// Mixing stays off, and the push URL starts as the user's own push address.
		agoraEngine.setMixEnabled(false);
		agoraEngine.getStreamer().setUrl(userCache.push_video_add);//设置推流地址
	}

	private void bindRoomViews() {
		// Sets up the room widgets in dependency order. The chat list is initialised and given its
		// bottom margin before the fly messages and showing-gift area take its top edge, and the
		// engine must exist from initPublisher because the seat views receive its streamer. The
		// guard count from roomInfo is posted once so the counters start filled.
		initRoomViews();
		roomGiftView.attach(this);
		roomGiftView.initRoom(roomInfo, null);

		roomWebView.attach(this, webContainer);
		roomWebView.setRoomInfo(roomInfo);

		roomMsgView.setRoomUerId(roomInfo.userid);
		roomMsgView.init();
		roomMsgView.setMarginBottom(bottomIconView.getViewHeight());
		roomMsgView.setRoomTemMsgs(getRoomTempMsgs());

		flyMsgView.init();
		flyMsgView.setBottomY(roomMsgView.getMsgTop());
		flyMsgView.setTopY((int) DisplayUtil.getViewBottomY(pointLayout));

		showingGiftView.init();
		showingGiftView.setGiftHeight(roomMsgView.getMsgTop());

		serviceRedPackLayout.init();
		redPackLayout.init();
		floatAdvLayout.setActivity(this);

		floatAdvLayout.setAdvList(roomInfo.img_list);

		if (pointTextView != null) {
			pointTextView.setText(roomInfo.totalpoint);
		}

		resetPlayer();
		roomUserListView.refresh();
		roomUserListView.setRoomNumber(roomNumber);
		roomUserListView.loadData();

		if (guiZuListView != null) {
			guiZuListView.setActivity(this);
		}
		if (shouHuListView != null) {
			shouHuListView.setActivity(this);
			shouHuListView.setAnchor(false);
		}
		luxGiftView.init();
		luxGiftView.setAnimOn(userCache.isgift_ani_on);

		if (mixUserListView != null) {
			mixUserListView.setActivity(this);
			mixUserListView.setAnchor(false);
		}

		getRoomUIInfoChangeData().shouhunum = roomInfo.allGuardNum();
		getRoomUIInfoChangeData().post();

		if (pkValueView != null) {
			pkValueView.reset();
		}
		if (dayTaskFloatView != null) {
			dayTaskFloatView.bindActivity(this);
			dayTaskFloatView.loadTask(roomNumber, roomInfo.userid);
		}

		if (pkMuteView != null) {
			pkMuteView.setActivity(this);
		}
		if (dianPingUserView != null) {
			dianPingUserView.setRoomMode(linkMode);
			dianPingUserView.setStreamer((KSYAgoraStreamer) agoraEngine.getStreamer());
			dianPingUserView.setPublisher(agoraEngine);
			dianPingUserView.setVideoContainer(videoContainer);
		}
		if (mettingUserView != null) {
			mettingUserView.setRoomMode(linkMode);
			mettingUserView.setStreamer((KSYAgoraStreamer) agoraEngine.getStreamer());
			mettingUserView.setVideoContainer(videoContainer);
		}
		if (roomProductListView != null) {
			roomProductListView.setActivity(this);
		}
	}


	final boolean isBeautyOn() {
		// Reports beauty as off when no helper exists.
		if (beautyHelper != null) {
			return beautyHelper.isBeautyOn();
		}
		return false;
	}

	private void refreshCover() {
		// Shows the loaded cover on the bottom and second bottom images; a missing or recycled
		// cover starts a background load instead.
		if (coverBitmap != null && !coverBitmap.isRecycled()) {
			if (bottomImage != null) {
				bottomImage.setImageBitmap(coverBitmap);
				bottomImage.setVisibility(View.VISIBLE);
			}
			if (secondBottomImage != null) {
				secondBottomImage.setImageBitmap(coverBitmap);
				secondBottomImage.setVisibility(View.VISIBLE);
			}
		} else {
			loadBackdropCover();
		}
	}

	final boolean anyOverlayOpen() {
		// Wider than anyPanelOpen: it also counts the gift, message and user panels. onPkApply
		// refuses PK requests while it is true.
		return giftPanelShown || msgPanelShown || userPanelShown || gamePanelShown || teamPkRunning
				|| guardPanelShown || rankPanelShown || taskPanelShown || shopPanelShown || chatShown;
	}

	private void restorePlayback() {
		// In a team PK the update key is "left pk right", for example "1001pk1002"; otherwise it
		// is the room number. Only the host gets the key and the mic-on state.
		updatePlayerLayout();
		updateBoardLayout();
		setMicEnabled(false);

		if (anchor) {
			if (isPkActive()) {
				handlePkUpdate(teamPkStartInfo.left_roomnumber + "pk" + teamPkStartInfo.right_roomnumber);
			} else {
				handlePkUpdate(roomNumber);
			}
			bottomIconView.setMicOn(true);
		}
	}

	private boolean anyPanelOpen() {
		// The panels that force startStreaming into its full-frame layouts.
		return gamePanelShown || teamPkRunning
				|| guardPanelShown
				|| rankPanelShown || shopPanelShown
				|| taskPanelShown || chatShown;
	}

	void showInteractDialog() {
		// The dialog and its listener are created once.
		if (interactDialog == null) {
			interactDialog = new InteractDialog(this);
			interactDialog.setListener(new InteractDialogListener(this));
		}
		interactDialog.show();
	}

	private boolean isPkActive() {
		// A team PK counts only when start info exists and its pk_type is 1.
		if (teamPkStartInfo == null) {
			return false;
		}
		return teamPkStartInfo.pk_type == 1;
	}

	/**
	 * Modes 2 and 3 are left untouched. Mode 1 only reveals smallPreviewLayout.
	 */
	private void restoreLayoutForMode() {
		int mode = roomMode;
		if (mode == 1) {
			if (smallPreviewLayout != null) {
				smallPreviewLayout.setVisibility(View.VISIBLE);
			}
		} else if (mode != 2 && mode != 3) {
			showVideoLayers();
			showOverlayLayers();
			refreshCover();
			updatePlayerLayout();
		}
	}

	final boolean isUserViewVisible() {
		// Modes 1 and 2 ask dianPingUserView and mode 3 asks mettingUserView whether this user
		// holds a seat; other modes report false.
		int mode = roomMode;
		if (mode == 2 || mode == 1) {
			return dianPingUserView.hasMic();
		} else if (mode == 3) {
			return mettingUserView.hasMic();
		}
		return false;
	}

	private void refreshBlurBackdrop() {
		// Shows the blurred frame on both bottom images, or starts a background load when it is
		// missing or recycled.
		if (blurBitmap != null && !blurBitmap.isRecycled()) {
			if (bottomImage != null) {
				bottomImage.setImageBitmap(blurBitmap);
				bottomImage.setVisibility(View.VISIBLE);
			}
			if (secondBottomImage != null) {
				secondBottomImage.setImageBitmap(blurBitmap);
				secondBottomImage.setVisibility(View.VISIBLE);
			}
		} else {
			loadBlurBitmap();
		}
	}

	private void restorePlayer() {
		// Link-mic variant of restorePlayback: the blur backdrop returns, the mic is disabled, and
		// only the host gets the room update and mic-on state.
		refreshBlurBackdrop();
		setMicEnabled(false);
		if (anchor) {
			handlePkUpdate(roomNumber);
			bottomIconView.setMicOn(true);
		}
	}

	private void loadCoverBitmap() {
		// These loaders only submit a task to the shared pool; each task class decides where its
		// result goes.
		getExecutorService().submit(new LoadCoverTask(this));
	}

	final void openPrivateRoom() {
		ActivityRouter.getRoute("ROOMPRIVATEACTIVITY").start(this, null);
	}

	private void loadBackdropImage() {
		getExecutorService().submit(new LoadBackdropImageTask(this));
	}

	final void refreshMicWaitUsers() {
		// Admin rights include managers. The wait list comes from whichever seat view exists,
		// falling back to waitUsers from onMicStatusChange.
		if (micWaitUserView != null) {
			micWaitUserView.setAnchor(anchor);
			micWaitUserView.setAdmin(isRoomAdmin() || isManager());
			if (dianPingUserView != null) {
				waitUsers = dianPingUserView.getWaitUses();
			} else if (mettingUserView != null) {
				waitUsers = mettingUserView.getWaitUses();
			}
			micWaitUserView.setWaitUsers(waitUsers);
		}
	}

	private void loadBackdropCover() {
		getExecutorService().submit(new LoadBackdropCoverTask(this));
	}

	final void showMoreFunctionDialog() {
		// The dialog is built once with a mode from roomMode, but setMode runs again before every
		// show with the admin or host choice, so that later value is the one the dialog shows.
		// Video, gift animation and luxury show states are refreshed on each call.
		if (moreFunctionDialog == null) {
			moreFunctionDialog = new MoreFunctionDialog(this);
			moreFunctionDialog.setIsAnchor(false);
			int mode = roomMode;
			if (mode == 2 || mode == 1) {
				moreFunctionDialog.setMode(2);
			} else if (mode == 3) {
				moreFunctionDialog.setMode(4);
			} else {
				moreFunctionDialog.setMode(0);
			}
			moreFunctionDialog.setListener(new MoreFunctionListener(this));
		}
		moreFunctionDialog.setVideoOn(coverHidden);
		moreFunctionDialog.setGiftAniOn(luxGiftView.isGiftAniOn());
		moreFunctionDialog.setLuxShowOn(luxGiftView.isLuxShowOn());

		if (roomMode == 3) {
			moreFunctionDialog.setMode(isRoomAdmin() ? 1 : 0);
		} else {
			moreFunctionDialog.setMode(anchor ? 1 : 0);
		}
		moreFunctionDialog.show();
	}

	private void loadBlurBitmap() {
		getExecutorService().submit(new LoadBlurTask(this));
	}


    private int playerWidth;
    private int profileViewOffset;
    private int muteViewOffset;
    private int videoTop;
    private int pkTop;
    private int pkHeight;
    private RelativeLayout topInfoLayout;
    private int pkStatusHeight;
    private int pkAreaTop;
    private int pkAreaBottom;
    private int pkHalfWidth;
    private TextView followTextView;
    private int pkAreaWidth;
    private boolean mixLayoutOn;
    private ImageView topImage;
    private AnnouncementPopup announcementPopup;
    private RoomInfoPopup infoPopup;
    private View topBarView;
    private RoomShareDialog shareDialog;
    private boolean mettingLayoutOn;
    private RoomOptionDialog optionDialog;
    private RoomDataHelper roomDataHelper;
    private ImageView extraIconView;
    private Bitmap frameBitmap;
    private WebDialog webDialog;
    private Bitmap snapshotBitmap;
    private int serviceReadyCount = 0;
    private boolean roomWebShown = false;
    private boolean fullScreenVideo = true;
    private final int defaultMode = 0;
    private final int switchMode = 0;
    private boolean balanceFree;
    private boolean swipeResolved;
    private boolean swipeUp;
    private boolean swipeLeft;
    private boolean swipeRight;
    private boolean pkStarting;
    private boolean pkEnding;
    private boolean linkMicStarting;
    private boolean linkMicEnding;
    boolean chargeCoverShown;
    private boolean viewsReady;
    private boolean roomInfoReady;
    private boolean initFinished;


    final void showActionDialog() {
        // Created once for the anchor; the target is refreshed on every show.
        if (actionDialog == null) {
            actionDialog = new RoomActionDialog(this);
            actionDialog.setUserId(roomInfo.userid);
        }
        actionDialog.setTarget(getActionTarget());
        actionDialog.show();
    }

    private void loadBottomBitmap() {
        getExecutorService().submit(new BottomBitmapTask(this));
    }

    private void showWebDialog() {
        // One web dialog is created on first use and reused.
        if (webDialog == null) {
            webDialog = new WebDialog(this);
        }
        webDialog.show();
    }

    private void loadTopBitmap() {
        getExecutorService().submit(new TopBitmapTask(this));
    }

    final void refreshRoomState() {
        // Refreshes the header from roomInfo; both arguments are ignored on the way to
        // bindRoomInfo.
        updateRoom(null, null);
    }

    private void loadBlurBitmapAsync() {
        getExecutorService().submit(new BlurBitmapTask(this));
    }

    private void applyPendingBitmaps() {
        // Acts only when the anchor-leave bitmap is loaded. The bottom image prefers pendingBitmap
        // and the top image prefers backgroundBitmap, each falling back to the anchor-leave
        // bitmap. Without it, the top bitmap loader starts instead.
        if (anchorLeaveBitmap != null && !anchorLeaveBitmap.isRecycled()) {
            if (bottomImage != null) {
                if (pendingBitmap != null && !pendingBitmap.isRecycled()) {
                    bottomImage.setImageBitmap(pendingBitmap);
                } else {
                    bottomImage.setImageBitmap(anchorLeaveBitmap);
                }
                bottomImage.setVisibility(View.VISIBLE);
            }
            if (topImage != null) {
                if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
                    topImage.setImageBitmap(backgroundBitmap);
                } else {
                    topImage.setImageBitmap(anchorLeaveBitmap);
                }
                topImage.setVisibility(View.VISIBLE);
            }
        } else {
            loadTopBitmap();
        }
    }

    // ---------------------------------------------------------------
    // Swipe direction detection from the recorded touch points
    // ---------------------------------------------------------------
    private void resolveSwipeDirection() {
        // Chooses one direction from the first to the last point. Movement under 10 pixels on both
        // axes decides nothing yet. The larger axis wins and ties go vertical: dx 30 and dy -30
        // give swipeUp, dx -60 and dy 20 give swipeLeft. A negative dy means upward.
        if (!swipeResolved) {
            swipeLeft = false;
            swipeRight = false;
            swipeUp = false;
            swipeDown = false;
            if (touchList != null && touchList.size() >= 2) {
                float dx = touchList.get(touchList.size() - 1).x - touchList.get(0).x;
                float dy = touchList.get(touchList.size() - 1).y - touchList.get(0).y;
                // moves shorter than 10px on both axes are ignored
                if (!(Math.abs(dx) < 10 && Math.abs(dy) < 10)) {
                    if (dx == 0 && dy != 0) {
                        if (dy < 0) {
                            swipeDown = false;
                            swipeUp = true;
                            swipeLeft = false;
                            swipeRight = false;
                        } else {
                            // swipeDown is set only by a downward swipe.
                            swipeDown = true;
                            swipeUp = false;
                            swipeLeft = false;
                            swipeRight = false;
                        }
                    } else if (dx != 0 && dy == 0) {
                        if (dx < 0) {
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
                    } else if (dx != 0 && dy != 0) {
                        if (Math.abs(dx) > Math.abs(dy)) {
                            if (dx < 0) {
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
                            if (dy < 0) {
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
                    swipeResolved = true;
                }
            }
        }
    }

    private void layoutRoomViews() {
        // Gives the PK bar its video area, shows the pending images and the mute button, lays out
        // the player, and refreshes once more after 500 ms.
        pkValueView.setVideoArea(pkTop, pkHeight);
        pkValueView.setStatusHeight(pkStatusHeight);
        applyPendingBitmaps();
        if (pkMuteView != null) {
            pkMuteView.setVisibility(View.VISIBLE);
        }
        updatePlayerLayout();
        runDelayed(new LayoutRefreshTask(this), 500L);
    }

    // ---------------------------------------------------------------
    // Favorite / follow UI update
    // ---------------------------------------------------------------
    private void updateFavViews() {
        // A followed room hides the follow button and shows the guard button only to non-guards.
        // An unfollowed room shows the follow button and hides the guard button.
        if (roomInfo.isFav()) {
            if (followTextView != null) followTextView.setVisibility(View.GONE);
            if (anchorShouHuView != null) {
                if (roomInfo.isGuard) {
                    anchorShouHuView.setVisibility(View.GONE);
                } else {
                    anchorShouHuView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (followTextView != null) followTextView.setVisibility(View.VISIBLE);
            if (anchorShouHuView != null) anchorShouHuView.setVisibility(View.INVISIBLE);
        }
    }

    // ---------------------------------------------------------------
    // Video surface layout
    // ---------------------------------------------------------------
    private void updateVideoLayout() {
        // Computes the boxed video geometry once, while playerWidth or videoHeight is still 0;
        // audio modes return at once. The values first derived from playerTop are recomputed from
        // videoTop, and those are the ones kept. With a width of 1080, aspectRatio 1.5 and
        // videoTop 200: videoHeight 720, bottomOffset 960, playerTop 200 + 120 = 320,
        // gameCountdown 1160, and on a 1920 screen the bottom image gets 760.
        if (roomMode == 1 || roomMode == 2 || roomMode == 3) return;

        if (playerWidth == 0 || videoHeight == 0) {
            playerWidth = DisplayUtil.getDisplayMetrics(this).widthPixels;
            videoHeight = (int) (playerWidth / aspectRatio);
            if (pkValueView.isPkShowing()) {
                playerTop = (ScreenCache.getCache(getApplication()).screenHeight - videoHeight) / 2;
            } else {
                if (topBarView != null) {
                    playerTop = (int) DisplayUtil.getViewBottomY(topBarView);
                } else {
                    playerTop = (int) DisplayUtil.getViewBottomY(shouHuIconView);
                }
            }
            profileViewOffset = playerTop + profileView.getHeight() - ScreenCache.getCache(App.getApp()).screenHeight;
            gameCountdown = playerTop + videoHeight;
            if (pkMuteView != null) {
                muteViewOffset = playerTop + pkMuteView.getHeight() - ScreenCache.getCache(App.getApp()).screenHeight;
            }

            if (topBarView != null) {
                videoTop = (int) DisplayUtil.getViewBottomY(topBarView);
            } else {
                videoTop = (int) DisplayUtil.getViewBottomY(pointLayout) + 10;
            }
            bottomOffset = (int) (playerWidth / 1.125f);
            playerTop = videoTop - (videoHeight - bottomOffset) / 2;
            profileViewOffset = videoTop + profileView.getHeight() - ScreenCache.getCache(App.getApp()).screenHeight;
            gameCountdown = videoTop + bottomOffset;
            if (pkMuteView != null) {
                muteViewOffset = videoTop + pkMuteView.getHeight() - ScreenCache.getCache(App.getApp()).screenHeight;
            }
            if (topImage != null) {
                ViewGroup.LayoutParams lp = topImage.getLayoutParams();
                lp.height = videoTop;
            }
            if (bottomImage != null) {
                ViewGroup.LayoutParams lp = bottomImage.getLayoutParams();
                lp.height = ScreenCache.getCache(App.getApp()).screenHeight - videoTop - bottomOffset;
            }
        }
        // The mute and profile offsets are applied on every call, even when the geometry was
        // already computed.
        if (pkMuteView != null) {
            pkMuteView.setTranslationY(muteViewOffset);
            pkMuteView.setTranslationX(playerWidth / 2);
        }
        profileView.setTranslationY(profileViewOffset);
    }

    // ---------------------------------------------------------------
    // Room web view
    // ---------------------------------------------------------------
    private void updateRoomWebView() {
        // With the game open, only the web controls hide. Otherwise the web panel switches to the
        // PK bottom page, built from the room number and token with its fixed height, and the game
        // URL is cleared.
        if (roomWebView.isGameOpen()) {
            hideWanControls();
        } else {
            roomWebView.setPkValueView(pkValueView);
            RoomInfo info = roomInfo;
            info.game_url = "";
            info.bottom_url = RoomWebRL.getPKYuYanJiaUrl(roomNumber, userCache.token);
            roomInfo.bottom_url_height = RoomWebRL.getPKYuYanJiaHeight();
            roomWebView.setRoomInfo(roomInfo);
        }
    }

    private void restorePlaybackIfNeeded() {
        // Restores playback only while a PK is active, starting or ending.
        if (pkActive || pkStarting || pkEnding) {
            restorePlayback();
        }
    }

    private void computeBounds() {
        // The PK area spans from videoTop down by bottomOffset across the full width. With
        // videoTop 200 and bottomOffset 960 on a 1080-pixel screen it covers 200 to 1160, with a
        // half width of 540.
        pkAreaTop = pkTop = videoTop;
        pkAreaBottom = (pkHeight = bottomOffset) + pkAreaTop;
        pkStatusHeight = pkHeight;
        int screenWidth = DisplayUtil.getDisplayMetrics(this).widthPixels;
        pkHalfWidth = screenWidth / 2;
        pkAreaWidth = screenWidth;
    }

    private void openRoomRank() {
        // Mode 1 rooms open no rank screen.
        if (roomMode != 1) {
            Intent intent = new Intent();
            intent.putExtra("USERID", roomInfo.userid);
            intent.putExtra("ROOMNUMBER", roomNumber);
            intent.putExtra("HIDETOTALRANK", roomInfo.isHideTotalRank());
            ActivityRouter.getRoute("ROOMRANKACTIVITY").start(this, intent);
        }
    }

    private void restorePlayerIfNeeded() {
        // Restores the player only while link mic is on, starting or ending.
        if (linkMicOn || linkMicStarting || linkMicEnding) {
            restorePlayer();
        }
    }

    private void updateGlSurfaceLayout() {
        // On the first call, aspectRatio is chosen by whether the screen shape is nearer 3:4 or
        // 9:16: 1080 by 1920 gives 1.125, and 1080 by 1600 gives 1.5. The surface is then sized to
        // cover the screen at half that ratio and centred: 1080 by 2340 gives a width of 1316
        // shifted left 118, and offsetY becomes half the resulting height.
        int screenW = DisplayUtil.getDisplayMetrics(this).widthPixels;
        int screenH = ScreenCache.getCache(getApplication()).screenHeight;
        if (aspectRatio == 0) {
            // pick the ratio for the screen shape closest to 3:4 or 9:16
            float ratio = (float) screenW / screenH;
            float diffA = Math.abs(0.75f - ratio);
            float diffB = Math.abs(0.5625f - ratio);
            if (diffA > diffB) {
                aspectRatio = 1.125;
            } else {
                aspectRatio = 1.5;
            }
        }
        if (glSurfaceView == null) return;

        glSurfaceView.setTranslationY(0);
        glSurfaceView.setTranslationX(0);

        double half = aspectRatio / 2;
        int renderW = (int) (screenH * half);
        if (renderW < screenW) {
            int renderH = (int) (screenW / half);
            glSurfaceView.setTranslationY(-(renderH - screenH) / 2);
            screenH = renderH;
        } else {
            glSurfaceView.setTranslationX(-(renderW - screenW) / 2);
            screenW = renderW;
        }
        ViewGroup.LayoutParams params = glSurfaceView.getLayoutParams();
        params.width = screenW;
        params.height = screenH;
        offsetY = screenH / 2;
        glSurfaceView.setLayoutParams(params);
    }

    private void configureAgoraPreview() {
        // Remote video fills the frame and local shrinks to 0.01, with render mode 1.
        agoraEngine.setLocalVideoRegion(0f, 0f, 0.01f, 0.01f, 0);
        agoraEngine.setRemoteVideoRegion(0f, 0f, 1f, 1f, 0);
        agoraEngine.setRenderMode(1);
    }

    private void updatePlayerLayout() {
        // Any PK, link, mix, metting or chat state boxes the player at playerTop with the computed
        // size. Otherwise the player fills the screen, or, when fullScreenVideo is off, it is
        // fitted to the video's own width-to-height ratio.
        if (mixLayoutOn || mettingLayoutOn || teamPkRunning || pkActive || pkStarting || pkEnding || linkMicOn || linkMicStarting || linkMicEnding || chatShown) {
            updateVideoLayout();
            computeBounds();
            ViewGroup.LayoutParams layoutParams1 = playerView.getLayoutParams();
            layoutParams1.width = playerWidth;
            layoutParams1.height = videoHeight;
            playerView.setLayoutParams(layoutParams1);
            playerView.setTranslationY(playerTop);
            playerView.setVideoScalingMode(2);
        } else {
            if (fullScreenVideo) {
                playerView.setTranslationY(0);
                ViewGroup.LayoutParams layoutParams1 = playerView.getLayoutParams();
                layoutParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams1.height = ViewGroup.LayoutParams.MATCH_PARENT;
                playerView.setLayoutParams(layoutParams1);
                playerView.setVideoScalingMode(2);
            } else {
                videoContainer.setVisibility(View.INVISIBLE);
                updateVideoLayout();
                ViewGroup.LayoutParams layoutParams1 = playerView.getLayoutParams();
                // Before the video size is known, the ratio is infinite or undefined and the
                // computed height becomes 0.
                float ratio = (float) playerView.getVideoWidth() / playerView.getVideoHeight();
                layoutParams1.width = playerWidth;
                layoutParams1.height = (int) (playerWidth / ratio);
                playerView.setLayoutParams(layoutParams1);
                playerView.setTranslationY(playerTop);
                playerView.setVideoScalingMode(1);
            }
        }
    }

    private void updateAgoraState() {
        // The host publishes and everyone else joins as audience; the preview is turned off in
        // both cases.
        AgoraController engine = agoraEngine;
        if (engine != null) {
            if (anchor) {
                engine.setAudience(false);
            } else {
                engine.setAudience(true);
            }
            agoraEngine.setPreviewEnabled(false);
        }
    }

    // ---------------------------------------------------------------
    // Announcement display
    // ---------------------------------------------------------------
    private void showRoomAnnouncement() {
        // Mode 1 shows the announcement, mode 3 the room intro, and other modes a blank text. The
        // popup needs contentView and is sized to its width when first created.
        String content;
        if (roomMode == 1) {
            if (!StringUtil.isEmptyOrNull(roomInfo.room_ann)) {
                content = roomInfo.room_ann;
            } else {
                content = "  ";
            }
        } else if (roomMode == 3) {
            if (!StringUtil.isEmptyOrNull(roomInfo.room_intro)) {
                content = roomInfo.room_intro;
            } else {
                content = "  ";
            }
        } else {
            content = "  ";
        }

        int widthRef = 0;
        View viewRef = null;
        if (contentView != null) {
            widthRef = contentView.getWidth();
            viewRef = contentView;
        }
        if (viewRef == null) return;
        if (announcementPopup == null) {
            announcementPopup = new AnnouncementPopup(this, widthRef);
        }
        announcementPopup.setContent(content);
        announcementPopup.showAt(viewRef, 0, 0, 1);
    }

    private void postVideoCoverChange() {
        // Posted only after onVideoCover has confirmed the covers list isn't empty.
        if (videoCoverChangeData == null) {
            videoCoverChangeData = new VideoCoverChangeData();
        }
        EventBus.getDefault().post(videoCoverChangeData);
    }

    final void showRoomViews() {
        // Shows the same chrome hideOverlays hides, and additionally lays out the host badge.
        topInfoLayout.setVisibility(View.VISIBLE);
        shouHuIconView.setVisibility(View.VISIBLE);
        guiZuIconView.setVisibility(View.VISIBLE);
        roomUserListView.setVisibility(View.VISIBLE);
        bottomIconView.showIcons();
        roomMsgView.setVisibility(View.VISIBLE);
        closeView.setVisibility(View.VISIBLE);
        roomNumberLayout.setVisibility(View.VISIBLE);
        if (renQiLayout != null) {
            renQiLayout.setVisibility(View.VISIBLE);
        }
        floatAdvLayout.setVisibility(View.VISIBLE);
        pointLayout.setVisibility(View.VISIBLE);
        updateUserIconVisibility();
        if (dayTaskFloatView != null) {
            dayTaskFloatView.setVisibility(View.VISIBLE);
        }
        if (shouHuLayout != null) {
            shouHuLayout.setVisibility(View.VISIBLE);
        }
    }

    final void hideRoomEdit() {
        // Hides the edit box only when it is showing.
        if (roomEditView.isShowing()) {
            roomEditView.hide();
        }
    }

    final void showCoverBitmap() {
        // The cover goes into the mall button's image; without it the blur loader starts.
        if (coverBitmap != null) {
            mallView.setImageBitmap(coverBitmap);
        } else {
            loadBlurBitmapAsync();
        }
    }

    final void pushEditText() {
        // Binds the room edit view's text field to the input controller once that controller
        // exists.
        if (editDialog != null) {
            editDialog.bindEditText(roomEditView.getEt_content());
        }
    }

    private void onRoomServiceReady() {
        // with a running service, only start it again from the second call on
        if (RoomService.isRunning()) {
            serviceReadyCount++;
            if (serviceReadyCount > 1) {
                initRoomService();
            }
        } else {
            initRoomService();
        }
    }

    final void showShareDialog() {
        // Mode 1 rooms offer no sharing; elsewhere the dialog and its listener are created once.
        if (roomMode == 1) {
            return;
        }
        if (shareDialog == null) {
            shareDialog = new RoomShareDialog(this);
            shareDialog.setListener(new ShareDialogListener(this));
        }
        shareDialog.show();
    }

    final void showAdminList() {
        // Starts loading the admin list and tells the admin view to refresh.
        adminHelper.loadAdminList(adminHelperContext, roomNumber);
        adminUserView.refreshAdminList(false);
    }

    final void showCoverImage() {
        // Shows the charge cover at full opacity. The animation is cleared and alpha reset first
        // so an earlier fade-out can't hide it.
        chargeCoverShown = true;
        ImageLoader.clearImage(coverImageView);
        ImageLoader.loadDrawable(this, coverImageView, com.bratetix.commonapp.R.drawable.shoufei_cover);
        coverImageView.clearAnimation();
        coverImageView.setAlpha(1f);
        coverImageView.setVisibility(View.VISIBLE);
    }

    final void showBlackUsers() {
        // Loads this room's black list into the black list view.
        blackUserView.setActivity(this);
        blackUserView.setRoomNumber(roomNumber);
        blackUserView.loadBlackList();
    }

    final void refreshShouHuList() {
        // Reloads the guard list for this room when the view exists.
        if (shouHuListView != null) {
            shouHuListView.loadShouHuList(roomNumber);
        }
    }

    private void tryFinishInit() {
        // Needs both the inflated page and the room info, whichever arrives last triggers it, and
        // initFinished keeps it to one run. Views are found before the header is filled and
        // listeners bound, and only then does the room service start.
        if (viewsReady && roomInfoReady) {
            if (!initFinished) {
                initFinished = true;
                initLayout(parentLayout);

                initBaseViews(parentLayout);
                bindRoomInfo();
                bindListeners();
                if (luxGiftView != null) {
                    luxGiftView.onResume();
                }
                onRoomServiceReady();
            }
        }
    }

    final void showChouJiangGame() {
        // Starts the lottery game for this room when the view exists.
        if (lotteryWebView != null) {
            lotteryWebView.startGame(this, roomNumber);
        }
    }

    private void showRoomMenu() {
        // The menu dialog and its listener are created once.
        if (bottomDialog == null) {
            bottomDialog = new RoomMenuDialog(this);
            bottomDialog.setListener(new RoomMenuListener(this));
        }
        bottomDialog.show();
    }

    private void stopIfNotLiving() {
        // A room that isn't live stops the push; without roomInfo nothing happens.
        if (roomInfo != null) {
            if (!roomInfo.isLiving()) {
                onStreamStop();
            }
        }
    }

    final void hideChouJiangGame() {
        // Stops the lottery game for this room when the view exists.
        if (lotteryWebView != null) {
            lotteryWebView.stopGame(this, roomNumber);
        }
    }

    private void showLikeRank() {
        // The rank dialog and its listener are created once.
        if (likeRankDialog == null) {
            likeRankDialog = new LikeRankDialog(this);
            likeRankDialog.setListener(new LikeRankListener(this));
        }
        likeRankDialog.show();
    }

    private void releaseStreamer() {
        // While streaming, the streamer first repeats its last frame, then pauses and stops the
        // preview. Hosts also pause the running and bound room services.
        if (agoraEngine != null && agoraEngine.isStreaming()) {
            agoraEngine.getStreamer().setEnableRepeatLastFrame(true);
            agoraEngine.getStreamer().onPause();
            agoraEngine.getStreamer().stopCameraPreview();
        }
        if (anchor) {
            if (RoomService.isRunning()) {
                RoomService.getInstance().pause();
            }
            if (roomService != null) {
                roomService.pause();
            }
        }
    }








    private TextView haoMaPreView;
    private ImageView pushAboveTopView;
    private TextView viewNumTextView;
    private View pkValueTopView;


    private RelativeLayout roomViewLayout;

    long panelAnimDuration;
    private View v_roomprofile_base;
    private boolean roomViewSlidOut;
    boolean webViewSlidOut;
    private float flingThreshold;
    /**
     * Moves the bottom panel by a drag offset while a panel is down. The game panel moves when the
     * game tab is selected and the gift panel otherwise; the bottom bar and chat follow only when
     * that panel is inline.
     */
    private void movePanels(float rate) {
        if (roomWebView.hasBottomView()) {
            if (backEnabled) {
                if (bottomIconView.isGameSelected()) {
                    if (roomWebView.isGameInline()) {
                        bottomIconView.setOffset(rate);
                        roomMsgView.setOffset(rate);
                    }
                    roomWebView.setGameOffset(roomWebView.getGameHeight() + rate);
                } else if (bottomIconView.isGiftSelected()) {
                    if (roomGiftView.isInline()) {
                        bottomIconView.setOffset(rate);
                        roomMsgView.setOffset(rate);
                    }
                    roomGiftView.setOffset(roomGiftView.getViewHeight() + rate);
                }
            }
        } else if (roomWebView.isRightWeb()) {
            if (backEnabled) {
                if (roomGiftView.isInline()) {
                    bottomIconView.setOffset(rate);
                    roomMsgView.setOffset(rate);
                }
                roomGiftView.setOffset(roomGiftView.getViewHeight() + rate);
            }
        } else if (roomWebView.isGameClosed()) {
            if (backEnabled) {
                if (roomGiftView.isInline()) {
                    bottomIconView.setOffset(rate);
                    roomMsgView.setOffset(rate);
                }
                roomGiftView.setOffset(roomGiftView.getViewHeight() + rate);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseBitmapData(PkExtraBmData data) {
        // The PK extra image closed: both side image pairs are emptied and hidden.
        hidePkExtraBitmap();
    }

    private void setPagerScrollable(boolean scrollable) {
        // Lets other code lock or unlock vertical room switching.
        if (verticalViewPager != null) {
            verticalViewPager.setCanScroll(scrollable);
        }
    }

    private void updateUserCard(String userid, String usernumber, boolean isMic) {
        // Needs a userid or a user number. With a userid the anchor check compares ids, otherwise
        // it compares numbers; the card is always marked as not an audio room.
        if (StringUtil.isEmptyOrNull(userid) && StringUtil.isEmptyOrNull(usernumber)) {
            return;
        }
        userCardView.setUserId(userid);
        userCardView.setUserNumber(usernumber);
        userCardView.setIsMicUser(isMic);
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

    private void dragPanels(float rate) {
        // Slides the room layer, and with a bottom web view the web layer too, by the drag offset.
        // Layers already slid out stay where they are; for a right-side web, the web moves first
        // and the room layer only after the web has slid out.
        if (roomWebView.hasBottomView()) {
            if (!roomViewSlidOut) {
                moveRoomViewX(rate);
                roomWebView.setWebTranslationX(rate);
            }
        } else if (roomWebView.isRightWeb()) {
            if (!webViewSlidOut) {
                roomWebView.setWebTranslationX(rate);
            } else if (!roomViewSlidOut) {
                moveRoomViewX(rate);
            }
        } else if (roomWebView.isGameClosed()) {
            if (!roomViewSlidOut) {
                moveRoomViewX(rate);
            }
        }
    }


    /**
     * Reuses the caller's intent and its extras, only retargeting it to this class; a null intent
     * gets a plain one.
     */
    public static void start(Context context, Intent serviceIntent) {
        if (serviceIntent == null) {
            serviceIntent = new Intent(context, FullScreenPullActivity.class);
        } else {
            serviceIntent.setClass(context, FullScreenPullActivity.class);
        }
        context.startActivity(serviceIntent);
    }


    final void showUserCard(String userid, String usernumber) {
        updateUserCard(userid, usernumber, false);
    }

    /**
     * Drag back toward the resting position, measured from the slid-out position, which is the
     * width of touchView. With width 1080 and rate -300 the views are placed at 780.
     */
    private void dragPanelsRight(float rate) {
        if (roomWebView.hasBottomView()) {
            if (roomViewSlidOut) {
                moveRoomViewX(touchView.getWidth() + rate);
                roomWebView.setWebTranslationX(touchView.getWidth() + rate);
            }
        } else if (roomWebView.isRightWeb()) {
            if (roomViewSlidOut) {
                moveRoomViewX(touchView.getWidth() + rate);
            } else if (webViewSlidOut) {
                roomWebView.setWebTranslationX(touchView.getWidth() + rate);
            }
        } else if (roomWebView.isGameClosed()) {
            if (roomViewSlidOut) {
                moveRoomViewX(touchView.getWidth() + rate);
            }
        }
    }


    private void bindLiveFrame(FrameLayout frame) {
        // Finds the room views in the inflated page. h5BoardView, mallView and roomProductListView
        // are looked up on the activity's window instead of parentLayout.
        parentLayout = frame;
        videoContainer = parentLayout.findViewById(R.id.glViewFL);
        playerView = parentLayout.findViewById(R.id.vv_live);
        coverImageView = parentLayout.findViewById(R.id.iv_cover);
        closeView = parentLayout.findViewById(R.id.iv_close);

        roomNumberTextView = parentLayout.findViewById(R.id.tv_roomnumber);
        viewNumTextView = parentLayout.findViewById(R.id.tv_viewnum);
        haoMaPreView = parentLayout.findViewById(R.id.tv_haomapre);
        roomGiftView = parentLayout.findViewById(R.id.roomgiftRL);
        bottomIconView = parentLayout.findViewById(R.id.bottomIconView);
        roomEditView = parentLayout.findViewById(R.id.roomEditView);
        editParentView = parentLayout.findViewById(R.id.editParentView);
        roomWebView = parentLayout.findViewById(R.id.roomWebRL);
        roomViewLayout = parentLayout.findViewById(R.id.roomviewRL);
        touchView = parentLayout.findViewById(R.id.touchView);
        periscopeLayout = parentLayout.findViewById(R.id.heartPL);
        roomMsgView = parentLayout.findViewById(R.id.roomMsgRL);

        roomNumberLayout = parentLayout.findViewById(R.id.roomnumberLL);
        renQiLayout = parentLayout.findViewById(R.id.renqiLL);

        flyMsgView = parentLayout.findViewById(R.id.roomFlyMsgFL);
        showingGiftView = parentLayout.findViewById(R.id.showingGiftRL);
        luxGiftView = parentLayout.findViewById(R.id.luxGiftView);
        contentLayout = parentLayout.findViewById(R.id.parentRL);
        userCardView = parentLayout.findViewById(R.id.userCardRL);
        adminUserView = parentLayout.findViewById(R.id.adminUserRL);
        blackUserView = parentLayout.findViewById(R.id.blackUserRL);
        redPackLayout = parentLayout.findViewById(R.id.redpackFL);
        serviceRedPackLayout = parentLayout.findViewById(R.id.serviceredpackFL);
        faHongBaoView = parentLayout.findViewById(R.id.faHongBaoRL);
        floatAdvLayout = parentLayout.findViewById(R.id.floatAdvFL);
        pointLayout = parentLayout.findViewById(R.id.pointLL);
        shouHuLayout = parentLayout.findViewById(R.id.shouhuLL);
        shouHuNumView = parentLayout.findViewById(R.id.tv_shouhunum);
        pointTextView = parentLayout.findViewById(R.id.tv_point);
        pointNameView = parentLayout.findViewById(R.id.tv_pointname);
        infoRelativeLayout = parentLayout.findViewById(R.id.anchorRL);
        nicknameView = parentLayout.findViewById(R.id.tv_anchorname);
        followStatusView = parentLayout.findViewById(R.id.tv_anchor_follow_status);
        anchorShouHuView = parentLayout.findViewById(R.id.tv_anchor_shouhu);
        avatarView = parentLayout.findViewById(R.id.avatarAnchor);
        roomUserListView = parentLayout.findViewById(R.id.roomUserListRL);
        guiZuIconView = parentLayout.findViewById(R.id.guizuIconView);
        guiZuListView = parentLayout.findViewById(R.id.guizuListView);
        shouHuIconView = parentLayout.findViewById(R.id.shouhuIconView);
        shouHuListView = parentLayout.findViewById(R.id.shouhuListView);
        videoCloseView = parentLayout.findViewById(R.id.videoCloseView);
        videoPauseView = parentLayout.findViewById(R.id.videoPauseView);
        roomCloseView = parentLayout.findViewById(R.id.roomCloseView);
        backgroundImageView = parentLayout.findViewById(R.id.iv_screenbg);
        pkValueView = parentLayout.findViewById(R.id.pkValueView);
        duanKaiView = parentLayout.findViewById(R.id.tv_duankai);

        pathImageTouchView = parentLayout.findViewById(R.id.pathImageTouchView);

        wanListView = parentLayout.findViewById(R.id.wanListView);

        pushAboveTopView = parentLayout.findViewById(R.id.iv_push_above_top);
        bottomImage = parentLayout.findViewById(R.id.iv_push_above_bottom);
        mixUserListView = parentLayout.findViewById(R.id.mixuserListView);
        pkValueTopView = parentLayout.findViewById(R.id.v_pkv_topy);
        micWaitUserView = parentLayout.findViewById(R.id.micWaitUserRL);
        dayTaskFloatView = parentLayout.findViewById(R.id.dayTaskView);
        lotteryWebView = parentLayout.findViewById(R.id.choujiangView);
        h5BoardView = findViewById(R.id.h5BoardView);
        pkMuteView = parentLayout.findViewById(R.id.pkMuteView);
        smallPreviewLayout = parentLayout.findViewById(R.id.smallPreviewRL);

        profileView = parentLayout.findViewById(R.id.iv_profile);
        boardShareView = parentLayout.findViewById(R.id.iv_boardshare);
        fileShareView = parentLayout.findViewById(R.id.iv_fileshare);
        v_roomprofile_base = parentLayout.findViewById(R.id.v_roomprofile_base);
        dianPingUserView = parentLayout.findViewById(R.id.dianpingUsersViewFull1v4);
        mettingUserView = parentLayout.findViewById(R.id.mettingUsersView);
        mallView = findViewById(R.id.iv_ys_mall);
        roomProductListView = findViewById(R.id.roomProductListView);
    }

    /**
     * Decides on release whether a bottom panel drops or stays open. A leftward horizontal fling
     * at or beyond flingThreshold keeps it open, and any downward step in the points drops it.
     * Otherwise the velocity ratio decides: xVel -90 and yVel 20 give -4.5, which is below -3, so
     * the panel stays. Without velocities and points it stays open.
     */
    final void settlePanels(float xVel, float yVel, ArrayList<Touch> velocityTrackerList) {
        // Decide from the fling whether the panel goes back down or stays open
        boolean needscrollDown = false;
        if (xVel == 0 && yVel == 0 && velocityTrackerList == null) {
            needscrollDown = false;
        } else {
            if (xVel <= -flingThreshold) {
                needscrollDown = false;
            } else {
                boolean needscrollUP = false;
                for (int i = 1; i < velocityTrackerList.size(); i++) {
                    if (velocityTrackerList.get(i).y > velocityTrackerList.get(i - 1).y) {
                        needscrollUP = true;
                    }
                }
                if (needscrollUP) {
                    needscrollDown = true;
                } else {
                    double xrate = (double) xVel / yVel;
                    if (xrate < -3) {
                        needscrollDown = false;
                    } else {
                        needscrollDown = true;
                    }
                }
            }
        }
        // Dropping animates the panel back to its height and returns the bottom bar and chat to 0
        // or shows them again.
        if (needscrollDown) {
            if (roomWebView.hasBottomView()) {
                if (backEnabled) {
                    if (bottomIconView.isGameSelected()) {
                        if (roomWebView.isGameInline()) {
                            bottomIconView.animateOffset(0, panelAnimDuration);
                            roomMsgView.animateOffset(0, panelAnimDuration);
                        } else {
                            bottomIconView.setVisibility(View.VISIBLE);
                            roomMsgView.setVisibility(View.VISIBLE);
                        }
                        roomWebView.animateGameOffset(roomWebView.getGameHeight(), panelAnimDuration);
                    } else if (bottomIconView.isGiftSelected()) {
                        if (roomGiftView.isInline()) {
                            bottomIconView.animateOffset(0, panelAnimDuration);
                            roomMsgView.animateOffset(0, panelAnimDuration);
                        } else {
                            bottomIconView.setVisibility(View.VISIBLE);
                            roomMsgView.setVisibility(View.VISIBLE);
                        }
                        roomGiftView.animateOffset(roomGiftView.getViewHeight(), panelAnimDuration);
                    }
                }
            } else if (roomWebView.isRightWeb()) {
                if (backEnabled) {
                    if (roomGiftView.isInline()) {
                        bottomIconView.animateOffset(0, panelAnimDuration);
                        roomMsgView.animateOffset(0, panelAnimDuration);
                    } else {
                        bottomIconView.setVisibility(View.VISIBLE);
                        roomMsgView.setVisibility(View.VISIBLE);
                    }
                    roomGiftView.animateOffset(roomGiftView.getViewHeight(), panelAnimDuration);
                }
            } else if (roomWebView.isGameClosed()) {
                if (backEnabled) {
                    if (roomGiftView.isInline()) {
                        bottomIconView.animateOffset(0, panelAnimDuration);
                        roomMsgView.animateOffset(0, panelAnimDuration);
                    } else {
                        bottomIconView.setVisibility(View.VISIBLE);
                        roomMsgView.setVisibility(View.VISIBLE);
                    }
                    roomGiftView.animateOffset(roomGiftView.getViewHeight(), panelAnimDuration);
                }
            }
        } else {
            // Opening targets the anchor for gifts when no receiver is chosen, slides the panel to
            // 0, lifts the bar and chat by the panel height (or hides them) and clears
            // backEnabled.
            if (StringUtil.isEmptyOrNull(roomGiftView.getToId())) {
                roomGiftView.setToUser(roomInfo.userid, roomInfo.nickname);
            }
            if (roomWebView.hasBottomView()) {
                if (backEnabled) {
                    if (bottomIconView.isGameSelected()) {
                        if (roomWebView.isGameInline()) {
                            bottomIconView.animateOffset(-roomWebView.getGameHeight(), panelAnimDuration);
                            roomMsgView.animateOffset(-roomWebView.getGameHeight(), panelAnimDuration);
                        } else {
                            bottomIconView.setVisibility(View.INVISIBLE);
                            roomMsgView.setVisibility(View.INVISIBLE);
                        }
                        roomWebView.animateGameOffset(0, panelAnimDuration);
                        backEnabled = false;
                    } else if (bottomIconView.isGiftSelected()) {
                        if (roomGiftView.isInline()) {
                            bottomIconView.animateOffset(-roomGiftView.getViewHeight(), panelAnimDuration);
                            roomMsgView.animateOffset(-roomGiftView.getViewHeight(), panelAnimDuration);
                        } else {
                            bottomIconView.setVisibility(View.INVISIBLE);
                            roomMsgView.setVisibility(View.INVISIBLE);
                        }
                        roomGiftView.animateOffset(0, panelAnimDuration);
                        backEnabled = false;
                    }
                }
            } else if (roomWebView.isRightWeb()) {
                if (backEnabled) {
                    if (roomGiftView.isInline()) {
                        bottomIconView.animateOffset(-roomGiftView.getViewHeight(), panelAnimDuration);
                        roomMsgView.animateOffset(-roomGiftView.getViewHeight(), panelAnimDuration);
                    } else {
                        bottomIconView.setVisibility(View.INVISIBLE);
                        roomMsgView.setVisibility(View.INVISIBLE);
                    }
                    roomGiftView.animateOffset(0, panelAnimDuration);
                    backEnabled = false;
                }
            } else if (roomWebView.isGameClosed()) {
                if (backEnabled) {
                    if (roomGiftView.isInline()) {
                        bottomIconView.animateOffset(-roomGiftView.getViewHeight(), panelAnimDuration);
                        roomMsgView.animateOffset(-roomGiftView.getViewHeight(), panelAnimDuration);
                    } else {
                        bottomIconView.setVisibility(View.INVISIBLE);
                        roomMsgView.setVisibility(View.INVISIBLE);
                    }
                    roomGiftView.animateOffset(0, panelAnimDuration);
                    backEnabled = false;
                }
            }
        }
    }





    // PK 时可点击区域的边界
    private int touchAreaLeft;
    private int touchAreaRight;
    private int touchAreaTop;
    private int touchAreaBottom;
    private TextView numberTextView;





    private boolean portraitVideo = true;
    private String pkKey;
    private LikeYyDialog likeYyDialog;



    /**
     * 游戏
     */
    private FloatViewHelper floatView;

    private boolean isTouchDown;
    private boolean isTouchMoving;
    private boolean isTouchHandled;
    private boolean infoShifted;
    boolean gameShifted;
    private float verticalSwipeThreshold;


    private void handlePkAreaTouch(MotionEvent event) {
        // Only during a PK. The status bar height is added to the event's y before the hit test
        // against the PK area bounds, which are exclusive on every edge.
        if (pkStarted || pkActive) {
            float x = event.getX();
            float y = event.getY() + DisplayUtil.getStatusBarHeight(this);
            if (x > touchAreaLeft && x < touchAreaRight && y > touchAreaTop && y < touchAreaBottom) {
                openChat(null, id);
                onPkAreaClicked();
            }
        }
    }

    // 松手后根据位移、滑动方向和速度决定是否取消这次滑动
    final void settleRightSwipe(float offsetX, float time, ArrayList<Touch> touchList) {
        // A release at or beyond scaleX always completes the swipe. A shorter one is cancelled if
        // any step moved left, and otherwise completes only faster than 4 per time unit: 200
        // pixels in 40 completes, 200 in 100 snaps back.
        boolean cancelSwipe = false;
        if (!(offsetX >= scaleX)) {
            boolean leftSwipe = false;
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
        // Cancelling moves each layer back to 0 unless it is already shifted.
        if (cancelSwipe) {
            if (roomWebView.isGameOpen()) {
                if (!infoShifted) {
                    animateHorizontalOffset(0, animDuration);
                    roomWebView.slideX(0, animDuration);
                }
            } else if (roomWebView.isGameInline()) {
                if (!gameShifted) {
                    roomWebView.slideX(0, animDuration);
                } else if (!infoShifted) {
                    animateHorizontalOffset(0, animDuration);
                }
            } else if (roomWebView.isGameFolded() && !infoShifted) {
                animateHorizontalOffset(0, animDuration);
            }
        } else {
            // With the game inline, the web slides out first and the info layer follows on the
            // next swipe.
            if (roomWebView.isGameOpen()) {
                if (!infoShifted) {
                    // In full mode the info layer and the game web view always move together by
                    // the width of touchView. infoShifted alone tracks both.
                    animateHorizontalOffset(touchView.getWidth(), animDuration);
                    roomWebView.slideX(touchView.getWidth(), animDuration);
                    infoShifted = true;
                }
            } else if (roomWebView.isGameInline()) {
                if (!gameShifted) {
                    roomWebView.slideX(touchView.getWidth(), animDuration);
                    gameShifted = true;
                    onGamePanelShifted();
                } else if (!infoShifted) {
                    animateHorizontalOffset(touchView.getWidth(), animDuration);
                    infoShifted = true;
                }
            } else if (roomWebView.isGameFolded() && !infoShifted) {
                animateHorizontalOffset(touchView.getWidth(), animDuration);
                infoShifted = true;
            }
        }
    }

    private void dragContent(float offsetY) {
        // the gift panel that the drag opens has its list
        roomGiftView.loadGifts();
        if (roomWebView.isGameOpen()) {
            if (!backEnabled) {
                if (bottomIconView.isGameMode()) {
                    if (roomWebView.isBottomWebShown()) {
                        bottomIconView.moveY(offsetY - roomWebView.getGameHeight());
                        roomMsgView.moveY(offsetY - roomWebView.getGameHeight());
                    }
                    roomWebView.moveY(offsetY);
                } else if (bottomIconView.isGiftMode()) {
                    if (roomGiftView.isPanelShowing()) {
                        bottomIconView.moveY(offsetY - roomGiftView.getViewHeight());
                        roomMsgView.moveY(offsetY - roomGiftView.getViewHeight());
                    }
                    roomGiftView.moveY(offsetY);
                }
            }
        } else if (roomWebView.isGameInline()) {
            if (!backEnabled) {
                if (roomGiftView.isPanelShowing()) {
                    bottomIconView.moveY(offsetY - roomGiftView.getViewHeight());
                    roomMsgView.moveY(offsetY - roomGiftView.getViewHeight());
                }
                roomGiftView.moveY(offsetY);
            }
        } else if (roomWebView.isGameFolded() && !backEnabled) {
            if (roomGiftView.isPanelShowing()) {
                bottomIconView.moveY(offsetY - roomGiftView.getViewHeight());
                roomMsgView.moveY(offsetY - roomGiftView.getViewHeight());
            }
            roomGiftView.moveY(offsetY);
        }

    }

    // 松手后根据位移、滑动方向和速度决定是否取消这次滑动
    private void settleLeftSwipe(float offsetX, float time, ArrayList<Touch> touchList) {
        // Mirror of settleRightSwipe: at or beyond -scaleX the swipe completes. Otherwise any
        // rightward step cancels it, and it completes only when faster than -4.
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
        // Cancelling keeps shifted layers at touchView's width.
        if (cancelSwipe) {
            if (roomWebView.isGameOpen()) {
                if (infoShifted) {
                    animateHorizontalOffset(touchView.getWidth(), animDuration);
                    roomWebView.slideX(touchView.getWidth(), animDuration);
                }
            } else if (roomWebView.isGameInline()) {
                if (infoShifted) {
                    animateHorizontalOffset(touchView.getWidth(), animDuration);
                } else if (gameShifted) {
                    roomWebView.slideX(touchView.getWidth(), animDuration);
                }
            } else if (roomWebView.isGameFolded() && infoShifted) {
                animateHorizontalOffset(touchView.getWidth(), animDuration);
            }
        } else {
            // Completing brings the shifted layer back to 0 and clears its flag. For an inline
            // game the info layer returns first and the game web second, and the overlays hide
            // when the game web returns.
            if (roomWebView.isGameOpen()) {
                if (infoShifted) {
                    animateHorizontalOffset(0, animDuration);
                    roomWebView.slideX(0, animDuration);
                    infoShifted = false;
                }
            } else if (roomWebView.isGameInline()) {
                if (infoShifted) {
                    animateHorizontalOffset(0, animDuration);
                    infoShifted = false;
                } else if (gameShifted) {
                    roomWebView.slideX(0, animDuration);
                    gameShifted = false;
                    hideOverlays();
                }
            } else if (roomWebView.isGameFolded() && infoShifted) {
                animateHorizontalOffset(0, animDuration);
                infoShifted = false;
            }
        }
    }

    @Override
    public void onTopUsers(ArrayList<RoomTopUser> arrayList) {
        // The base class sees the top users first; the contribution list shows them when it
        // exists.
        super.onTopUsers(arrayList);
        //更新贡献榜
        if (roomUserListView != null) {
            roomUserListView.setUsers(arrayList);
        }
    }

    private void pushHbfTask(HBFInfo info) {
        // Red-pack send info is handed to a pooled task.
        getExecutorService().submit(new HbfInfoTask(this, info));
    }

    @Override
    public void onRoomAdvs(ArrayList<RoomAdv> arrayList) {
        // The ads travel through the shared UI data, and onRoomUIChange hands them to the ad
        // layout.
        super.onRoomAdvs(arrayList);
        getRoomUIInfoChangeData().roomadvs = arrayList;
        getRoomUIInfoChangeData().post();
    }

    void checkVideoOrientation(IMediaPlayer iMediaPlayer) {
        //得到视频宽高信息
        if (iMediaPlayer.getVideoWidth() >= iMediaPlayer.getVideoHeight()) {
            portraitVideo = false;
        } else {
            portraitVideo = true;
        }
        updateVideoLayout();
    }

    @Override
    public void onRedPackSent(HBFInfo info) {
        // The sender's balance updates for any red pack, but the pack and its message appear only
        // when it belongs to this room.
        super.onRedPackSent(info);

        updateBalances(info.getFromid(), info.getFromyue(), null, "", "", "");
        pushHbfTask(info);
        if (roomNumber.equals(info.getRoomnumber())) {
            serviceRedPackLayout.setTopView(shouHuIconView);
            serviceRedPackLayout.addRedPack(info);
            roomMsgView.addRedPackMsg(info);
        }
    }

    private void showGiftEffect(Gift gift, String uid, String uinfos, ArrayList<GiftReceUser> users) {
        // Nothing plays without the path view. Otherwise the mic is disabled, touch state reset
        // and the room chrome hidden before the gift plays.
        if (pathImageTouchView == null) {
            return;
        }
        setMicEnabled(false);
        resetTouchState();
        hideOverlays();

        pathImageTouchView.playGift(gift, uid, uinfos, users);
    }


    private void applyGameUrl(String url, float height) {
        // A positive height makes the URL a bottom web page, and the same URL as the current one
        // only hides the web controls. A zero or negative height loads it into the lottery view
        // instead.
        if (height > 0) {

            url = ConfigUrlBuilder.build(url, userCache.token, roomNumber);
            if (url.equals(roomInfo.bottom_url)) {
                hideWanControls();

            } else {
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

    private void handleHbqInfo(HBQInfo info) {
        // For this user's own grab the amount is added to the balance; values that don't parse
        // count as 0, so a balance of "500" and a grab of "30" give "530". Everyone's grab adds a
        // verbose chat line.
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

    private void showMicDialog(String token, String islock_ismute, int index) {
        // Managing rights go to roles 1 and 2. When both seat views exist, the metting view's main
        // seat check replaces the dianPing one. Anyone whose number differs from the room number
        // is marked as a viewer.
        if (audioMicDialog == null) {
            audioMicDialog = new AudioMicDialog(this);
            audioMicDialog.setListener(new AudioMicDialogListener(this));
        }
        audioMicDialog.setCanManage((userRole == 2 || userRole == 1));
        if (dianPingUserView != null) {
            audioMicDialog.setIsMainMic(String.valueOf(index).equals(dianPingUserView.getMainIndex()));
        }
        if (mettingUserView != null) {
            audioMicDialog.setIsMainMic(String.valueOf(index).equals(mettingUserView.getMainIndex()));
        }
        audioMicDialog.setUserId(token);
        audioMicDialog.setLocked(MicStatusInfo.isLock(islock_ismute));
        audioMicDialog.setMuted(MicStatusInfo.isMute(islock_ismute));
        audioMicDialog.setMicIndex(String.valueOf(index));
        audioMicDialog.setVoiceType(roomInfo.voice_type);
        audioMicDialog.setUserViewVisible(isUserViewVisible());
        audioMicDialog.setViewer(!userCache.usernumber.equals(roomNumber));
        audioMicDialog.show();
    }


    void handleMicClick(String uid, boolean lock, boolean mute, int index) {
        // During a team PK only this room's side of the seats responds: the left room handles
        // seats up to 3 and the right room handles 4 and above. Admins get the seat menu, others
        // open a chat.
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

    private void requestUserInfo(User juser) {
        // The helper is tagged with this activity's hash code when it is first created.
        if (userDataHelper == null) {
            userDataHelper = new UserHelper(getApplication());
            userDataHelper.setHashCode(hashCode());
        }
        userDataHelper.queryActUser(roomInfo.act_id, juser.userid);
    }

    private void showPkInviteDialog(String concern, String to) {
        // The invite dialog and its listener are created once; each call sets the target user
        // number.
        if (pkInviteDialog == null) {
            pkInviteDialog = new PkInviteDialog(this);
            pkInviteDialog.setListener(new PkInviteListener(this));
        }
        pkInviteDialog.setUserNumber(to);
        pkInviteDialog.show();
    }

    void showRoomOptionDialog(String concern, boolean viewOtherList, boolean viewManager) {
        // The dialog and its listener are created once; each show refreshes the target, the list
        // and manager options, and the option mode.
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

    private void recordTouch(MotionEvent motionEvent) {
        // Each point carries its coordinates and the current time in milliseconds, and the settle
        // methods divide offsets by those times.
        if (touchList == null) {
            touchList = new ArrayList<>();
        }
        touchList.add(new Touch(motionEvent.getX(), motionEvent.getY(), DateUtil.getCurrentMS()));
    }

    // 松手后根据竖直位移、滑动方向和速度移动底部面板
    private void settleVerticalSwipe(float offsetY, float time, ArrayList<Touch> touchList) {
        // Only while a panel is up. All-empty input or a drag at or beyond verticalSwipeThreshold
        // puts the panel back down. Otherwise any upward step keeps it up, and only a speed above
        // 3 puts it down: 120 pixels in 30 goes down, and 120 in 60 stays.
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

        // Keeping the panel slides it to 0 and lifts the bar and chat by its height, or hides
        // them.
        if (closeContent) {
            if (roomWebView.isGameOpen()) {
                if (!backEnabled) {
                    if (bottomIconView.isGameMode()) {
                        if (roomWebView.isBottomWebShown()) {
                            bottomIconView.slideY(-roomWebView.getGameHeight(), animDuration);
                            roomMsgView.slideY(-roomWebView.getGameHeight(), animDuration);
                        } else {
                            bottomIconView.setVisibility(View.INVISIBLE);
                            roomMsgView.setVisibility(View.INVISIBLE);
                        }
                        roomWebView.slideY(0, animDuration);
                    } else if (bottomIconView.isGiftMode()) {
                        if (roomGiftView.isPanelShowing()) {
                            bottomIconView.slideY(-roomGiftView.getViewHeight(), animDuration);
                            roomMsgView.slideY(-roomGiftView.getViewHeight(), animDuration);
                        } else {
                            bottomIconView.setVisibility(View.INVISIBLE);
                            roomMsgView.setVisibility(View.INVISIBLE);
                        }
                        roomGiftView.slideY(0, animDuration);
                    }
                }
            } else if (roomWebView.isGameInline()) {
                if (!backEnabled) {
                    if (roomGiftView.isPanelShowing()) {
                        bottomIconView.slideY(-roomGiftView.getViewHeight(), animDuration);
                        roomMsgView.slideY(-roomGiftView.getViewHeight(), animDuration);
                    } else {
                        bottomIconView.setVisibility(View.INVISIBLE);
                        roomMsgView.setVisibility(View.INVISIBLE);
                    }
                    roomGiftView.slideY(0, animDuration);
                }
            } else if (roomWebView.isGameFolded()) {
                if (!backEnabled) {
                    if (roomGiftView.isPanelShowing()) {
                        bottomIconView.slideY(-roomGiftView.getViewHeight(), animDuration);
                        roomMsgView.slideY(-roomGiftView.getViewHeight(), animDuration);
                    } else {
                        bottomIconView.setVisibility(View.INVISIBLE);
                        roomMsgView.setVisibility(View.INVISIBLE);
                    }
                    roomGiftView.slideY(0, animDuration);
                }
            }
        } else {
            // Putting it back slides the panel to its height, returns the bar and chat to 0 or
            // shows them, and sets backEnabled.
            if (roomWebView.isGameOpen()) {
                if (!backEnabled) {
                    if (bottomIconView.isGameMode()) {
                        if (roomWebView.isBottomWebShown()) {
                            bottomIconView.slideY(0, animDuration);
                            roomMsgView.slideY(0, animDuration);
                        } else {
                            bottomIconView.setVisibility(View.VISIBLE);
                            roomMsgView.setVisibility(View.VISIBLE);
                        }
                        roomWebView.slideY(roomWebView.getGameHeight(), animDuration);
                        backEnabled = true;
                    } else if (bottomIconView.isGiftMode()) {
                        if (roomGiftView.isPanelShowing()) {
                            bottomIconView.slideY(0, animDuration);
                            roomMsgView.slideY(0, animDuration);
                        } else {
                            bottomIconView.setVisibility(View.VISIBLE);
                            roomMsgView.setVisibility(View.VISIBLE);
                        }
                        roomGiftView.slideY(roomGiftView.getViewHeight(), animDuration);
                        backEnabled = true;
                    }
                }
            } else if (roomWebView.isGameInline()) {
                if (!backEnabled) {
                    if (roomGiftView.isPanelShowing()) {
                        bottomIconView.slideY(0, animDuration);
                        roomMsgView.slideY(0, animDuration);
                    } else {
                        bottomIconView.setVisibility(View.VISIBLE);
                        roomMsgView.setVisibility(View.VISIBLE);
                    }
                    roomGiftView.slideY(roomGiftView.getViewHeight(), animDuration);
                    backEnabled = true;
                }
            } else if (roomWebView.isGameFolded()) {
                if (!backEnabled) {
                    if (roomGiftView.isPanelShowing()) {
                        bottomIconView.slideY(0, animDuration);
                        roomMsgView.slideY(0, animDuration);
                    } else {
                        bottomIconView.setVisibility(View.VISIBLE);
                        roomMsgView.setVisibility(View.VISIBLE);
                    }
                    roomGiftView.slideY(roomGiftView.getViewHeight(), animDuration);
                    backEnabled = true;
                }
            }
        }


    }

    private void applyHorizontalOffset(float value) {
        // Moves the same chrome set as animateHorizontalOffset at once, so a drag and its settle
        // animation stay in step.
        infoRelativeLayout.setTranslationX(value);
        shouHuIconView.setTranslationX(value);
        guiZuIconView.setTranslationX(value);
        roomUserListView.setTranslationX(value);
        bottomIconView.moveX(value);
        roomMsgView.moveX(value);
        closeView.setTranslationX(value);
        roomNumberLayout.setTranslationX(value);
        if (renQiLayout != null) {
            renQiLayout.setTranslationX(value);
        }
        floatAdvLayout.setTranslationX(value);
        pointLayout.setTranslationX(value);
        if (dayTaskFloatView != null) {
            dayTaskFloatView.setTranslationX(value);
        }
        if (shouHuLayout != null) {
            shouHuLayout.setTranslationX(value);
        }

        if (mallView != null) {
            mallView.setTranslationX(value);
        }
    }

    private void animateHorizontalOffset(float value, long delayMillis) {
        // Animated counterpart of applyHorizontalOffset over the same views; a view added to one
        // must be added to the other.
        infoRelativeLayout.animate().translationX(value).setDuration(delayMillis);
        shouHuIconView.animate().translationX(value).setDuration(delayMillis);
        guiZuIconView.animate().translationX(value).setDuration(delayMillis);
        roomUserListView.animate().translationX(value).setDuration(delayMillis);
        bottomIconView.slideX(value, delayMillis);
        roomMsgView.slideX(value, delayMillis);
        closeView.animate().translationX(value).setDuration(delayMillis);
        roomNumberLayout.animate().translationX(value).setDuration(delayMillis);
        if (renQiLayout != null) {
            renQiLayout.animate().translationX(value).setDuration(delayMillis);
        }
        floatAdvLayout.animate().translationX(value).setDuration(delayMillis);
        pointLayout.animate().translationX(value).setDuration(delayMillis);
        if (dayTaskFloatView != null) {
            dayTaskFloatView.animate().translationX(value).setDuration(delayMillis);
        }
        if (shouHuLayout != null) {
            shouHuLayout.animate().translationX(value).setDuration(delayMillis);
        }

        if (mallView != null) {
            mallView.animate().translationX(value).setDuration(delayMillis);
        }
    }


    @Override
    public void onPkApply(PKApplyInfo info) {
        // Only hosts handle PK requests. While any overlay is open the request is refused, and the
        // bound service is skipped when it is the running singleton, so the refusal goes out once.
        super.onPkApply(info);
        if (!anchor) {
            return;
        }
        if (anyOverlayOpen()) {
            if (RoomService.isRunning()) {
                RoomService.getInstance().refusePkApply(info.from, roomNumber, info.time);
            }
            RoomService service = roomService;
            if (service != null && service != RoomService.getInstance()) {
                service.refusePkApply(info.from, roomNumber, info.time);
            }
            return;
        }
        if (pkFromZhuBoData == null) {
            pkFromZhuBoData = new PKFromZhuBoData();
        }
        pkFromZhuBoData.info = info;
        EventBus.getDefault().post(pkFromZhuBoData);
    }

    @Override
    public void onTimeAddApply(PKTimeAddApplyInfo info) {
        super.onTimeAddApply(info);
        // The info is stored on the reused event, which onTeamPKTimeApply answers with the time
        // dialog.
        if (timeAddApplyData == null) {
            timeAddApplyData = new TimeAddApplyData();
        }
        timeAddApplyData.info = info;
        EventBus.getDefault().post(timeAddApplyData);
    }

    @Override
    public void onPkStart(PKStartInfo info) {
        // Starts that name neither this room as sender nor as receiver are ignored. pkKey joins
        // both numbers, for example "1001pk1002".
        super.onPkStart(info);
        if (!roomNumber.equals(info.from) && !roomNumber.equals(info.to)) {
            return;
        }
        pkStartTime = DateUtil.getCurrentMS();
        pkStarted = true;
        pkActive = false;
        pkStartInfo = info;
        pkKey = info.from + "pk" + info.to;
        if (pkStartData == null) {
            pkStartData = new PkStartData();
        }
        EventBus.getDefault().post(pkStartData);
    }



    /**
     * PK
     */
    private String pkWinner;

    /**
     * 团队 PK
     */
    private TeamPKStartData teamPkStartData;
















    private HashMap<Integer, String> micStatusMap;



    /**
     * 求婚
     */
    private ArrayList<Boolean> chooserStatuses;









    private boolean pkInProgress;
    private boolean onMic;//上麦后置为 true，下麦时置为 false
    private boolean uiInfoChanged;
    private boolean teamPkFinished;
    private boolean marryChoosing;
    private boolean marryResultShowing;
    private boolean teamPkStopped;



    /**
     * 上麦
     */
    @Override
    public void onShangMai(ShangMaiInfo info) {
        super.onShangMai(info);
        // The info is kept for later readers; the event only carries whether the seat is this
        // user's.
        this.shangMaiInfo = info;

        // Set for any user's 上麦, not only the current user. onXiaMai checks it, so at most one 下麦
        // event is posted per 上麦.
        onMic = true;

        if (shangMaiData == null) {
            shangMaiData = new ShangMaiData();
        }

        if (shangMaiInfo.getUsernumber().equals(userCache.usernumber)) {
            shangMaiData.isSelf = true;
        } else {
            shangMaiData.isSelf = false;
        }

        EventBus.getDefault().post(shangMaiData);
    }


    /**
     * 下麦
     */
    @Override
    public void onXiaMai(XiaMaiInfo info) {
        // Posts at most one step-down per step-up, because onMic has to be true and is cleared
        // here.
        super.onXiaMai(info);

        if (!onMic) {
            return;
        }
        onMic = false;

        if (xiaMaiData == null) {
            xiaMaiData = new XiaMaiData();
        }

        EventBus.getDefault().post(xiaMaiData);

    }

    /**
     * 连麦申请
     */
    @Override
    public void onLianMaiApply(UserLianMaiApplyInfo request) {
        super.onLianMaiApply(request);
        // The request is kept for the dialog and the reused event opens it.
        this.lianMaiRequestInfo = request;

        if (lianMaiApplyData == null) {
            lianMaiApplyData = new LianMaiApplyData();
        }

        EventBus.getDefault().post(lianMaiApplyData);
    }


    /**
     * 俩人PK 数值
     */
    @Override
    public void onPkValue(PKValueInfo pkValue) {
        super.onPkValue(pkValue);
        // Stored before posting, because onPkValueChange reads it.
        this.pkValueInfo = pkValue;

        if (pkValueData == null) {
            pkValueData = new PkValueData();
        }

        EventBus.getDefault().post(pkValueData);
    }

    /**
     * 2人PK 结束
     */
    @Override
    public void onPkEnd(PKEndInfo pkEndInfo) {
        super.onPkEnd(pkEndInfo);
        // The end time, info and winner are kept; the PK is marked active for the result layout.
        // The daily task refreshes when the winner matches winnerKey.
        this.pkEndTime = DateUtil.getCurrentMS();
        this.pkEndInfo = pkEndInfo;
        this.pkActive = true;

        this.pkInProgress = false;
        pkWinner = pkEndInfo.winner;

        if (pkEndData == null) {
            pkEndData = new PkEndData();
        }

        EventBus.getDefault().post(pkEndData);
        if (dayTaskFloatView != null) {
            if (winnerKey.equals(pkWinner)) {
                dayTaskFloatView.refresh();
            }
        }
    }

    /**
     * 2人PK 完结
     */
    @Override
    public void onPkOver(PkOverInfo info) {
        super.onPkOver(info);
        // An over event that arrives while the PK is still in progress marks it active.
        if (this.pkInProgress) {
            this.pkInProgress = false;
            this.pkActive = true;
        }

        if (pkOverData == null) {
            pkOverData = new PkOverData();
        }

        EventBus.getDefault().post(pkOverData);
    }

    /**
     * 团队PK 开始
     */
    @Override
    public void onTeamPkStart(TeamPkStartInfo info) {
        super.onTeamPkStart(info);

        this.teamPkRunning = true;

        this.teamPkStopped = false;

        this.teamPkStartInfo = info;

        if (this.teamPkStartData == null) {
            this.teamPkStartData = new TeamPKStartData();
        }
        EventBus.getDefault().post(this.teamPkStartData);
    }

    /**
     * 麦位数值
     */
    @Override
    public void onMicValueChange(MicValueInfo micValue) {
        super.onMicValueChange(micValue);
        // Room types 1 and 2 store the values in dianPingUserView and type 3 in mettingUserView,
        // then onMicValueChanged redraws them; other types do nothing.
        switch (this.roomType) {
            case 1:
            case 2:
                this.dianPingUserView.setValues(micValue.values);

                if (this.notifyMicValueData == null) {
                    this.notifyMicValueData = new NotifyMicValueData();
                }

                EventBus.getDefault().post(this.notifyMicValueData);

                break;
            case 3:
                this.mettingUserView.setValues(micValue.values);

                if (this.notifyMicValueData == null) {
                    this.notifyMicValueData = new NotifyMicValueData();
                }

                EventBus.getDefault().post(this.notifyMicValueData);
                break;

        }

    }


    /**
     * 多人连麦，麦位状态
     */
    @Override
    public void onMicStatusChange(MicStatusInfo info) {
        super.onMicStatusChange(info);
        // The seat lists and comma-separated status go to whichever seat view exists. Without one,
        // the raw lists are kept for onMicUsersChange before the same reused event is posted.
        if (this.dianPingUserView != null) {
            this.dianPingUserView.updateMicUsers(info.users, info.status);
            this.dianPingUserView.setNorWait(info.waitusers);

            if (this.notifyMicUserData == null) {
                this.notifyMicUserData = new NotifyMicUserData();
            }

            EventBus.getDefault().post(this.notifyMicUserData);
        } else if (this.mettingUserView != null) {//多人连麦
            this.mettingUserView.updateMicUsers(info.users, info.status);
            this.mettingUserView.setNorWait(info.waitusers);

            if (this.notifyMicUserData == null) {
                this.notifyMicUserData = new NotifyMicUserData();
            }

            EventBus.getDefault().post(this.notifyMicUserData);
        } else {
            this.micUsers = info.users;
            this.waitUsers = info.waitusers;

            if (this.notifyMicUserData == null) {
                this.notifyMicUserData = new NotifyMicUserData();
            }
            if (this.micStatusUserMap == null) {
                this.micStatusUserMap = new HashMap<>();
            }
            if (!ListUtil.isEmptyOrNull(info.users)) {
                int size = info.users.size();
                for (int i = 0; i < size; ++i) {
                    if (!this.canShowGift()) {
                        if (!this.isPlaying()) {
                            if (this.isLandscape()) {
                                this.micStatusUserMap.put(i, info.users.get(i));
                            }
                        }
                    }
                }
            }
            if (this.micStatusMap == null) {
                this.micStatusMap = new HashMap<>();
            }
            if (!StringUtil.isEmptyOrNull(info.status)) {
                int size2 = info.status.split(",").length;

                for (int j = 0; j < size2; ++j) {
                    if (!this.canShowGift()) {
                        if (!this.isPlaying()) {
                            if (this.isLandscape()) {
                                this.micStatusMap.put(j, info.status.split(",")[j]);
                            }
                        }
                    }
                }
            }

            EventBus.getDefault().post(this.notifyMicUserData);
        }

    }

    /**
     * 用户麦位变化
     */
    @Override
    public void onUserMicChanged(String userid, boolean put) {
        super.onUserMicChanged(userid, put);
        // Marks the user's seat with "4" when placed and "-4" when removed in whichever seat view
        // exists.
        if (this.dianPingUserView != null) {
            if (put) {
                this.dianPingUserView.updateMicState(userid, "4");
            } else {
                this.dianPingUserView.updateMicState(userid, "-4");
            }

            EventBus.getDefault().post(this.notifyMicUserData);
        } else if (this.mettingUserView != null) {
            if (put) {
                this.mettingUserView.updateMicState(userid, "4");
            } else {
                this.mettingUserView.updateMicState(userid, "-4");
            }

            EventBus.getDefault().post(this.notifyMicUserData);
        } else {
            if (this.micStatusMap == null) {
                this.micStatusMap = new HashMap<>();
            }
            // The fallback seat state goes into micStatusMap and the team PK mic event is posted;
            // the index is 0 unless the three view checks allow the userid to be parsed.
            if (this.teamPkMicStatusData == null) {
                this.teamPkMicStatusData = new TeamPkMicStatusData();
            }
            if (put) {
                int index = 0;
                if (!this.canShowGift()) {
                    if (!this.isPlaying()) {
                        if (this.isLandscape()) {
                            index = Integer.valueOf(userid);
                        }
                    }
                }
                this.micStatusMap.put(index, "4");
                EventBus.getDefault().post(this.teamPkMicStatusData);
            } else {
                int index = 0;
                if (!this.canShowGift()) {
                    if (!this.isPlaying()) {
                        if (this.isLandscape()) {
                            index = Integer.valueOf(userid);
                        }
                    }
                }
                this.micStatusMap.put(index, "-4");
                EventBus.getDefault().post(this.teamPkMicStatusData);
            }
        }

    }


    /**
     * 用户状态变化
     */
    @Override
    public void onUserStatusChanged(String userid, String status, boolean on) {
        super.onUserStatusChanged(userid, status, on);

        if (this.micStatusMap == null) {
            this.micStatusMap = new HashMap<>();
        }
        if (this.teamPkMicStatusData == null) {
            this.teamPkMicStatusData = new TeamPkMicStatusData();
        }
        if (on) {
            int index = 0;
            if (!this.canShowGift()) {
                if (!this.isPlaying()) {
                    if (this.isLandscape()) {
                        index = Integer.valueOf(userid);
                    }
                }
            }
            this.micStatusMap.put(index, "2");
            EventBus.getDefault().post(this.teamPkMicStatusData);
        } else {
            int index = 0;
            if (!this.canShowGift()) {
                if (!this.isPlaying()) {
                    if (this.isLandscape()) {
                        index = Integer.valueOf(userid);
                    }
                }
            }
            this.micStatusMap.put(index, "-2");
            EventBus.getDefault().post(this.teamPkMicStatusData);
        }

    }

    /**
     * 团队PK 数值
     */
    @Override
    public void onTeamPkValueChange(TeamPKValueInfo info) {
        // The team PK callbacks below share one pattern: store the info in its field, then post a
        // reused event whose subscriber reads that field.
        super.onTeamPkValueChange(info);
        this.teamPkValueInfo = info;

        if (this.teamPkValueData == null) {
            this.teamPkValueData = new TeamPkValueData();
        }
        EventBus.getDefault().post(this.teamPkValueData);
    }

    /**
     * 团队PK 危险
     */
    @Override
    public void onTeamPkDanger(TeamPKUserDangerInfo info) {
        super.onTeamPkDanger(info);
        this.teamPkDangerInfo = info;

        if (this.teamPkDangerData == null) {
            this.teamPkDangerData = new TeamPkDangerData();
        }
        EventBus.getDefault().post(this.teamPkDangerData);
    }

    /**
     * 团队PK 死亡
     */
    @Override
    public void onTeamPkDie(TeamPKUserDieInfo info) {
        super.onTeamPkDie(info);
        this.teamPkDieInfo = info;

        if (this.teamPkDieData == null) {
            this.teamPkDieData = new TeamPkDieData();
        }
        EventBus.getDefault().post(this.teamPkDieData);
    }

    /**
     * 团队PK 复活
     */
    @Override
    public void onTeamPkLive(TeamPKUserLiveInfo info) {
        super.onTeamPkLive(info);
        this.teamPkLiveInfo = info;

        if (this.teamPkLiveData == null) {
            this.teamPkLiveData = new TeamPkLiveData();
        }
        EventBus.getDefault().post(this.teamPkLiveData);
    }

    /**
     * 团队PK 等级
     */
    @Override
    public void onTeamPkLevel(TeamPKLevellInfo info) {
        super.onTeamPkLevel(info);
        this.teamPkLevelInfo = info;

        if (this.teamPkLevelData == null) {
            this.teamPkLevelData = new TeamPkLevelData();
        }
        EventBus.getDefault().post(this.teamPkLevelData);
    }

    /**
     * 团队PK 加时
     */
    @Override
    public void onTeamPkTimeChange(TeamPkTimeChangeInfo info) {
        super.onTeamPkTimeChange(info);
        this.teamPkTimeChangeInfo = info;

        if (this.teamPkTimeAddData == null) {
            this.teamPkTimeAddData = new TeamPkTimeAddData();
        }
        EventBus.getDefault().post(this.teamPkTimeAddData);
    }

    /**
     * 团队PK 队伍人数
     */
    @Override
    public void onTeamPkTeamNum(TeamPkTeamNumInfo info) {
        super.onTeamPkTeamNum(info);
        this.teamPkTeamNumInfo = info;

        if (this.teamPkTeamData == null) {
            this.teamPkTeamData = new TeamPkTeamData();
        }
        EventBus.getDefault().post(this.teamPkTeamData);
    }

    /**
     * 团队PK 本方队伍
     */
    @Override
    public void onTeamPkTeamMine(TeamPkTeamMineInfo info) {
        // Shares TeamPkTeamData with onTeamPkTeamNum, so both updates trigger the same subscriber.
        super.onTeamPkTeamMine(info);
        this.teamPkTeamMineInfo = info;

        if (this.teamPkTeamData == null) {
            this.teamPkTeamData = new TeamPkTeamData();
        }
        EventBus.getDefault().post(this.teamPkTeamData);
    }

    /**
     * 团队PK 技能
     */
    @Override
    public void onTeamPkSkill(TeamPKSkillInfo info) {
        super.onTeamPkSkill(info);
        this.teamPkSkillInfo = info;

        if (this.teamPkSkillData == null) {
            this.teamPkSkillData = new TeamPkSkillData();
        }
        EventBus.getDefault().post(this.teamPkSkillData);
    }


    /**
     * 团队PK 结束
     */

    @Override
    public void onTeamPkEnd(TeamPKEndInfo info) {
        super.onTeamPkEnd(info);
        // The team PK stops running and is marked finished before the end event goes out.
        this.teamPkEndInfo = info;

        this.teamPkRunning = false;

        this.teamPkFinished = true;

        if (this.teamPkEndData == null) {
            this.teamPkEndData = new TeamPkEndData();
        }
        EventBus.getDefault().post(this.teamPkEndData);
    }

    /**
     * 求婚 最佳嘉宾
     */
    @Override
    public void onMarryMvp(MarryMvpInfo info) {
        // The marriage callbacks store their info first for the same reason as the team PK ones.
        super.onMarryMvp(info);
        this.marryMvpInfo = info;

        if (this.marryMvpData == null) {
            this.marryMvpData = new MarryMvpData();
        }
        EventBus.getDefault().post(this.marryMvpData);
    }

    /**
     * 求婚 情侣信息
     */
    @Override
    public void onMarryLover(MarryLoverInfo info) {
        super.onMarryLover(info);
        // Lover info is posted as MarrySelfLoveData.
        this.marryLoverInfo = info;

        if (this.marrySelfLoveData == null) {
            this.marrySelfLoveData = new MarrySelfLoveData();
        }
        EventBus.getDefault().post(this.marrySelfLoveData);

    }

    /**
     * 求婚 选择状态
     */
    @Override
    public void onMarryChooserStatus(ArrayList<Boolean> status) {
        super.onMarryChooserStatus(status);
        this.chooserStatuses = status;

        if (this.marryChooserStatusData == null) {
            this.marryChooserStatusData = new MarryChooserStatusData();
        }
        EventBus.getDefault().post(this.marryChooserStatusData);
    }

    /**
     * 求婚 通知求婚结果
     */
    @Override
    public void onMarryLoveResult(MarryLoveResultInfo info) {
        super.onMarryLoveResult(info);

        this.marryChoosing = false;

        this.marryResultShowing = true;

        this.marryLoveResultInfo = info;

        if (this.marryLoverResultData == null) {
            this.marryLoverResultData = new MarryLoverResultData();
        }
        EventBus.getDefault().post(this.marryLoverResultData);
    }

    /**
     * 求婚 情侣爱意值
     */
    @Override
    public void onMarryLoverValue(MarryLoverValueInfo info) {
        super.onMarryLoverValue(info);
        this.marryLoverValueInfo = info;


        if (this.marryLoverValueData == null) {
            this.marryLoverValueData = new MarryLoverValueData();
        }
        EventBus.getDefault().post(this.marryLoverValueData);
    }

    /**
     * 求婚 结束
     */
    @Override
    public void onMarryEnd(MarryEndInfo endInfo) {
        super.onMarryEnd(endInfo);
        // The end of the marriage turns chatShown on, which counts as an open panel and boxes the
        // player.
        this.marryResultShowing = false;

        this.chatShown = true;

        this.marryEndInfo = endInfo;

        if (this.marryEndData == null) {
            this.marryEndData = new MarryEndData();
        }
        EventBus.getDefault().post(this.marryEndData);
    }


    /**
     * 视频封面轮播图
     */
    @Override
    public void onVideoCover(VideoCoverInfo videoCoverInfo) {
        // A cover update without covers posts nothing.
        super.onVideoCover(videoCoverInfo);
        this.videoCoverInfo = videoCoverInfo;
        if (ListUtil.isEmptyOrNull(this.videoCoverInfo.covers)) {
            return;
        }
        this.postVideoCoverChange();
    }

    /**
     * 房间设置变更
     */
    @Override
    public void onRoomSettingChange(RoomSettingInfo settingInfo) {
        // Only room type 3 carries intro and file share changes; a password change applies to any
        // room.
        super.onRoomSettingChange(settingInfo);
        if (this.roomType == 3) {
            this.roomInfo.room_intro = settingInfo.roomprofile;
            this.roomInfo.file_share_add = settingInfo.fileshare;
        }
        if (settingInfo.pwdchanged) {
            this.roomInfo.pwd = settingInfo.pwdnew;
        }

        if (this.roomSettingChangedData == null) {
            this.roomSettingChangedData = new RoomSettingChangedData();
        }
        EventBus.getDefault().post(this.roomSettingChangedData);
    }

    /**
     * 账号受限
     */
    @Override
    public void onSelfAccountTip(UAAInfo info) {
        // A restricted account gets a short notice and the activity closes.
        super.onSelfAccountTip(info);
        this.showToastShort(this.getString(R.string.live_self_account_tip_2));
        this.finish();
    }


    /**
     * 入场消息
     */
    @Override
    public void onWelcome(WelcomInfo info) {
        // On this user's own entry the guard flag updates, and the balance updates only when the
        // message carries one. The anchor's entry marks the anchor present in the dianPing view. A
        // car with a gift name plays as a luxury gift.
        super.onWelcome(info);

        //userid == 自己
        if (this.userCache.userid.equals(info.getUserinfo().getUserid())) {
            this.roomInfo.isGuard = info.isGuard();
            this.getRoomUIInfoChangeData().post();

            if (!StringUtil.isEmptyOrNull(info.getUserinfo().getBalance())) {
                this.userCache.balance = info.getUserinfo().getBalance();
                this.userCache.balance2 = info.getUserinfo().getBalance2();
                EventBus.getDefault().post(this.getNotifyUserData());
            }
        } else {
            if (this.roomInfo.userid.equals(info.getUserinfo().getUserid())) {
                if (this.dianPingUserView != null) {
                    this.dianPingUserView.setIsAnchorIn(true);
                }
            }
        }
        WelcomInfo.Car car = info.getCar();
        if (car != null && !StringUtil.isEmptyOrNull(car.getGiftname())) {
            this.luxGiftView.addGift(car.getGiftid(), true);
        }
        this.roomMsgView.addMsg(info);
        this.roomUserListView.addUser(info);
    }

    /**
     * 退出房间消息
     */
    @Override
    public void onUserBye(ByeInfo info) {
        // The leaving user is removed from the list. For viewers, the host leaving is checked
        // against zhuChiInfo.
        super.onUserBye(info);
        this.roomMsgView.addMsg(info);
        this.roomUserListView.removeUser(info.getUserid());

        if (!this.anchor) {
            if (this.zhuChiInfo != null) {
                if (this.zhuChiInfo.userid.equals(info.getUserid())) {
                    //主持人退出房间
                    if (this.canShowGift()) {
                        this.onTeamPkOver();
                    }
                    if (this.isPlaying()) {
                        this.onMarryOver();
                    }
                }
            }
        }
    }

    /**
     * 拒绝消息
     */
    @Override
    public void onWanRefuse(WanRefuseInfo info) {
        super.onWanRefuse(info);
        // The reused status carries the refusal to onShowWanRefuseTip.
        if (this.wanRefuseStatus == null) {
            this.wanRefuseStatus = new WanRefuseStatus();
        }
        this.wanRefuseStatus.info = info;
        EventBus.getDefault().post(this.wanRefuseStatus);
    }


    /**
     * 点赞
     */
    @Override
    public void onSkkMsg(SKKInfo info) {
        super.onSkkMsg(info);
        // Each like adds a chat line and one heart through the reused event.
        this.roomMsgView.addMsg(info);
        EventBus.getDefault().post(this.dianZanData);
    }


    private final int fixedState = 0;
    private boolean readyFlag;
    private boolean busyFlag;
    private boolean pageInflated;
    private static final float SWIPE_RATIO = 0.35f;

    String cachedText;
    String defaultSid;



    @Override
    public void onSysInfo(SYSInfo sysInfo) {
        // Tips open the system tip dialog through the reused event; other system info goes into
        // the chat.
        super.onSysInfo(sysInfo);
        if (sysInfo.isNeedTip()) {
            if (sysInfoData == null) {
                sysInfoData = new SysInfoData();
            }
            sysInfoData.tip = sysInfo.getMsg();
            EventBus.getDefault().post(sysInfoData);
        } else {
            roomMsgView.addMsg(sysInfo);
        }
    }

    @Override
    public void onRichTxt(RichTxtInfo info) {
        super.onRichTxt(info);
        roomMsgView.addMsg(info);
    }

    @Override
    public void onAlert(AlertInfo info) {
        super.onAlert(info);
        roomMsgView.addMsg(info);
    }

    @Override
    public void onVerbose(VerboseInfo info) {
        super.onVerbose(info);
        roomMsgView.addMsg(info);
    }

    @Override
    public void onPublicMsg(PublicMsg msg) {
        // Admin status is set on the message before it is shown. Emoji and dice messages found in
        // the SVGA config are shown with their assets; the rest are plain chat lines.
        super.onPublicMsg(msg);
        msg.isadmin = isAdmin(msg.getFromid());
        msg.getFromid();

        EmojiSvgaItem emojiSvgaItem = null;
        if (msg.isEmojiSvga()) {
            emojiSvgaItem = EmojiSvgaConfig.getEmojiSvga(getResources(), msg.getContent());
        } else if (msg.isShaiziSvga()) {
            emojiSvgaItem = EmojiSvgaConfig.getShaiziSvga(getResources(), msg.getContent());
        }
        if (emojiSvgaItem != null) {
            msg.svga_assets_path = emojiSvgaItem.svgaassetspath;
            msg.svga_assets_png = emojiSvgaItem.pngassetspath;
            roomMsgView.addSvgaMsg(msg);
        } else {
            roomMsgView.addMsg(msg);
        }

    }

    @Override
    public void onBeginPayInfo(BeginPayInfo info) {
        // Price and mode go on the reused tip data, which onShowPayModeTipBegin shows.
        super.onBeginPayInfo(info);
        if (payBeginTipData == null) {
            payBeginTipData = new PayBeginTipShowData();
        }
        payBeginTipData.price = info.getPrice();
        payBeginTipData.mode = info.mode;
        EventBus.getDefault().post(payBeginTipData);
    }

    @Override
    public void onShowPaySuccessInfo(ShowPaySuccessInfo info) {
        // The new balance is published, then PaySuccessTask runs on the UI thread.
        super.onShowPaySuccessInfo(info);
        userCache.balance = info.balance;
        EventBus.getDefault().post(getNotifyUserData());
        post(new PaySuccessTask(this));
    }

    @Override
    public void onGiftSent(SGGInfo info) {
        // Balances update for every gift. Only valid gifts are shown and added to the chat, and
        // luxury gifts also play the big effect; the daily task counts every gift.
        super.onGiftSent(info);
        updateBalances(info.getFromid(), info.getFromyue(), info.getFrombalance2(), info.getToid(), info.getToyue(), info.getTopoint());
        if (info.isValiedGift()) {
            showingGiftView.addGift(info);
            if (info.isLuxGift()) {
                luxGiftView.addGift(info);
            }
            roomMsgView.addMsg(info);
        }

        if (dayTaskFloatView != null) {
            dayTaskFloatView.updateGiftTask(info);
        }

    }

    @Override
    public void onSfmInfo(SFMInfo info) {
        // The anchor's side of the balance update applies only when the info belongs to this room.
        super.onSfmInfo(info);
        String userId = "";
        if (roomNumber.equals(info.getRoomnumber())) {
            userId = anchorUser.userid;
        }
        updateBalances(info.getFromid(), info.getFromyue(), null, userId, info.getToyue(), info.getTopoint());
        handleSfm(info);
        roomMsgView.addMsg(info);
    }

    @Override
    public void onSanInfo(SANInfo info) {
        // Same pattern as onSfmInfo for this message type.
        super.onSanInfo(info);
        String userId = "";
        if (roomNumber.equals(info.getRoomnumber())) {
            userId = anchorUser.userid;
        }
        updateBalances(info.getFromid(), info.getFromyue(), null, userId, info.getToyue(), info.getTopoint());
        handleSan(info);
        roomMsgView.addMsg(info);
    }

    @Override
    public void onGameWinInfo(GameWinInfo info) {
        // A game win goes through the reused DaShangData to the reward dialog.
        super.onGameWinInfo(info);

        if (daShangData == null) {
            daShangData = new DaShangData();
        }
        daShangData.info = info;
        EventBus.getDefault().post(daShangData);
    }

    @Override
    public void onAdminAdded(AddAdmin info) {
        // The chat view learns when this user becomes admin.
        super.onAdminAdded(info);
        if (info.getUserid().equals(userCache.userid)) {
            roomMsgView.onSelfBecomeAdmin();
        }
    }

    @Override
    public void onAdminRemoved(DelAdmin info) {
        // The chat view learns when this user stops being admin.
        super.onAdminRemoved(info);
        if (info.getUserid().equals(userCache.userid)) {
            roomMsgView.onSelfRemoveAdmin();
        }
    }

    @Override
    public void onHbfInfo(HBFInfo info) {
        // Unlike onRedPackSent, this adds the red pack and its chat line without a room check.
        super.onHbfInfo(info);
        updateBalances(info.getFromid(), info.getFromyue(), null, "", "", "");
        redPackLayout.setTopView(shouHuIconView);
        redPackLayout.addRedPack(info);
        roomMsgView.addMsg(info);
    }

    @Override
    public void onHbqInfo(HBQInfo info) {
        // Only this user's own grab is kept; a missing sid falls back to defaultSid, and
        // ShowHbqTask runs on the UI thread.
        super.onHbqInfo(info);
        if (info.getUserid().equals(userCache.userid)) {
            hbqInfo = info;

            if (StringUtil.isEmptyOrNull(hbqInfo.sid)) {
                hbqInfo.sid = defaultSid;
            }
            runOnUiThread(
                    new ShowHbqTask(this)
            );
        }
    }

    /**
     * The sender's balance (and non-empty locked balance) is updated when the sender is this user;
     * otherwise the receiver's balance is updated when the receiver is this user. When the
     * receiver is the anchor and toPoint is non-empty, the anchor's total and the room points
     * shown are updated.
     */
    private void updateBalances(String targetId, String targetBalance, String targetBalanceLock, String userId, String userBalance, String toPoint) {
        if (targetId.equals(userCache.userid)) {
            userCache.balance = targetBalance;
            if (!StringUtil.isEmptyOrNull(targetBalanceLock)) {
                userCache.balance2 = targetBalanceLock;
            }
            EventBus.getDefault().post(getNotifyUserData());
            roomWebView.refreshBalance();
            roomGiftView.refreshBalance();
        } else {
            if (userId.equals(userCache.userid)) {
                userCache.balance = userBalance;
                EventBus.getDefault().post(getNotifyUserData());
                roomWebView.refreshBalance();
            }
        }

        if (userId.equals(anchorUser.userid)) {
            if (!StringUtil.isEmptyOrNull(toPoint)) {
                anchorUser.totalpoint = toPoint;
                getRoomUIInfoChangeData().roompoint = toPoint;
                getRoomUIInfoChangeData().post();
            }
        }
    }

    /**
     * The avatar is set only for a positive numeric userid; "0" or a non-number leaves it null. A
     * textscroll of "1" also posts the message as a SendGiftEvent.
     */
    final void showFlyMsg(CostumFlyMsgExtra extra, int type, String msg, String userid, String state) {
        FlyMsgItem flyMsgItem = new FlyMsgItem();
        flyMsgItem.msg = msg;
        flyMsgItem.type = type;
        flyMsgItem.state = state;
        try {
            if (Long.valueOf(userid) > 0) {
                flyMsgItem.avatar = getAvatarUrl(userid);
            } else {
                flyMsgItem.avatar = null;
            }
        } catch (Exception e) {
            flyMsgItem.avatar = null;
        }
        flyMsgView.addFlyMsg(extra, flyMsgItem);

        if ("1".equals(extra.getTextscroll())) {
            SendGiftEvent sendGiftEvent = new SendGiftEvent();
            sendGiftEvent.txt = msg;
            EventBus.getDefault().post(sendGiftEvent);
        }

    }


    @Override
    public void onZhuChiInfo(ZhuChiInfo info) {
        // When this user becomes host, anchor turns on and both room services stop; the change
        // event always reports isXiaMai false.
        super.onZhuChiInfo(info);
        zhuChiInfo = info;
        if (userCache.userid.equals(info.userid)) {
            anchor = true;
            if (RoomService.isRunning()) {
                RoomService.getInstance().stop();
            }
            if (roomService != null) {
                roomService.stop();
            }
        }
        if (zhuChiChangeData == null) {
            zhuChiChangeData = new ZhuChiChangeData();
        }
        zhuChiChangeData.isXiaMai = false;
        EventBus.getDefault().post(zhuChiChangeData);
    }

    /**
     * This user's id shows local video. Another user, outside multi-link and PK, shows one remote
     * user, and otherwise the link-user layout takes over. An empty id clears the single remote
     * view outside those modes.
     */
    private void handleLinkUser(String userId, String json, int index) {
        if (!StringUtil.isEmptyOrNull(userId)) {
            if (userId.equals(userCache.userid)) {
                showSelfVideo();
            } else if (!isMultiLink() && !isPkMode()) {
                showUserVideo(userId, null, false);
            } else {
                showLinkUser(userId, json, index);
            }
        } else if (!isMultiLink() && !isPkMode()) {
            clearLinkVideo();
        } else {
            showLinkUser(userId, json, index);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioBitmapData(AudioBgBitmapData audioBgBitmapData) {

    }

    /**
     * Supplies the three pager pages. The covers list matches page positions: 0 is the room above,
     * 1 this room and 2 the room below.
     */
    private class CoverPagerAdapter extends PagerAdapter {

        private Context context;
        private ArrayList<String> covers;

        public CoverPagerAdapter(Context context, ArrayList<String> covers) {
            this.context = context;
            this.covers = covers;
        }

        @Override
        public int getCount() {
            // The count stays 3 whatever the covers list holds, so the list must have three
            // entries.
            return 3;
        }

        @Override
        public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            // Outer pages show a placeholder cover and then load the neighbour's image when its
            // path isn't empty.
            if (position == 0 || position == 2) {
                String coverImagePath = covers.get(position);
                view = LayoutInflater.from(context).inflate(R.layout.layout_room_cover, null);
                ImageView iv_cover = (ImageView) view.findViewById(R.id.iv_cover);
                ImageLoader.loadDrawable(context, iv_cover, R.drawable.cover_pre);
                if (!StringUtil.isEmptyOrNull(coverImagePath)) {
                    ImageLoader.loadWebImage(context, iv_cover, ApiUrls.getImageUrl(coverImagePath));
                }
            } else if (position == 1) {
                // The middle page inflates the room layout and reports it through initViews, which
                // lets tryFinishInit proceed.
                view = LayoutInflater.from(context).inflate(R.layout.activity_fullscreenpull, null);
                parentLayout = (FrameLayout) view.findViewById(R.id.parentFL);
                pageInflated = true;
                initViews();
            }
            container.addView(view);
            return view;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onZhuChiChanged(ZhuChiChangeData zhuChiChangeData) {
    }

    @Override
    public void onSelfLeave() {
    }

    @Override
    public void onUserJoin(String uid) {

    }

    @Override
    public void onUserLeave(String uid) {

    }

    private boolean canShowGift() {
        return false;
    }

    @Override
    public void onUserEnableVideo(String uid, boolean enabled) {

    }

    private void onPausePlayer() {

    }

    private void resetPlayer() {

    }

    private boolean isLandscape() {
        return false;
    }

    private boolean isPlaying() {
        return false;
    }

    private void hideLoading() {

    }

    private void setMicEnabled(boolean enable) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomSettingChanged(RoomSettingChangedData roomSettingChangedData) {

    }

    @Override
    public void onAudioMixingStatus(MusicBgStatus musicBgStatus) {

    }

    private void clearUserAvatar(String userId) {

    }

    final void onRoomReset() {

    }

    private void applyPayBeginMode() {
        showCoverImage();
    }

    private void grabHbq(HBQInfo info) {
        showHongBaoDialog();
    }

    void handleSfm(SFMInfo info) {
        roomGiftView.refreshBalance();
    }

    void handleSan(SANInfo info) {
        roomGiftView.refreshBalance();
    }

    private void handlePkUpdate(String pkKey) {
        updateVideoLayout();
    }

    private boolean isMultiLink() {
        return roomType == 1 || roomType == 2 || roomType == 3;
    }

    private boolean isPkMode() {
        return pkValueView != null && pkValueView.isPkShowing();
    }

    private void showSelfVideo() {
        agoraEngine.setShowLocalVideo(true);
    }

    private void showUserVideo(String userId, String json, boolean small) {
        agoraEngine.setShowRemoteVideo(true);
    }

    private void showLinkUser(String userId, String json, int index) {
        agoraEngine.setShowRemoteVideo(true);
    }

    private void clearLinkVideo() {
        agoraEngine.setShowRemoteVideo(false);
    }

    private void initLayout(FrameLayout frame) {
        computeBounds();
    }

    private void initBaseViews(FrameLayout frame) {
        bindLiveFrame(frame);
        userNumberNameView = frame.findViewById(R.id.tv_haomapre);
        viewNumView = frame.findViewById(R.id.tv_viewnum);
        topInfoLayout = frame.findViewById(R.id.anchorRL);
        webContainer = frame.findViewById(R.id.roomviewRL);
        contentView = frame.findViewById(R.id.parentRL);
        followTextView = frame.findViewById(R.id.tv_anchor_follow_status);
    }

    @Override
    protected void onAnchorFollowChanged() {
        updateFavView();
    }

    private void initRoomViews() {
        roomMsgView.init();
    }

    private void initPreviewLayout() {
        configureAgoraPreview();
    }

    private void setupCameraPreview() {
        configureAgoraPreview();
    }

    private void prepareStreamer() {
        agoraEngine.prepare();
    }

    private void startMicPush(String room) {
        startStreaming(room);
    }

    private void startPushStream(String url) {
        startStreaming(roomNumber);
    }

    private void stopCameraPreview() {
        stopAgoraCamera();
    }

    private boolean playerPaused;

    /**
     * Records whether the player was playing before pausing it.
     */
    private void pausePlayback() {
        if (playerView != null) {
            playerPaused = playerView.isPlaying();
            playerView.pause();
        }
    }

    private void hideVideoLayout() {
        hideVideoViews();
    }

    private void showVideoFloat() {
    }

    private void showVideoLayers() {
        showRoomViews();
    }

    private void showOverlayLayers() {
        showBottomIcons();
    }

    private void hidePkExtraBitmap() {
        clearLeftImages();
        clearRightImages();
    }

    private void loadBackdropBitmap() {
        loadBackdropImage();
    }

    private void loadPauseBitmap() {
        loadBackdropCover();
    }

    private void onStreamStop() {
        stopStreaming();
    }

    private void onStreamNetError() {
        stopStreaming();
    }

    private void onStreamDeviceError() {
        stopStreaming();
    }

    private void onTouchDown() {
        clearTouches();
    }

    private void updateTouchState() {
        resolveSwipeDirection();
    }

    private void handleTap(MotionEvent event) {
        handlePkAreaTouch(event);
    }

    /**
     * Both directions apply the raw offset; its sign carries the direction.
     */
    private void slideLeft(float offsetX) {
        applyHorizontalOffset(offsetX);
    }

    private void slideRight(float offsetX) {
        applyHorizontalOffset(offsetX);
    }

    /**
     * Up and down drags share dragContent, with the sign of the offset giving the direction.
     */
    private void slideDown(float offsetY) {
        dragContent(offsetY);
    }

    private void slideUp(float offsetY) {
        dragContent(offsetY);
    }

    /**
     * The left and right releases settle through their own methods, while up and down share
     * settleVerticalSwipe.
     */
    private void finishLeftSwipe(float offsetX, long time, ArrayList<Touch> touches) {
        settleLeftSwipe(offsetX, time, touches);
    }

    private void finishRightSwipe(float offsetX, long time, ArrayList<Touch> touches) {
        settleRightSwipe(offsetX, time, touches);
    }

    private void finishDownSwipe(float offsetY, long time, ArrayList<Touch> touches) {
        settleVerticalSwipe(offsetY, time, touches);
    }

    private void finishUpSwipe(float offsetY, long time, ArrayList<Touch> touches) {
        settleVerticalSwipe(offsetY, time, touches);
    }

    private void sendTouch(float x, float y, MotionEvent event) {
    }

    private void sendGameTouch(float x, float y, MotionEvent event) {
    }

    private void moveRoomViewX(float offsetX) {
        // Moves the whole room content layer horizontally.
        contentLayout.setTranslationX(offsetX);
    }

    private void onGamePanelShifted() {
        updateBottomOffset();
    }

    private void onPkAreaClicked() {
    }

    private void openShouHuList() {
        // Loads this room's guards before the list opens.
        shouHuListView.loadShouHuList(roomNumber);
        shouHuListView.show();
    }

    private boolean shouldShowWaitUsers() {
        // True only while the wait list view exists and is showing.
        return micWaitUserView != null && micWaitUserView.isShowing();
    }

    private void showMicInvite(String userid) {
        showAnchorInviteDialog(userid);
    }

    private void refreshBottomViews() {
        updateBottomOffset();
    }

    private void refreshExtraViews() {
        showBottomIcons();
    }

    private void refreshPkView(String pkKey) {
        updateVideoLayout();
    }

    private void refreshTeamPkState() {
        updateVideoLayout();
    }

    private void updateMarryView() {
        updateVideoLayout();
    }

    private void refreshUserInfo() {
        bindRoomInfo();
    }

    private void updateRoom(String viewnum, String point) {
        bindRoomInfo();
    }

    private void updateRoomLayout() {
        updateVideoLayout();
    }

    private void updateBoardLayout() {
        updateRoomWebView();
    }

    private void updateFavView() {
        updateFavViews();
    }

    private void updateUserIconVisibility() {
        layoutHostIcon();
    }

    private void post(Runnable task) {
        // Runs the task on the UI thread.
        runOnUiThread(task);
    }

    /** The room page is inflated: its views are ready for the room info. */
    private void initViews() {
        // Marks the page as inflated, then tries to finish setup.
        viewsReady = true;
        tryFinishInit();
    }

    /** The screen is the vertical pager of the rooms: the one above, this room, the one below. */
    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        userCache = UserCache.getInstance().getCache();
        // The room's views exist only after the adapter inflates page 1.
        roomHelper = new RoomHelper(this);
        verticalViewPager = new VerticalViewPager(this);
        setContentView(verticalViewPager);
    }

    /** The room's info arrived: the pager gets its pages (their covers) and the room starts. */
    @Override
    protected void onRoomInfoReady() {
        // The covers list mirrors page positions: the room above, this room, then the room below.
        ArrayList<String> covers = new ArrayList<>();
        covers.add(roomInfo.room_top_upload_cover);
        covers.add(coverPath);
        covers.add(roomInfo.room_bottom_upload_cover);
        pagerAdapter = new CoverPagerAdapter(this, covers);
        verticalViewPager.setAdapter(pagerAdapter);
        verticalViewPager.addOnPageChangeListener(this);
        // Jumps to the middle page without animation; onPageSelected ignores selections until page
        // 1 has been selected.
        verticalViewPager.setCurrentItem(1, false);
        // Room info is marked ready before tryFinishInit, which also needs the page to be
        // inflated.
        roomInfoReady = true;
        if (RoomService.isRunning()) {
            // the running service is ready: its first call; the room's initialisation makes the second
            onRoomServiceReady();
        }
        tryFinishInit();
    }
}
