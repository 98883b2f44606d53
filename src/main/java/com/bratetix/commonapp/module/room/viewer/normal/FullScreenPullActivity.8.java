package com.bratetix.commonapp.module.room.viewer.normal;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.dialog.RoomActionDialog;
import com.bratetix.commonapp.module.room.extra.PKValueView;
import com.bratetix.commonapp.module.room.extra.RoomCloseView;
import com.bratetix.commonapp.module.room.extra.VideoCloseView;
import com.bratetix.commonapp.module.room.extra.VideoPauseView;
import com.bratetix.commonapp.module.room.extra.pk.PkExtraBmData;
import com.bratetix.commonapp.module.room.extra.pk.muteview.PkMuteView;
import com.bratetix.commonapp.module.room.extra.wan.viewer.WanListView;
import com.bratetix.commonapp.module.room.extra.webgame.ChouJiangGameWebRL;
import com.bratetix.commonapp.module.room.viewer.ViewerActivity;
import com.bratetix.commonapp.module.yushang.view.product.RoomProductListView;
import com.bratetix.commonapp.widget.dianpingpk.DianPingUserViewFull1v4;
import com.bratetix.commonapp.widget.mettingpk.MettingUserView;
import com.bratetix.commonapp.widget.view.PeriscopeLayout;
import com.bratetix.commonapp.widget.view.board.H5BoardView;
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
import com.ksyun.media.diversity.agorastreamer.agora.AgoraListener;
import com.ksyun.media.player.KSYTextureView;
import com.ksyun.media.streamer.kit.KSYStreamerJava;
import java.util.ArrayList;
import lib.util.StringUtil;
import lib.viewpager.VerticalViewPager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Full-screen viewer screen. Vertical drags slide the gift or game panel up from the bottom, and
 * horizontal drags slide the room overlay and web view sideways.
 */
public class FullScreenPullActivity extends ViewerActivity implements ViewPager.f_2, KSYStreamerJava.OnInfoListener, KSYStreamerJava.OnErrorListener, AgoraListener, View.OnTouchListener {


    RoomMsgRL roomMsgView;
    private NormalFlyMsgView flyMsgView;
    private ShowingGiftRL showingGiftView;
    LuxGiftView luxGiftView;
    private RelativeLayout contentLayout;
    private UserCardRL userCardView;
    private AdminUserRL adminUserView;
    private BlackUserRL blackUserView;
    private RedPackFramLayout redPackLayout;
    private ServiceRedPackFramLayout serviceRedPackLayout;
    private FaHongBaoRL faHongBaoView;
    private FloatAdvFL floatAdvLayout;

    private LinearLayout chatLayout;
    private LinearLayout bottomBarLayout;
    private TextView shouHuNumView;
    private TextView countTextView;
    private TextView countTextView2;
    private RelativeLayout infoRelativeLayout;
    private AvatarView avatarView;
    private TextView nicknameView;
    private TextView countTextView22;
    private TextView nameTextView;
    private RoomUserListRL roomUserListView;
    private GuiZuIconView guiZuIconView;
    GuiZuListView guiZuListView;
    private ShouHuIconView shouHuIconView;
    private ShouHuListView shouHuListView;
    private VerticalViewPager verticalViewPager;

    private VideoCloseView videoCloseView;

    private FrameLayout parentLayout;

    private VideoPauseView videoPauseView;
    private FrameLayout videoContainer;
    private RoomCloseView roomCloseView;
    private ImageView backgroundImageView;
    private PKValueView pkValueView;
    KSYTextureView playerView;
    private View bottomIconsView;

    ImageView coverImageView;
    private PathImageTouchView pathImageTouchView;
    private ImageView coverView;
    private WanListView wanListView;
    private TextView haoMaPreView;
    private ImageView pushAboveTopView;
    private TextView nameTextView2;
    private ImageView bottomImage;
    private TextView countTextView3;
    MixUserListView mixUserListView;
    private LinearLayout bottomBar;
    private View pkValueTopView;
    private RoomActionDialog roomActionDialog;
    private LinearLayout renQiLayout;
    private MicWaitUserRL micWaitUserView;
    private DayTaskFloatView dayTaskFloatView;
    private ChouJiangGameWebRL lotteryWebView;
    private H5BoardView h5BoardView;
    private PkMuteView pkMuteView;
    private RelativeLayout modeLayout;

