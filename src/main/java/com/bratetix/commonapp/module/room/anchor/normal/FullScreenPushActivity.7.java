package com.bratetix.commonapp.module.room.anchor.normal;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bratetix.agora.AgoraController;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.anchor.AnchorActivity;
import com.bratetix.commonapp.module.room.anchor.start.AnchorStartHelper;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.dialog.game.GameDialog;
import com.bratetix.commonapp.module.room.dialog.morefunction.MoreFunctionDialog;
import com.bratetix.commonapp.module.room.extra.PKValueView;
import com.bratetix.commonapp.module.room.extra.RoomUIInfoChangeData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryOverData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryReadyData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryStartData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPKReadyData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkOverData;
import com.bratetix.commonapp.module.room.extra.pk.muteview.PkMuteView;
import com.bratetix.commonapp.module.room.extra.wan.anchor.WanEditView;
import com.bratetix.commonapp.module.room.extra.wan.viewer.WanListView;
import com.bratetix.commonapp.module.room.extra.webgame.ChouJiangGameWebRL;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.module.yushang.view.product.RoomProductListView;
import com.bratetix.commonapp.util.AppLog;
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
import com.bratetix.live.entity.VerboseInfo;
import com.ksyun.media.diversity.agorastreamer.agora.AgoraListener;
import com.ksyun.media.streamer.kit.KSYStreamerJava;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.greenrobot.eventbus.EventBus;

