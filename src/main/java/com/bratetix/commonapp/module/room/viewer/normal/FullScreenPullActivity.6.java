package com.bratetix.commonapp.module.room.viewer.normal;

import android.database.ContentObserver;
import android.graphics.Bitmap;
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
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.cache.pushvideo.PushParamCache;
import com.bratetix.commonapp.cache.txt.TipCache;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.router.activity.ActivityRouter;
import com.bratetix.commonapp.module.room.popup.RoomActionDialog;
import com.bratetix.commonapp.module.room.popup.interact.InteractDialog;
import com.bratetix.commonapp.module.room.popup.interact.ShareDialog;
import com.bratetix.commonapp.module.room.popup.hongbao.HongBaoDialog;
import com.bratetix.commonapp.module.room.popup.menu.RoomMenuDialog;
import com.bratetix.commonapp.module.room.tip.RoomRankDialog;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.dialog.game.GameDialog;
import com.bratetix.commonapp.module.room.dialog.morefunction.MoreFunctionDialog;
import com.bratetix.commonapp.module.room.extra.PKValueView;
import com.bratetix.commonapp.module.room.extra.RoomCloseView;
import com.bratetix.commonapp.module.room.extra.VideoCloseView;
import com.bratetix.commonapp.module.room.extra.VideoPauseView;
import com.bratetix.commonapp.module.room.extra.pk.muteview.PkMuteView;
import com.bratetix.commonapp.module.room.extra.wan.viewer.WanListView;
import com.bratetix.commonapp.module.room.extra.webgame.ChouJiangGameWebRL;
import com.bratetix.commonapp.module.room.viewer.ViewerActivity;
import com.bratetix.commonapp.module.yushang.view.product.RoomProductListView;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.dialog.emoji.EmojiDialog;
import com.bratetix.commonapp.widget.dianpingpk.DianPingUserViewFull1v4;
import com.bratetix.commonapp.widget.mettingpk.MettingUserView;
import com.bratetix.commonapp.widget.view.favguide.FavGuideView;
import com.bratetix.commonapp.widget.view.board.H5BoardView;
import com.bratetix.commonapp.widget.view.redpack.FaHongBaoRL;
import com.bratetix.commonapp.widget.view.redpack.RedPackFramLayout;
import com.bratetix.commonapp.widget.view.redpack.ServiceRedPackFramLayout;
import com.bratetix.commonapp.widget.view.roomadv.FloatAdvFL;
import com.bratetix.commonapp.widget.view.roombottomicon.RoomBottomIconView;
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
import com.bratetix.commonapp.widget.view.roomuser.micwaituser.MicWaitUserRL;
import com.bratetix.commonapp.widget.view.roomuser.mix.MixUserListView;
import com.bratetix.commonapp.widget.view.roomuser.normal.RoomUserListRL;
import com.bratetix.commonapp.widget.view.showinggift.ShowingGiftRL;
import com.bratetix.commonapp.widget.view.task.DayTaskFloatView;
import com.bratetix.commonapp.widget.view.user.AvatarView;
import com.bratetix.commonapp.widget.view.usercard.UserCardRL;
import com.bratetix.live.entity.HBQInfo;
import com.bratetix.live.entity.MicStatusInfo;
import com.bratetix.live.entity.TeamPkStartInfo;
import com.ksyun.media.diversity.agorastreamer.agora.AgoraListener;
import com.ksyun.media.diversity.agorastreamer.agora.kit.KSYAgoraStreamer;
import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import com.ksyun.media.streamer.kit.KSYStreamerJava;
import java.util.ArrayList;
import java.util.List;
import lib.util.DisplayUtil;
import lib.util.StringUtil;

public class FullScreenPullActivity extends ViewerActivity implements ViewPager.OnPageChangeListener, KSYStreamerJava.OnInfoListener, KSYStreamerJava.OnErrorListener, AgoraListener, View.OnTouchListener {