    DianPingUserViewFull1v4 dianPingUserView;
    MettingUserView mettingUserView;
    RoomEditView roomEditView;
    private EditParentView editParentView;
    private ImageView closeIconView;
    private RoomProductListView roomProductListView;

    RoomBottomIconView bottomIconView;
    RoomGiftRL roomGiftView;
    private RelativeLayout roomViewLayout;
    RoomWebRL roomWebView;
    private View bottomEmptyView;
    private View marryRootView;

    private PeriscopeLayout periscopeLayout;
    /**
     * Length of every panel and offset animation started by settlePanels.
     */
    long panelAnimDuration;
    private View bottomView;
    private View secondView;
    private View v_roomprofile_base;
    /**
     * While true, dragPanels leaves the room overlay alone and only dragPanelsRight moves it back.
     */
    private boolean roomViewSlidOut;
    boolean webViewSlidOut;
    private float flingThreshold;
    /**
     * Gate for all vertical panel work: movePanels and settlePanels do nothing while it is false,
     * and settlePanels clears it once a panel has been opened.
     */
    boolean backEnabled;

    /**
     * Follows a vertical drag. A panel offset equal to its own height keeps it fully below the
     * screen, and 0 shows all of it. With height 600 and rate -200 the offset is 400, so the top
     * 200 of the panel is visible.
     */
    private void movePanels(float rate) {
        // In game mode the bottom icon selection picks the game panel or the gift panel. Web and
        // closed modes always use the gift panel.
        if (roomWebView.isGameMode()) {
            if (backEnabled) {
                if (bottomIconView.isGameSelected()) {
                    // Only when the panel pushes the bottom bar do the icons and messages move by
                    // the same amount, so they ride on top of it. Otherwise they stay put and
                    // settlePanels hides them.
                    if (roomWebView.isPushingBottom()) {
                        bottomIconView.setOffset(rate);
                        roomMsgView.setOffset(rate);
                    }
                    roomWebView.setPanelOffset(roomWebView.getGameHeight() + rate);
                } else if (bottomIconView.isGiftSelected()) {
                    if (roomGiftView.isPushingBottom()) {
                        bottomIconView.setOffset(rate);
                        roomMsgView.setOffset(rate);
                    }
                    roomGiftView.setPanelOffset(roomGiftView.getViewHeight() + rate);
                }
            }
        } else if (roomWebView.isWebMode()) {
            if (backEnabled) {
                if (roomGiftView.isPushingBottom()) {
                    bottomIconView.setOffset(rate);
                    roomMsgView.setOffset(rate);
                }
                roomGiftView.setPanelOffset(roomGiftView.getViewHeight() + rate);
            }
        } else if (roomWebView.isClosedMode()) {
            if (backEnabled) {
                if (roomGiftView.isPushingBottom()) {
                    bottomIconView.setOffset(rate);
                    roomMsgView.setOffset(rate);
                }
                roomGiftView.setPanelOffset(roomGiftView.getViewHeight() + rate);
            }
        }
    }

    /**
     * Delivered on the main thread, so hidePkExtraBitmap can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseBitmapData(PkExtraBmData data) {
        hidePkExtraBitmap();
    }

    /**
     * Does nothing until a vertical pager has been assigned.
     */
    private void setPagerScrollable(boolean scrollable) {
        if (verticalViewPager != null) {
            verticalViewPager.setCanScroll(scrollable);
        }
    }

    /**
     * Nothing is shown when both the id and the number are empty. All setters must run before
     * showCard so the card is built from this user's data.
     */
    private void updateUserCard(String userid, String usernumber, boolean isMic) {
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
        // The id wins when both are given. The user counts as the anchor when the id, or otherwise
        // the number, matches the room owner's.
        if (!StringUtil.isEmptyOrNull(userid)) {
            userCardView.setIsAnchor(userid.equals(roomInfo.userid));
        } else if (!StringUtil.isEmptyOrNull(usernumber)) {
            userCardView.setIsAnchor(usernumber.equals(roomInfo.usernumber));
        }
        userCardView.showCard();
    }