public class FullScreenPushActivity extends AnchorActivity implements KSYStreamerJava.OnInfoListener, KSYStreamerJava.OnErrorListener,
        AgoraListener, View.OnTouchListener {
  private int createCount = 0;
  private int intSlotGc = 0;
  private static final float DEFAULT_SCALE = 0.35f;
  protected GLSurfaceView glSurfaceView;
  private FrameLayout containerLayout;
  private ImageView previewCoverView;
  RoomEditView roomEditView;
  private EditParentView editParentView;
  private EditInputController editDialog;
  private ImageView actionIcon;
  RelativeLayout giftAnimLayout;
  AgoraController agoraHelper;
  AnchorStartHelper anchorStartHelper;
  RoomGiftRL giftView;
  private TextView nameText;
  private TextView bottomTextView;
  RoomBottomIconView bottomIconView;
  RoomWebRL roomWebView;
  private RelativeLayout bottomLayout;
  RoomMsgRL msgView;
  UserCache userCache;
  private NormalFlyMsgView flyMsgView;
  private ShowingGiftRL showingGiftView;
  LuxGiftView luxGiftView;
  private UserCardRL userCardView;
  private AdminUserRL adminUserView;
  private BlackUserRL blackUserView;
  private RedPackFramLayout redPackLayout;
  private ServiceRedPackFramLayout serviceRedPackLayout;
  private FaHongBaoRL faHongBaoView;
  private FloatAdvFL floatAdvLayout;
  private LinearLayout bottomLayout2;
  private LinearLayout dataLayout;
  Bitmap screenBgBitmap;
  Bitmap blurBitmap;
  private Bitmap centerBitmap;
  Bitmap bottomBitmap;
  Bitmap coverBitmapRight;
  Bitmap blurBitmapRight;
  private TextView shouhuNumText;
  private RelativeLayout anchorLayout;
  private TextView anchorNameView;
  private AvatarView avatarView;
  private RoomUserListRL roomUserListView;
  private GuiZuIconView guiZuIconView;
  GuiZuListView guiZuListView;
  private ShouHuIconView shouHuIconView;
  private ShouHuListView shouHuListView;
  MixUserListView mixUserListView;
  MoreFunctionDialog moreFunctionDialog;
  private ExecutorService executorService;

  private ContentObserver contentObserver;
  private NotifyUserData notifyUserData;
  private String streamUrl;
  private ImageView screenBgImage;
  private PKValueView pkValueView;
  private TeamPKReadyData teamPkReadyData;
  private TeamPkOverData teamPkOverData;
  private MarryReadyData marryReadyData;
  private MarryStartData marryStartData;

  private MarryOverData marryOverData;

  private View overlayView;

  private LinearLayout roomPwdLayout;
  private LinearLayout roomPwdInnerLayout;
  private TextView noticeTextView;
  private VerboseInfo verboseInfo;
  boolean autoRefresh = true;

  boolean pkLinked;
  private boolean micLinked;
  private boolean teamPkStarted = false;
  private boolean teamPkReady = false;
  private boolean marryReady = false;
  private boolean marryStarted = false;
  private boolean marryEnded = false;
  private TextView labelText;
  private TextView statusText;
  private TextView haoMaView;
  private LinearLayout leftBar;
  private GameDialog gameDialog;
  private LinearLayout actionLayout;
  private PathImageTouchView pathImageTouchView;
  private WanListView wanListView;
  WanEditView wanEditView;
  private ImageView cameraIcon;
  private ImageView aboveBottomImage;
  private RelativeLayout cameraLayout;

  private ImageView backIcon;

  private PeriscopeLayout periscopeLayout;
  private EmojiDialog emojiDialog;
  private View rightView;
  private PkMuteView pkMuteView;
  private RoomProductListView productListView;
  private View leftView;
  private MicWaitUserRL micWaitUserView;
  private DayTaskFloatView dayTaskFloatView;
  private View bottomPanelView;
  private View boardShareView, fileShareView, anchorTipView;
  private H5BoardView boardView;
  DianPingUserViewFull1v4 dianPingUserView;
  MettingUserView mettingUserView;
  private ChouJiangGameWebRL chouJiangGame;

  /**
   * Created lazily on the first request; a cached pool reuses idle threads and starts new ones as
   * tasks need them.
   */
  private ExecutorService getThreadPool() {
    if (executorService == null) {
      executorService = Executors.newCachedThreadPool();
    }
    return executorService;
  }

  /**
   * Only binds when an edit controller exists; roomEditView is not null-checked here, so it must
   * be found by then.
   */
  final void pushEditContent() {
    if (editDialog != null) {
      editDialog.bindEditText(roomEditView.getEt_content());
    }
  }

  /**
   * The null check stops the observer from being registered twice. It listens on the application
   * context for any change under Settings.System, since descendant URIs are included.
   */
  private void registerVolumeObserver() {
    if (contentObserver == null) {
      contentObserver = new SettingsObserver(this, null);
      getApplicationContext().getContentResolver().registerContentObserver(
              Settings.System.CONTENT_URI, true,
              contentObserver);
    }
  }

  /**
   * One instance is reused, but userCache is copied in on every call so the returned object always
   * carries the current cache.
   */
  private NotifyUserData getNotifyUserData() {
    if (notifyUserData == null) {
      notifyUserData = new NotifyUserData();
    }
    notifyUserData.userCache = userCache;
    return notifyUserData;
  }

  /**
   * Each bitmap is recycled only if it is not already recycled, and its field is then nulled, so a
   * second call does nothing.
   */
  private void releaseBitmaps() {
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


  private RoomUIInfoChangeData roomUiInfoChangeData;


  /**
   * A single change object is reused for every post, so fields set earlier remain. For example,
   * after shouhunum "5" is set, a later view-count post also carries shouhunum "5".
   */
  private RoomUIInfoChangeData getRoomUiInfoChangeData() {
    if (roomUiInfoChangeData == null) {
      roomUiInfoChangeData = new RoomUIInfoChangeData();
    }
    return roomUiInfoChangeData;
  }

  /**
   * INVISIBLE rather than GONE keeps the icon's space in the layout while it is hidden.
   */
  private void updateYsMallVisibility() {
    if (actionIcon != null) {
      // visible only while no start helper exists
      if (anchorStartHelper == null) {
        actionIcon.setVisibility(View.VISIBLE);
      } else {
        actionIcon.setVisibility(View.INVISIBLE);
      }
    }
  }

  /**
   * The Agora controller is released before the preview views are removed. The GL view and cover
   * are nulled after removal, so a later call skips them.
   */
  private void releasePush() {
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
    streamUrl = viewnum;
    viewNum = streamUrl;
    getRoomUiInfoChangeData().viewnum = streamUrl;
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
    AppLog.debug("dana...onLayoutShowed");
    bindEditParent(editParentView);
  }

  @Override
  protected void onResumed() {
    super.onResumed();
    AppLog.debug("dana...onResumed");
    if (RoomService.isRunning) {
      intSlotGc++;
      if (RoomService.isValid()) {
        // intSlotGc is never reset here, so once it passes 1 every later resume with a valid
        // service calls realResumed again.
        if (intSlotGc > 1) {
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
    super.onLinkEnded();
    if (pkLinked || micLinked) {
      stopPkMode();
      runOnUiThread(new PushDisconnectTask(this));
    }
  }

  @Override
  protected void onRoomServiceValid() {
    super.onRoomServiceValid();
    AppLog.debug("dana...onRoomServiceValied");
    // realAfterOnCreate runs only once createCount passes 1; the first increment alone does not
    // trigger it.
    createCount++;
    if (createCount > 1) {
      realAfterOnCreate();
    }
    intSlotGc++;
    if (intSlotGc > 1) {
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
  protected void onFindView(Bundle b) {
    AppLog.debug("dana...onFindView");
    containerLayout = (FrameLayout) findViewById(R.id.glViewFL);
    backIcon = (ImageView) findViewById(R.id.iv_close);
    labelText = (TextView) findViewById(R.id.tv_roomnumber);
    statusText = (TextView) findViewById(R.id.tv_viewnum);
    haoMaView = (TextView) findViewById(R.id.tv_haomapre);
    giftView = (RoomGiftRL) findViewById(R.id.roomgiftRL);
    bottomIconView = (RoomBottomIconView) findViewById(R.id.bottomIconView);
    roomEditView = (RoomEditView) findViewById(R.id.roomEditView);
    editParentView = (EditParentView) findViewById(R.id.editParentView);
    roomWebView = (RoomWebRL) findViewById(R.id.roomWebRL);
    bottomLayout = (RelativeLayout) findViewById(R.id.roomviewRL);
    rightView = findViewById(R.id.touchView);
    periscopeLayout = (PeriscopeLayout) findViewById(R.id.heartPL);
    msgView = (RoomMsgRL) findViewById(R.id.roomMsgRL);
    leftBar = (LinearLayout) findViewById(R.id.roomnumberLL);
    actionLayout = (LinearLayout) findViewById(R.id.renqiLL);
    flyMsgView = (NormalFlyMsgView) findViewById(R.id.roomFlyMsgFL);
    showingGiftView = (ShowingGiftRL) findViewById(R.id.showingGiftRL);
    luxGiftView = (LuxGiftView) findViewById(R.id.luxGiftView);
    giftAnimLayout = (RelativeLayout) findViewById(R.id.parentRL);
    userCardView = (UserCardRL) findViewById(R.id.userCardRL);
    adminUserView = (AdminUserRL) findViewById(R.id.adminUserRL);
    blackUserView = (BlackUserRL) findViewById(R.id.blackUserRL);
    redPackLayout = (RedPackFramLayout) findViewById(R.id.redpackFL);
    serviceRedPackLayout = (ServiceRedPackFramLayout) findViewById(R.id.serviceredpackFL);
    faHongBaoView = (FaHongBaoRL) findViewById(R.id.faHongBaoRL);
    floatAdvLayout = (FloatAdvFL) findViewById(R.id.floatAdvFL);
    bottomLayout2 = (LinearLayout) findViewById(R.id.pointLL);
    dataLayout = (LinearLayout) findViewById(R.id.shouhuLL);
    shouhuNumText = (TextView) findViewById(R.id.tv_shouhunum);
    nameText = (TextView) findViewById(R.id.tv_point);
    bottomTextView = (TextView) findViewById(R.id.tv_pointname);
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
    cameraIcon = (ImageView) findViewById(R.id.iv_push_above_top);
    aboveBottomImage = (ImageView) findViewById(R.id.iv_push_above_bottom);
    pkMuteView = (PkMuteView) findViewById(R.id.pkMuteView);
    mixUserListView = (MixUserListView) findViewById(R.id.mixuserListView);
    leftView = findViewById(R.id.v_pkv_topy);
    micWaitUserView = (MicWaitUserRL) findViewById(R.id.micWaitUserRL);
    dayTaskFloatView = (DayTaskFloatView) findViewById(R.id.dayTaskView);
    chouJiangGame = (ChouJiangGameWebRL) findViewById(R.id.choujiangView);
    boardView = (H5BoardView) findViewById(R.id.h5BoardView);
    cameraLayout = (RelativeLayout) findViewById(R.id.smallPreviewRL);
    bottomPanelView = findViewById(R.id.iv_profile);
    boardShareView = findViewById(R.id.iv_boardshare);
    fileShareView = findViewById(R.id.iv_fileshare);
    anchorTipView = findViewById(R.id.v_roomprofile_base);
    dianPingUserView = (DianPingUserViewFull1v4) findViewById(R.id.dianpingUsersViewFull1v4);
    mettingUserView = (MettingUserView) findViewById(R.id.mettingUsersView);
    actionIcon = (ImageView) findViewById(R.id.iv_ys_mall);
    productListView = (RoomProductListView) findViewById(R.id.roomProductListView);
  }

  @Override
  protected void onSetContentView(Bundle b) {
    AppLog.debug("dana...onSetContentView");
    setContentView(R.layout.activity_dianping_push);
  }

  @Override
  protected void onInitViews(Bundle b) {
    // The superclass initialisation runs first, and the ready view is added before any text is
    // filled in.
    super.onInitViews(b);
    AppLog.debug("dana...onInitViews");
    addReadyView();
    TxtCache cache = TxtCache.getCache(getApplication());

    // haoMaView, labelText and anchorNameView are used without null checks, and roomInfo must
    // already be set. bottomTextView and avatarView may be absent from the layout.
    haoMaView.setText(cache.usernumber_name);
    if (bottomTextView != null) {
      bottomTextView.setText(cache.point_name);
    }
    labelText.setText(roomNumber);
    anchorNameView.setText(roomInfo.nickname);
    if (avatarView != null) {
      // The avatar URL is built from the user id together with update_avatar_time.
      avatarView.setAvatarUrl(ApiUrls.getAvatarUrl(roomInfo.userid, roomInfo.update_avatar_time));
      avatarView.setVipInfo(roomInfo.vip_vailddate, roomInfo.viplevel);
      avatarView.setGuiZuLevel(roomInfo.guizhu);
      avatarView.setLotId(roomInfo.avatar_frame);
    }
  }

}