	RoomMsgRL roomMsgView;
	AgoraController agoraEngine;
	private NormalFlyMsgView flyMsgView;
	BeautyHelper beautyHelper;
	private RoomMenuDialog roomMenuDialog;
	private ShowingGiftRL showingGiftView;
	private PushParamCache pushParamCache;
	LuxGiftView luxGiftView;
	private RelativeLayout contentLayout;
	private TipCache tipCache;
	private UserCardRL userCardView;
	TeamPkStartInfo teamPkStartInfo;
	private RedPackFramLayout redPackLayout;
	private ServiceRedPackFramLayout serviceRedPackLayout;
	private FaHongBaoRL faHongBaoView;
	private FloatAdvFL floatAdvLayout;
	private LinearLayout chatLayout;
	private ArrayList<MicStatusInfo.User> waitUsers;
	private LinearLayout bottomBarLayout;
	private TextView countTextView;
	private TextView countTextView2;
	private RelativeLayout infoRelativeLayout;
	private int pendingCount;
	private double aspectRatio;
	private AvatarView avatarView;
	private int pendingUserCount;
	private TextView nicknameView;
	private int pendingGiftCount;
	private TextView countTextView22;
	private int pendingMsgCount;
	private HBQInfo hbqInfo;
	private TextView extraInfoView;
	private int pendingTaskCount;
	private RoomUserListRL roomUserListView;
	Bitmap blurBitmap;
	private HongBaoDialog hongBaoDialog;
	private FullScreenPullActivity.CoverPagerAdapter pagerAdapter;
	private GuiZuIconView guiZuIconView;
	UserCache userCache;
	GuiZuListView guiZuListView;
	private ShouHuListView shouHuListView;
	private ShouHuIconView shouHuIconView;
	private SurfaceView previewSurface;
	private VideoCloseView videoCloseView;
	private SurfaceView cameraSurface;
	private FrameLayout parentLayout;
	private VideoPauseView videoPauseView;
	private ContentObserver contentObserver;
	private FrameLayout videoContainer;
	private RoomCloseView roomCloseView;
	private EmojiDialog emojiDialog;
	private ImageView backgroundImageView;
	private GameDialog gameDialog;
	private PKValueView pkValueView;
	private boolean giftPanelShown;
	private View bottomIconsView;
	MoreFunctionDialog moreFunctionDialog;
	ImageView coverImageView;
	private PathImageTouchView pathImageTouchView;
	private ImageView coverView;
	private WanListView wanListView;
	private BeautyOptionDialog beautyOptionDialog;
	private TextView userNumberNameView;
	private ImageView secondBottomImage;
	private TextView nameTextView2;
	private ImageView bottomImage;
	MixUserListView mixUserListView;
	private RoomRankDialog rankDialog;
	private LinearLayout bottomBar;
	private RoomActionDialog actionDialog;
	private LinearLayout bottomLayout;
	private MicWaitUserRL micWaitUserView;
	private boolean msgPanelShown;
	private View maskView;
	private DayTaskFloatView dayTaskFloatView;//每日任务悬浮view
	private ChouJiangGameWebRL lotteryWebView;
	Bitmap coverBitmap;
	private H5BoardView h5BoardView;
	private View contentView;
	private PkMuteView pkMuteView;
	RoomGiftRL roomGiftView;
	private RelativeLayout modeLayout;
	DianPingUserViewFull1v4 dianPingUserView;
	MettingUserView mettingUserView;
	private ImageView closeIconView;
	RoomBottomIconView bottomIconView;
	private RoomProductListView roomProductListView;
	private ShareDialog shareDialog;
	RoomWebRL roomWebView;
	InteractDialog interactDialog;
	private RelativeLayout webContainer;
	private View bottomEmptyView;
	private FavGuideView favGuideView;
	private int currentPage = 0;
	boolean beautyEnabled = false;
	boolean coverHidden = true;
	boolean optionEnabled = true;
	boolean anchor = false;
	private boolean anchorLeaving = false;
	private boolean anchorPaused;
	private boolean previewPaused;
	private boolean touchDisabled;
	boolean backEnabled;
	private float offsetY;
	private float startScale;
	private float endScale;
	private float currentScale;
	private boolean userPanelShown;
	private boolean teamPkRunning;
	private boolean gamePanelShown;
	private boolean guardPanelShown;
	private boolean rankPanelShown;
	private boolean shopPanelShown;
	private boolean taskPanelShown;
	private boolean chatShown;
	boolean cameraPreviewPaused;