    /**
     * Horizontal drag away from the resting position. In game mode the room overlay and the web
     * view move together. In web mode the web view slides out first and the room overlay follows
     * only after it. In closed mode only the room overlay moves.
     */
    private void dragPanels(float rate) {
        if (roomWebView.isGameMode()) {
            if (!roomViewSlidOut) {
                moveRoomViewX(rate);
                roomWebView.moveHorizontally(rate);
            }
        } else if (roomWebView.isWebMode()) {
            if (!webViewSlidOut) {
                roomWebView.moveHorizontally(rate);
            } else if (!roomViewSlidOut) {
                moveRoomViewX(rate);
            }
        } else if (roomWebView.isClosedMode()) {
            if (!roomViewSlidOut) {
                moveRoomViewX(rate);
            }
        }
    }


    /**
     * An incoming intent is reused with its target class replaced, so its extras reach the
     * activity. Without one, a bare intent is created.
     */
    public static void start(Context context, Intent serviceIntent) {
        if (serviceIntent == null) {
            serviceIntent = new Intent(context, FullScreenPullActivity.class);
        } else {
            serviceIntent.setClass(context, FullScreenPullActivity.class);
        }
        context.startActivity(serviceIntent);
    }


    /**
     * Cards opened this way are never treated as mic users.
     */
    final void showUserCard(String userid, String usernumber) {
        updateUserCard(userid, usernumber, false);
    }

    /**
     * Drag back toward the resting position, measured from the slid-out position, which is the
     * width of bottomEmptyView. With width 1080 and rate -300 the views are placed at 780.
     */
    private void dragPanelsRight(float rate) {
        if (roomWebView.isGameMode()) {
            if (roomViewSlidOut) {
                moveRoomViewX(bottomEmptyView.getWidth() + rate);
                roomWebView.moveHorizontally(bottomEmptyView.getWidth() + rate);
            }
        } else if (roomWebView.isWebMode()) {
            // In web mode the order is the reverse of dragPanels: the room overlay comes back
            // first, then the web view.
            if (roomViewSlidOut) {
                moveRoomViewX(bottomEmptyView.getWidth() + rate);
            } else if (webViewSlidOut) {
                roomWebView.moveHorizontally(bottomEmptyView.getWidth() + rate);
            }
        } else if (roomWebView.isClosedMode()) {
            if (roomViewSlidOut) {
                moveRoomViewX(bottomEmptyView.getWidth() + rate);
            }
        }
    }