	private void resetPublisherLayout() {
		// Both the primary and secondary rects shrink to a 0.01 by 0.01 area at the origin, which
		// effectively collapses them before the layout mode is applied.
		agoraEngine.setPrimaryRect(0, 0, 0.01f, 0.01f, 0);
		agoraEngine.setSecondaryRect(0, 0, 0.01f, 0.01f, 0);
		agoraEngine.setLayoutMode(1);
	}

	final void showEmojiDialog() {
		if (emojiDialog == null) {
			emojiDialog = new EmojiDialog(this);
			emojiDialog.setListener(new EmojiSelectListener(this));
		}
		emojiDialog.show();
	}

	/**
	 * No-op when no beauty helper is set.
	 */
	final void toggleBeauty() {
		if (beautyHelper == null) {
			return;
		}
		if (beautyHelper.isBeautyOn()) {
			beautyHelper.turnOffBeauty();
		} else {
			beautyHelper.turnOnBeauty();
		}
	}

	/**
	 * Views checked for null here are optional in the layout. The rest are expected to exist.
	 */
	final void hideOverlays() {
		infoRelativeLayout.setVisibility(View.INVISIBLE);
		shouHuIconView.setVisibility(View.INVISIBLE);
		guiZuIconView.setVisibility(View.INVISIBLE);
		roomUserListView.setVisibility(View.INVISIBLE);
		bottomIconView.hideIcons();
		roomMsgView.setVisibility(View.INVISIBLE);
		coverView.setVisibility(View.INVISIBLE);
		bottomBar.setVisibility(View.INVISIBLE);
		if (bottomLayout != null) {
			bottomLayout.setVisibility(View.INVISIBLE);
		}
		floatAdvLayout.setVisibility(View.INVISIBLE);
		chatLayout.setVisibility(View.INVISIBLE);
		if (dayTaskFloatView != null) {
			dayTaskFloatView.setVisibility(View.INVISIBLE);
		}
		if (bottomBarLayout != null) {
			bottomBarLayout.setVisibility(View.INVISIBLE);
		}
		if (closeIconView != null) {
			closeIconView.setVisibility(View.INVISIBLE);
		}
	}

	final void showFaHongBao() {
		faHongBaoView.show(this, userCache);
	}

	/**
	 * The beauty helper is told after the camera switch, so it sees the new facing. Each step is
	 * skipped when its object is null.
	 */
	final void switchCamera() {
		if (agoraEngine != null) {
			agoraEngine.getStreamer().switchCamera();
		}
		if (beautyHelper != null) {
			beautyHelper.onCameraToggle();
		}
	}

	/**
	 * The pending load is cleared before the bitmap is nulled, so a late loader result is not
	 * shown over the cleared view.
	 */
	final void clearCover() {
		cameraPreviewPaused = false;
		ImageLoader.clearImage(coverImageView);
		coverImageView.setImageBitmap(null);
		coverImageView.setVisibility(View.INVISIBLE);
	}

	private void showTipPopup() {
		// Falls back to two spaces unless the room is mode 3 and has share text.
		String message = roomMode == 3 && !StringUtil.isEmptyOrNull(roomInfo.file_share_add) ? roomInfo.file_share_add : "  ";

		View anchor = null;
		int width = 0;
		if (contentView != null) {
			anchor = contentView;
			width = contentView.getWidth();
		}

		// Nothing is shown until contentView exists.
		if (anchor == null) {
			return;
		}

		// The dialog is built once, with the width contentView has at that moment. Later width
		// changes are not applied.
		if (rankDialog == null) {
			rankDialog = new RoomRankDialog(this, width);
		}

		rankDialog.setText(message);

		rankDialog.showAt(anchor, 0, 0, 1);
	}

	/**
	 * coverHidden is read here but never flipped here. If no cover bitmap is cached yet, this call
	 * only starts an async load and neither shows nor hides the video.
	 */
	final void toggleCover() {
		if (coverBitmap != null) {
			if (coverHidden) {
				// Playback is not restarted while the anchor is paused, but the close view is
				// still cleared.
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
		if (backEnabled) {
			clearTouchState();
		} else {
			resetTouchState();
		}
	}

	/**
	 * The guide appears at most once per favGuideView, and never for a favourited room or while
	 * the anchor is leaving. FavGuideHideTask is scheduled 10,000 ms after it is added.
	 */
	final void showFavGuide() {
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
		roomInfo.isfav = "0";
		updateFavView();
	}

	/**
	 * In both branches clearTouchState runs last when the web game is showing. In the non-back
	 * branch resetTouchState runs first and is then overridden.
	 */
	final void hideWanControls() {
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
		if (gameDialog == null) {
			gameDialog = new GameDialog(this);
			gameDialog.setListener(new GameDialogListener(this));
		}
		gameDialog.setRoomNumber(roomNumber);
		gameDialog.show();
	}

	/**
	 * Linking off and publishing on. Skipped when no publisher has been set up.
	 */
	private void resetPublisherFlags() {
		if (agoraEngine != null) {
			agoraEngine.setLinkEnabled(false);
			agoraEngine.setPublishEnabled(true);
		}
	}

	/**
	 * Same ordering as hideWanControls, only showing the web icon instead of hiding it.
	 */
	final void showWanControls() {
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
		if (guiZuListView != null) {
			guiZuListView.refresh(roomNumber);
		}
	}

	/**
	 * countTextView2 and avatarView are optional and skipped when absent.
	 */
	private void bindRoomInfo() {
		TxtCache cache = TxtCache.getCache(getApplication());
		userNumberNameView.setText(cache.usernumber_name);
		if (countTextView2 != null) {
			countTextView2.setText(cache.point_name);
		}

		nameTextView2.setText(roomNumber);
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
		if (hongBaoDialog == null) {
			hongBaoDialog = new HongBaoDialog(this);
			hongBaoDialog.setListener(new HongBaoListener(this));
		}
		hongBaoDialog.setHbqInfo(hbqInfo);
		hongBaoDialog.show();
	}

	private void initPublisher() {
		pushParamCache = PushParamCache.getCache(getApplication());
		// The publisher is shared: it comes from the running RoomService, or else from the
		// AgoraController singleton. So the settings below overwrite whatever an earlier user left
		// on it.
		if (RoomService.isStarted()) {
			agoraEngine = RoomService.getInstance().getPublisher();
		} else {
			agoraEngine = AgoraController.getInstance(getApplicationContext());
		}

		// prepare() comes before every streamer setting below, so it must stay first.
		agoraEngine.prepare();
		agoraEngine.setAppId("YOUR_AGORA_APP_ID");
		setupCameraPreview();
		// Preview height is derived from the width and half of aspectRatio. For example,
		// push_video_w 720 with aspectRatio 1.125 gives 720 / 0.5625 = 1280. aspectRatio must be
		// non-zero before this runs.
		agoraEngine.getStreamer().setPreviewResolution(pushParamCache.push_video_w, (int) (pushParamCache.push_video_w / (aspectRatio / 2.0)));
		// Target resolution uses the same formula as the preview so the encoded size matches what
		// is captured.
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

		// Image and audio filter chains are reset to none, so filters left on the reused streamer
		// do not carry into this room.
		agoraEngine.getStreamer().getImgTexFilterMgt().setFilter((ImgFilterBase) null);
		agoraEngine.getStreamer().getAudioFilterMgt().setFilter((List) null);
		agoraEngine.getStreamer().getBGMAudioFilterMgt().setFilter((List) null);

		// When RoomService already holds the publisher, the service reattaches it and this
		// activity does not register its own info, error and Agora listeners.
		if (RoomService.publisherAttached) {
			if (RoomService.isStarted()) {
				RoomService.getInstance().reattachPublisher();
			}
		} else {
			agoraEngine.getStreamer().setOnInfoListener(this);
			agoraEngine.getStreamer().setOnErrorListener(this);
			agoraEngine.setAgoraListener((AgoraListener) this);
		}

		agoraEngine.setMixEnabled(false);
		// The push URL is set last, after resolution, rates and listeners are in place.
		agoraEngine.getStreamer().setUrl(userCache.push_video_add);//设置推流地址
	}

	private void bindRoomViews() {
		initRoomViews();
		roomGiftView.attach(this);
		roomGiftView.bindRoom(roomInfo, null);

		roomWebView.attach(this, webContainer);
		roomWebView.setRoomInfo(roomInfo);

		roomMsgView.setRoomUerId(roomInfo.userid);
		roomMsgView.init();
		roomMsgView.setMarginBottom(bottomIconView.getViewHeight());
		roomMsgView.setRoomTemMsgs(getRoomTempMsgs());

		flyMsgView.init();
		// flyMsgView and showingGiftView read roomMsgView.getMsgTop(). roomMsgView has to be
		// initialised and given its bottom margin first, or these bounds are computed from an
		// unlaid message area.
		flyMsgView.setBottomY(roomMsgView.getMsgTop());
		flyMsgView.setTopY((int) DisplayUtil.getViewBottomY(chatLayout));

		showingGiftView.init();
		showingGiftView.setGiftHeight(roomMsgView.getMsgTop());

		serviceRedPackLayout.init();
		redPackLayout.init();
		floatAdvLayout.setActivity(this);

		floatAdvLayout.setAdvList(roomInfo.img_list);

		if (countTextView != null) {
			countTextView.setText(roomInfo.totalpoint);
		}

		resetPlayer();
		roomUserListView.reset();
		roomUserListView.setRoomNumber(roomNumber);
		roomUserListView.loadUsers();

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

		// The guard count is posted once here, after the room info is bound.
		getRoomUIInfoChangeData().shouhunum = roomInfo.allGuardNum();
		getRoomUIInfoChangeData().post();

		if (pkValueView != null) {
			pkValueView.reset();
		}
		if (dayTaskFloatView != null) {
			dayTaskFloatView.attach(this);
			dayTaskFloatView.loadTask(roomNumber, roomInfo.userid);
		}

		if (pkMuteView != null) {
			pkMuteView.setActivity(this);
		}
		// Needs agoraEngine to be non-null, so initPublisher must run before bindRoomViews
		// whenever this view exists.
		if (dianPingUserView != null) {
			dianPingUserView.init(linkMode);
			dianPingUserView.setStreamer((KSYAgoraStreamer) agoraEngine.getStreamer());
			dianPingUserView.setPublisher(agoraEngine);
			dianPingUserView.setVideoContainer(videoContainer);
		}
		if (mettingUserView != null) {
			mettingUserView.init(linkMode);
			mettingUserView.setStreamer((KSYAgoraStreamer) agoraEngine.getStreamer());
			mettingUserView.setVideoContainer(videoContainer);
		}
		if (roomProductListView != null) {
			roomProductListView.setActivity(this);
		}
	}

	private void showShareDialog() {
		if (shareDialog == null) {
			shareDialog = new ShareDialog(this);
			shareDialog.setListener(new ShareDialogListener(this));
		}
		shareDialog.show();
	}

	/**
	 * False when there is no beauty helper.
	 */
	final boolean isBeautyOn() {
		if (beautyHelper != null) {
			return beautyHelper.isBeautyOn();
		}
		return false;
	}

	/**
	 * A recycled or missing bitmap is never drawn. An async load is started instead, and this call
	 * does not update the images.
	 */
	private void refreshCover() {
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

	/**
	 * Unlike anyPanelOpen, this also counts the gift, message and user panels.
	 */
	final boolean anyOverlayOpen() {
		return giftPanelShown || msgPanelShown || userPanelShown || gamePanelShown || teamPkRunning
				|| guardPanelShown || rankPanelShown || taskPanelShown || shopPanelShown || chatShown;
	}

	/**
	 * The mic is switched off first. Only the anchor re-enables the mic icon and publishes under
	 * the PK or room key.
	 */
	private void restorePlayback() {
		updatePlayerLayout();
		updateBoardLayout();
		setMicEnabled(false);

		if (anchor) {
			if (isPkActive()) {
				// The PK key is the two room numbers joined by "pk". For example, rooms 1001 and
				// 1002 give "1001pk1002". Outside a PK the plain room number is used.
				handlePkUpdate(teamPkStartInfo.left_roomnumber + "pk" + teamPkStartInfo.right_roomnumber);
			} else {
				handlePkUpdate(roomNumber);
			}
			bottomIconView.setMicOn(true);
		}
	}

	/**
	 * Ignores the gift, message and user panels. Use anyOverlayOpen to include them.
	 */
	private boolean anyPanelOpen() {
		return gamePanelShown || teamPkRunning
				|| guardPanelShown
				|| rankPanelShown || shopPanelShown
				|| taskPanelShown || chatShown;
	}

	private void showInteractDialog() {
		if (interactDialog == null) {
			interactDialog = new InteractDialog(this);
			interactDialog.setListener(new InteractDialogListener(this));
		}
		interactDialog.show();
	}

	/**
	 * A null teamPkStartInfo counts as no PK. Only pk_type 1 counts as active.
	 */
	private boolean isPkActive() {
		if (teamPkStartInfo == null) {
			return false;
		}
		return teamPkStartInfo.pk_type == 1;
	}

	/**
	 * Modes 2 and 3 are left untouched. Mode 1 only reveals modeLayout.
	 */
	private void restoreLayoutForMode() {
		int mode = roomMode;
		if (mode == 1) {
			if (modeLayout != null) {
				modeLayout.setVisibility(View.VISIBLE);
			}
		} else if (mode != 2 && mode != 3) {
			showVideoLayers();
			showOverlayLayers();
			refreshCover();
			updatePlayerLayout();
		}
	}

	/**
	 * Modes 1 and 2 rely on dianPingUserView and mode 3 on mettingUserView. Those views must be
	 * non-null in those modes. Other modes always return false.
	 */
	final boolean isUserViewVisible() {
		int mode = roomMode;
		if (mode == 2 || mode == 1) {
			return dianPingUserView.isOnMic();
		} else if (mode == 3) {
			return mettingUserView.isOnMic();
		}
		return false;
	}

	/**
	 * Same rule as refreshCover, applied to the blurred bitmap.
	 */
	private void refreshBlurBackdrop() {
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

	/**
	 * Unlike restorePlayback, this always uses the room number, even during a PK.
	 */
	private void restorePlayer() {
		refreshBlurBackdrop();
		setMicEnabled(false);
		if (anchor) {
			handlePkUpdate(roomNumber);
			bottomIconView.setMicOn(true);
		}
	}

	private void loadCoverBitmap() {
		getExecutorService().submit(new LoadCoverTask(this));
	}

	final void openPrivateRoom() {
		ActivityRouter.get("ROOMPRIVATEACTIVITY").start(this, null);
	}

	private void loadBackdropImage() {
		getExecutorService().submit(new LoadBackdropImageTask(this));
	}

	/**
	 * dianPingUserView wins when both exist. If neither exists, the previous waitUsers list is
	 * passed again.
	 */
	final void refreshMicWaitUsers() {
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

	/**
	 * The dialog mode is fixed when the dialog is first created: rooms 1 and 2 map to 2, room 3
	 * maps to 4, anything else maps to 0. A later roomMode change is not reflected. Video,
	 * animation, effect and role are refreshed on every show.
	 */
	final void showMoreFunctionDialog() {
		if (moreFunctionDialog == null) {
			moreFunctionDialog = new MoreFunctionDialog(this);
			moreFunctionDialog.setAnchorMode(false);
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
		moreFunctionDialog.setAnimOn(luxGiftView.isAnimOn());
		moreFunctionDialog.setEffectOn(luxGiftView.isEffectOn());

		// In room mode 3 the role follows admin status. In other modes it follows the anchor flag.
		if (roomMode == 3) {
			moreFunctionDialog.setRole(isRoomAdmin() ? 1 : 0);
		} else {
			moreFunctionDialog.setRole(anchor ? 1 : 0);
		}
		moreFunctionDialog.show();
	}

	private void loadBlurBitmap() {
		getExecutorService().submit(new LoadBlurTask(this));
	}
}