    /**
     * Repoints every view field at the given frame, so views from any earlier frame are no longer
     * updated.
     */
    private void bindLiveFrame(FrameLayout frame) {
        parentLayout = frame;
        videoContainer = (FrameLayout) parentLayout.findViewById(R.id.glViewFL);
        playerView = (KSYTextureView) parentLayout.findViewById(R.id.vv_live);
        coverImageView = (ImageView) parentLayout.findViewById(R.id.iv_cover);
        coverView = (ImageView) parentLayout.findViewById(R.id.iv_close);

        nameTextView2 = (TextView) parentLayout.findViewById(R.id.tv_roomnumber);
        countTextView3 = (TextView) parentLayout.findViewById(R.id.tv_viewnum);
        haoMaPreView = (TextView) parentLayout.findViewById(R.id.tv_haomapre);
        roomGiftView = (RoomGiftRL) parentLayout.findViewById(R.id.roomgiftRL);
        bottomIconView = (RoomBottomIconView) parentLayout.findViewById(R.id.bottomIconView);
        roomEditView = (RoomEditView) parentLayout.findViewById(R.id.roomEditView);
        editParentView = (EditParentView) parentLayout.findViewById(R.id.editParentView);
        roomWebView = (RoomWebRL) parentLayout.findViewById(R.id.roomWebRL);
        roomViewLayout = (RelativeLayout) parentLayout.findViewById(R.id.roomviewRL);
        bottomEmptyView = parentLayout.findViewById(R.id.touchView);
        periscopeLayout = (PeriscopeLayout) parentLayout.findViewById(R.id.heartPL);
        roomMsgView = (RoomMsgRL) parentLayout.findViewById(R.id.roomMsgRL);

        bottomBar = (LinearLayout) parentLayout.findViewById(R.id.roomnumberLL);
        renQiLayout = (LinearLayout) parentLayout.findViewById(R.id.renqiLL);

        flyMsgView = (NormalFlyMsgView) parentLayout.findViewById(R.id.roomFlyMsgFL);
        showingGiftView = (ShowingGiftRL) parentLayout.findViewById(R.id.showingGiftRL);
        luxGiftView = (LuxGiftView) parentLayout.findViewById(R.id.luxGiftView);
        contentLayout = (RelativeLayout) parentLayout.findViewById(R.id.parentRL);
        userCardView = (UserCardRL) parentLayout.findViewById(R.id.userCardRL);
        adminUserView = (AdminUserRL) parentLayout.findViewById(R.id.adminUserRL);
        blackUserView = (BlackUserRL) parentLayout.findViewById(R.id.blackUserRL);
        redPackLayout = (RedPackFramLayout) parentLayout.findViewById(R.id.redpackFL);
        serviceRedPackLayout = (ServiceRedPackFramLayout) parentLayout.findViewById(R.id.serviceredpackFL);
        faHongBaoView = (FaHongBaoRL) parentLayout.findViewById(R.id.faHongBaoRL);
        floatAdvLayout = (FloatAdvFL) parentLayout.findViewById(R.id.floatAdvFL);
        chatLayout = (LinearLayout) parentLayout.findViewById(R.id.pointLL);
        bottomBarLayout = (LinearLayout) parentLayout.findViewById(R.id.shouhuLL);
        shouHuNumView = (TextView) parentLayout.findViewById(R.id.tv_shouhunum);
        countTextView = (TextView) parentLayout.findViewById(R.id.tv_point);
        countTextView2 = (TextView) parentLayout.findViewById(R.id.tv_pointname);
        infoRelativeLayout = (RelativeLayout) parentLayout.findViewById(R.id.anchorRL);
        nicknameView = (TextView) parentLayout.findViewById(R.id.tv_anchorname);
        countTextView22 = (TextView) parentLayout.findViewById(R.id.tv_anchor_follow_status);
        nameTextView = (TextView) parentLayout.findViewById(R.id.tv_anchor_shouhu);
        avatarView = (AvatarView) parentLayout.findViewById(R.id.avatarAnchor);
        roomUserListView = (RoomUserListRL) parentLayout.findViewById(R.id.roomUserListRL);
        guiZuIconView = (GuiZuIconView) parentLayout.findViewById(R.id.guizuIconView);
        guiZuListView = (GuiZuListView) parentLayout.findViewById(R.id.guizuListView);
        shouHuIconView = (ShouHuIconView) parentLayout.findViewById(R.id.shouhuIconView);
        shouHuListView = (ShouHuListView) parentLayout.findViewById(R.id.shouhuListView);
        videoCloseView = (VideoCloseView) parentLayout.findViewById(R.id.videoCloseView);
        videoPauseView = (VideoPauseView) parentLayout.findViewById(R.id.videoPauseView);
        roomCloseView = (RoomCloseView) parentLayout.findViewById(R.id.roomCloseView);
        backgroundImageView = (ImageView) parentLayout.findViewById(R.id.iv_screenbg);
        pkValueView = (PKValueView) parentLayout.findViewById(R.id.pkValueView);
        bottomIconsView = parentLayout.findViewById(R.id.tv_duankai);

        pathImageTouchView = (PathImageTouchView) parentLayout.findViewById(R.id.pathImageTouchView);

        wanListView = (WanListView) parentLayout.findViewById(R.id.wanListView);

        pushAboveTopView = (ImageView) parentLayout.findViewById(R.id.iv_push_above_top);
        bottomImage = (ImageView) parentLayout.findViewById(R.id.iv_push_above_bottom);
        mixUserListView = (MixUserListView) parentLayout.findViewById(R.id.mixuserListView);
        pkValueTopView = parentLayout.findViewById(R.id.v_pkv_topy);
        micWaitUserView = (MicWaitUserRL) parentLayout.findViewById(R.id.micWaitUserRL);
        dayTaskFloatView = (DayTaskFloatView) parentLayout.findViewById(R.id.dayTaskView);
        lotteryWebView = (ChouJiangGameWebRL) parentLayout.findViewById(R.id.choujiangView);
        // These three are looked up in the activity's whole layout, not in the frame, so rebinding
        // the frame does not change them.
        h5BoardView = (H5BoardView) findViewById(R.id.h5BoardView);
        pkMuteView = (PkMuteView) parentLayout.findViewById(R.id.pkMuteView);
        modeLayout = (RelativeLayout) parentLayout.findViewById(R.id.smallPreviewRL);

        bottomView = parentLayout.findViewById(R.id.iv_profile);
        secondView = parentLayout.findViewById(R.id.iv_boardshare);
        marryRootView = parentLayout.findViewById(R.id.iv_fileshare);
        v_roomprofile_base = parentLayout.findViewById(R.id.v_roomprofile_base);
        dianPingUserView = (DianPingUserViewFull1v4) parentLayout.findViewById(R.id.dianpingUsersViewFull1v4);
        mettingUserView = (MettingUserView) parentLayout.findViewById(R.id.mettingUsersView);
        closeIconView = (ImageView) findViewById(R.id.iv_ys_mall);
        roomProductListView = (RoomProductListView) findViewById(R.id.roomProductListView);
    }

    /**
     * A velocity list is needed whenever either velocity is non-zero.
     */
    final void settlePanels(float xVel, float yVel, ArrayList<Touch> velocityTrackerList) {
        // Decide from the fling whether the panel goes back down or stays open
        boolean needscrollDown = false;
        // With no motion at all the panel stays open.
        if (xVel == 0 && yVel == 0 && velocityTrackerList == null) {
            needscrollDown = false;
        } else {
            // A horizontal velocity at or below the negative threshold keeps the panel open,
            // whatever the vertical path.
            if (xVel <= -flingThreshold) {
                needscrollDown = false;
            } else {
                boolean needscrollUP = false;
                // The panel goes back down if y grew between any two consecutive samples, even
                // once.
                for (int i = 1; i < velocityTrackerList.size(); i++) {
                    if (velocityTrackerList.get(i).y > velocityTrackerList.get(i - 1).y) {
                        needscrollUP = true;
                    }
                }
                if (needscrollUP) {
                    needscrollDown = true;
                } else {
                    // Without such a step, the ratio decides. xVel -900 and yVel 200 give -4.5,
                    // below -3, so the panel stays open. xVel -300 and yVel 200 give -1.5, so it
                    // goes down. The ratio is below -3 only when the signs differ and the
                    // horizontal speed is more than three times the vertical. With yVel 0 the
                    // double division gives an infinity or NaN instead of throwing.
                    double xrate = (double) xVel / yVel;
                    if (xrate < -3) {
                        needscrollDown = false;
                    } else {
                        needscrollDown = true;
                    }
                }
            }
        }
        if (needscrollDown) {
            // Closing: the panel returns to the offset equal to its height. Icons and messages
            // either animate back to 0 or are made visible again, matching how they were moved
            // while opening.
            if (roomWebView.isGameMode()) {
                if (backEnabled) {
                    if (bottomIconView.isGameSelected()) {
                        if (roomWebView.isPushingBottom()) {
                            bottomIconView.animateOffset(0, panelAnimDuration);
                            roomMsgView.animateOffset(0, panelAnimDuration);
                        } else {
                            bottomIconView.setVisibility(View.VISIBLE);
                            roomMsgView.setVisibility(View.VISIBLE);
                        }
                        roomWebView.animatePanelOffset(roomWebView.getGameHeight(), panelAnimDuration);
                    } else if (bottomIconView.isGiftSelected()) {
                        if (roomGiftView.isPushingBottom()) {
                            bottomIconView.animateOffset(0, panelAnimDuration);
                            roomMsgView.animateOffset(0, panelAnimDuration);
                        } else {
                            bottomIconView.setVisibility(View.VISIBLE);
                            roomMsgView.setVisibility(View.VISIBLE);
                        }
                        roomGiftView.animatePanelOffset(roomGiftView.getViewHeight(), panelAnimDuration);
                    }
                }
            } else if (roomWebView.isWebMode()) {
                if (backEnabled) {
                    if (roomGiftView.isPushingBottom()) {
                        bottomIconView.animateOffset(0, panelAnimDuration);
                        roomMsgView.animateOffset(0, panelAnimDuration);
                    } else {
                        bottomIconView.setVisibility(View.VISIBLE);
                        roomMsgView.setVisibility(View.VISIBLE);
                    }
                    roomGiftView.animatePanelOffset(roomGiftView.getViewHeight(), panelAnimDuration);
                }
            } else if (roomWebView.isClosedMode()) {
                if (backEnabled) {
                    if (roomGiftView.isPushingBottom()) {
                        bottomIconView.animateOffset(0, panelAnimDuration);
                        roomMsgView.animateOffset(0, panelAnimDuration);
                    } else {
                        bottomIconView.setVisibility(View.VISIBLE);
                        roomMsgView.setVisibility(View.VISIBLE);
                    }
                    roomGiftView.animatePanelOffset(roomGiftView.getViewHeight(), panelAnimDuration);
                }
            }
        } else {
            // Before a panel opens, a gift with no recipient is addressed to the room owner.
            if (StringUtil.isEmptyOrNull(roomGiftView.getToId())) {
                roomGiftView.setToUser(roomInfo.userid, roomInfo.nickname);
            }
            if (roomWebView.isGameMode()) {
                if (backEnabled) {
                    if (bottomIconView.isGameSelected()) {
                        if (roomWebView.isPushingBottom()) {
                            // Opening: icons and messages are lifted by the panel's full height so
                            // they sit just above it. If the panel does not push the bottom bar,
                            // they are hidden instead.
                            bottomIconView.animateOffset(-roomWebView.getGameHeight(), panelAnimDuration);
                            roomMsgView.animateOffset(-roomWebView.getGameHeight(), panelAnimDuration);
                        } else {
                            bottomIconView.setVisibility(View.INVISIBLE);
                            roomMsgView.setVisibility(View.INVISIBLE);
                        }
                        roomWebView.animatePanelOffset(0, panelAnimDuration);
                        // Cleared only after a panel actually opens, which stops further drags
                        // from moving it. Nothing shown here sets it back to true.
                        backEnabled = false;
                    } else if (bottomIconView.isGiftSelected()) {
                        if (roomGiftView.isPushingBottom()) {
                            bottomIconView.animateOffset(-roomGiftView.getViewHeight(), panelAnimDuration);
                            roomMsgView.animateOffset(-roomGiftView.getViewHeight(), panelAnimDuration);
                        } else {
                            bottomIconView.setVisibility(View.INVISIBLE);
                            roomMsgView.setVisibility(View.INVISIBLE);
                        }
                        roomGiftView.animatePanelOffset(0, panelAnimDuration);
                        backEnabled = false;
                    }
                }
            } else if (roomWebView.isWebMode()) {
                if (backEnabled) {
                    if (roomGiftView.isPushingBottom()) {
                        bottomIconView.animateOffset(-roomGiftView.getViewHeight(), panelAnimDuration);
                        roomMsgView.animateOffset(-roomGiftView.getViewHeight(), panelAnimDuration);
                    } else {
                        bottomIconView.setVisibility(View.INVISIBLE);
                        roomMsgView.setVisibility(View.INVISIBLE);
                    }
                    roomGiftView.animatePanelOffset(0, panelAnimDuration);
                    backEnabled = false;
                }
            } else if (roomWebView.isClosedMode()) {
                if (backEnabled) {
                    if (roomGiftView.isPushingBottom()) {
                        bottomIconView.animateOffset(-roomGiftView.getViewHeight(), panelAnimDuration);
                        roomMsgView.animateOffset(-roomGiftView.getViewHeight(), panelAnimDuration);
                    } else {
                        bottomIconView.setVisibility(View.INVISIBLE);
                        roomMsgView.setVisibility(View.INVISIBLE);
                    }
                    roomGiftView.animatePanelOffset(0, panelAnimDuration);
                    backEnabled = false;
                }
            }
        }
    }

}
