package com.bratetix.commonapp.module.room.anchor.normal;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.anchor.AnchorActivity;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.dialog.morefunction.MoreFunctionDialog;
import com.bratetix.commonapp.module.room.extra.PKFromZhuBoData;
import com.bratetix.commonapp.module.room.extra.PkEndData;
import com.bratetix.commonapp.module.room.extra.PkOverData;
import com.bratetix.commonapp.module.room.extra.PkStartData;
import com.bratetix.commonapp.module.room.extra.PkValueData;
import com.bratetix.commonapp.module.room.extra.ShangMaiData;
import com.bratetix.commonapp.module.room.extra.XiaMaiData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPKStartData;
import com.bratetix.commonapp.module.room.extra.likeyy.dialog.LikeListDialog;
import com.bratetix.commonapp.module.room.option.RoomOptionDialog;
import com.bratetix.commonapp.pojo.room.RoomAdv;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.widget.dialog.emoji.EmojiDialog;
import com.bratetix.commonapp.widget.view.redpack.ServiceRedPackFramLayout;
import com.bratetix.commonapp.widget.view.roomadv.FloatAdvFL;
import com.bratetix.commonapp.widget.view.roombottomicon.RoomBottomIconView;
import com.bratetix.commonapp.widget.view.roomgame.RoomWebRL;
import com.bratetix.commonapp.widget.view.roomgame.Touch;
import com.bratetix.commonapp.widget.view.roomgift.RoomGiftRL;
import com.bratetix.commonapp.widget.view.roomguizu.GuiZuIconView;
import com.bratetix.commonapp.widget.view.roomlux.LuxGiftView;
import com.bratetix.commonapp.widget.view.roommsg.RoomMsgRL;
import com.bratetix.commonapp.widget.view.roomshouhu.ShouHuIconView;
import com.bratetix.commonapp.widget.view.roomuser.normal.RoomUserListRL;
import com.bratetix.commonapp.widget.view.task.DayTaskFloatView;
import com.bratetix.live.entity.HBFInfo;
import com.bratetix.live.entity.HBQInfo;
import com.bratetix.live.entity.PKApplyInfo;
import com.bratetix.live.entity.PKEndInfo;
import com.bratetix.live.entity.PKStartInfo;
import com.bratetix.live.entity.PKValueInfo;
import com.bratetix.live.entity.PkOverInfo;
import com.bratetix.live.entity.RoomTopUser;
import com.bratetix.live.entity.SANInfo;
import com.bratetix.live.entity.SFMInfo;
import com.bratetix.live.entity.ShangMaiInfo;
import com.bratetix.live.entity.TeamPkStartInfo;
import com.bratetix.live.entity.UserLianMaiApplyInfo;
import com.bratetix.live.entity.XiaMaiInfo;
import com.ksyun.media.diversity.agorastreamer.agora.AgoraListener;
import com.ksyun.media.streamer.kit.KSYStreamerJava;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import lib.util.DateUtil;
import lib.util.DisplayUtil;

/**
 * Anchor push room. Horizontal swipes move the panels and the web view, tracked by panelsMoved and
 * webViewShown; vertical swipes open or close the gift or game panel.
 */
public class FullScreenPushActivity extends AnchorActivity implements KSYStreamerJava.OnInfoListener, KSYStreamerJava.OnErrorListener, AgoraListener, View.OnTouchListener {

    RoomMsgRL msgView;
    RoomWebRL roomWebView;
    LuxGiftView luxGiftView;
    RoomBottomIconView bottomIconView;
    private int blurOffsetPx;
    private LinearLayout bottomLayout2;
    private int topSafeY;
    private int centerX;
    private LinearLayout infoLayout;
    private RelativeLayout anchorLayout;
    private View rightView;
    private ArrayList<Touch> touchList;
    private ImageView backIcon;
    private View bottomPanelView;
    private LinearLayout leftBar;
    private RoomUserListRL roomUserListView;
    private LinearLayout dataLayout;
    private ImageView actionIcon;
    private RoomOptionDialog roomOptionDialog;
    private LinearLayout actionLayout;
    private ServiceRedPackFramLayout serviceRedPackLayout;
    private ShouHuIconView shouHuIconView;
    private GuiZuIconView guiZuIconView;
    private TextView shouhuNumText;
    private com.bratetix.commonapp.module.user.UserHelper userHelper;
    private int bottomSafeY;
    private EmojiDialog emojiDialog;
    private DayTaskFloatView dayTaskFloatView;
    private LikeListDialog likeDialog;
    private FloatAdvFL floatAdvLayout;
    private ArrayList<UserLianMaiApplyInfo> lianMaiApplyList;
    UserCache userCache;
    PKStartInfo pkStartInfo;
    private String pkKey;
    private long pkStartMS;
    private long pkEndMS;
    private String pkWinner;
    TeamPkStartInfo teamPkStartInfo;
    private XiaMaiData xiaMaiData;
    private ShangMaiData shangMaiData;
    boolean inPk;
    private boolean pkEnded;
    private long lastEventTime = 0;
    boolean autoRefresh = true;
    /**
     * Length in milliseconds of every slide animation started here.
     */
    long animDuration = 150;
    //移动部分preview
    private boolean panelsMoved = false;//面板已平移出去是true，反之为false
    boolean webViewShown = false;//false是没显示webview，反之为true
    boolean animating = false;
    private float swipeXThreshold = 150;//滑动超过这个距离可以直接弹出
    private float swipeYThreshold = 150;//滑动超过这个距离可以直接弹出
    private String pkActionTarget;
    private boolean guestOnMic = false;
    private boolean teamPkStarted = false;
    private boolean teamPkEnded = false;
    MoreFunctionDialog moreFunctionDialog;
    RoomGiftRL giftView;
    private PkStartData pkStartData;
    private PkEndData pkEndData;
    private PkOverData pkOverData;
    private PkValueData pkValueData;
    private PKFromZhuBoData pkFromHostData;
    private PKEndInfo pkEndInfo;
    private PKValueInfo pkValueInfo;
    private ShangMaiInfo shangMaiInfo;
    private TeamPKStartData teamPkStartData;

    /**
     * PK时点击了限定区域
     */
    private void handleTouchInArea(MotionEvent event) {
        // A tap counts only while a PK runs or after it ended. It must fall strictly inside x in
        // (centerX, blurOffsetPx) and y in (topSafeY, bottomSafeY).
        if (inPk || pkEnded) {
            float x = event.getX();
            // The status bar height is added to the view-relative y before the range check.
            float y = event.getY() + DisplayUtil.getStatusBarHeight(this);
            if (x > centerX && x < blurOffsetPx && y > topSafeY && y < bottomSafeY) {
                setupUserCard(null, pkActionTarget);
            }
        }
    }

    private void showTipWithCount(String pkFrom, String pkTarget, int model) {
        showAudioDialog(pkFrom, pkTarget, model);
    }

    private void requestFollow(User data) {
        if (userHelper == null) {
            // Created on first follow and reused afterwards.
            userHelper = new com.bratetix.commonapp.module.user.UserHelper(getApplication());
            userHelper.setHashCode(hashCode());
        }
        userHelper.follow(actParams.act_id, data.getUserId());
    }

    /**
     * 跟随手指上下移动底部视图
     */
    private void adjustBottomViews(float dy) {
        // Inline, the icons and messages follow the finger at dy minus the panel height, so they
        // stay above the panel's top edge. For example, with height 600 and dy 100 the panel sits
        // at 100 and the icons at -500.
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
            // A team PK caller on the left skips pkTime 2, 3, 6 and 7; all of these have the
            // value-2 bit set. The right side skips 0, 1, 4 and 5, where that bit is clear.
            // Outside a team PK nothing is skipped.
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
        // The dialog is built once and reused, so every setter runs again before each show.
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
        // The panels move only on a swipe of at least swipeXThreshold, or on a shorter one that
        // never steps back left and whose ratio exceeds 4. For example, 100 across and 20 down
        // gives 5, so they move. A slideHei of 0 gives Infinity and they move. If both distances
        // are 0 the ratio is NaN and they stay. A negative slideHei gives a negative ratio and
        // they stay.
        if (!(slideLen >= swipeXThreshold)) {
            boolean turnedBack = false;
            // A single leftward step anywhere in the path cancels the move. With fewer than two
            // points no step is seen, but touchList must not be null here.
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

        // A cancelled swipe snaps the views back to 0 but leaves panelsMoved and webViewShown
        // unchanged.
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
            if (roomWebView.isGameOpen()) {
                if (!panelsMoved) {
                    animatePanelsX(rightView.getWidth(), animDuration);
                    roomWebView.slideX(rightView.getWidth(), animDuration);
                    panelsMoved = true;
                }
            } else if (roomWebView.isGameFolded()) {
                // While the game is folded a right swipe works in two stages. The first swipe only
                // brings in the web view and sets webViewShown; only a later swipe moves the
                // panels.
                if (!webViewShown) {
                    roomWebView.slideX(rightView.getWidth(), animDuration);
                    webViewShown = true;
                    showRoomView();
                } else {
                    if (!panelsMoved) {
                        animatePanelsX(rightView.getWidth(), animDuration);
                        panelsMoved = true;
                    }
                }
            } else if (roomWebView.isGameClosed()) {
                if (!panelsMoved) {
                    animatePanelsX(rightView.getWidth(), animDuration);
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
        if (touchList == null) {
            touchList = new ArrayList<>();
        }
        // Each point carries its time; the swipe-end checks read this list to detect a reversal.
        touchList.add(new Touch(event.getX(), event.getY(), DateUtil.getCurrentMS()));
    }


    /**
     * 松手时，决定上下移动的动画
     */
    private void onVerticalSwipeEnd(float slideLen, float slideHei, ArrayList<Touch> touchList) {
        boolean goUp = true;
        // The ratio test is skipped, and goUp stays true, when slideLen reaches swipeYThreshold.
        // It is also skipped when both distances are 0 and touchList is null.
        if ((slideLen != 0 || slideHei != 0 || touchList != null) && !(slideLen >= swipeYThreshold)) {
            boolean turnedBack = false;
            for (int i = 1; i < touchList.size(); i++) {
                if (touchList.get(i).y < touchList.get(i - 1).y) {
                    turnedBack = true;
                }
            }
            if (!turnedBack) {
                // The vertical limit is 3, not 4 as for horizontal swipes. For example, 90 against
                // 20 gives 4.5, so the panel is closed.
                goUp = (double) slideLen / slideHei > 3.0;
            } else {
                goUp = false;
            }
        }
        // Here the open panel is restored to 0. Inline, the icons and messages sit above it at
        // minus its height; otherwise they are hidden. This branch never sets animating.
        if (!goUp) {
            if (roomWebView.isGameOpen()) {
                // With the game open but neither game nor gift selected, no view is moved.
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
            // Here the panel slides down by its own height and the icons and messages return to 0.
            // animating is set only on this branch, and while it is true neither branch nor
            // adjustBottomViews moves anything.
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
        boolean goBack = true;
        // The panels are restored by a swipe of at least swipeXThreshold to the left, or by a
        // shorter one that never steps right and whose ratio is below -4. For example, -100 across
        // and 20 down gives -5, so they are restored.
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
        // A cancelled swipe returns the views to rightView's width without changing the flags.
        if (goBack) {
            if (roomWebView.isGameOpen()) {
                if (panelsMoved) {
                    animatePanelsX(rightView.getWidth(), animDuration);
                    roomWebView.slideX(rightView.getWidth(), animDuration);
                }
            } else if (roomWebView.isGameFolded()) {
                if (panelsMoved) {
                    animatePanelsX(rightView.getWidth(), animDuration);
                } else {
                    if (webViewShown) {
                        roomWebView.slideX(rightView.getWidth(), animDuration);
                    }
                }
            } else {
                if (roomWebView.isGameClosed()) {
                    if (panelsMoved) {
                        animatePanelsX(rightView.getWidth(), animDuration);
                    }
                }
            }
        } else {
            if (roomWebView.isGameOpen()) {
                if (panelsMoved) {
                    animatePanelsX(0.0F, animDuration);
                    roomWebView.slideX(0.0F, animDuration);
                    panelsMoved = false;
                }
            } else if (roomWebView.isGameFolded()) {
                // When folded, the stages are undone in reverse order: panels first, then the web
                // view on a later swipe.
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
        if (roomUserListView != null) {
            roomUserListView.setUsers(data);
        }
    }

    private void submitRedPackRecord(HBFInfo info) {
        getThreadPool().submit(new RedPackRecordTask(this, info));
    }

    @Override
    public void onRoomAdvs(ArrayList<RoomAdv> data) {
        super.onRoomAdvs(data);
        // The shared change data is filled and then posted so listeners see the new ads.
        getRoomUiInfoChangeData().roomadvs = data;
        getRoomUiInfoChangeData().post();
    }

    final void removeLianMaiApply(String uid, String roomnumber) {
        if (lianMaiApplyList != null) {
            Iterator<UserLianMaiApplyInfo> iterator = lianMaiApplyList.iterator();
            while (iterator.hasNext()) {
                UserLianMaiApplyInfo next = iterator.next();
                if (next.userid.equals(uid)) {
                    // Removing through the list during iteration is allowed only because the loop
                    // breaks at once, so the iterator is never advanced again. Only the first
                    // entry with that userid is removed.
                    lianMaiApplyList.remove(next);
                    break;
                }
            }
        }
    }

    @Override
    public void onRedPackSent(HBFInfo info) {
        super.onRedPackSent(info);
        // The sender's balance is updated even for packets sent in other rooms; only same-room
        // packets are drawn and listed.
        updateBalance(info.getFromid(), info.getFromyue(), null, "", "", "");
        submitRedPackRecord(info);
        if (roomNumber.equals(info.getRoomnumber())) {
            serviceRedPackLayout.setTopView(shouHuIconView);
            serviceRedPackLayout.addRedPack(info);
            msgView.addRedPackMsg(info);
        }
    }

    private void handleRedPackGrab(HBQInfo info) {
        if (info.getUserid().equals(userCache.userid)) {
            // A balance or amount that fails to parse counts as 0. For example, "100" and "20"
            // give "120"; "abc" and "20" give "20".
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
        // The tip is shown for every grab in the room, not only for this user's.
        getVerboseInfo().setMsg(String.format(getResources().getString(R.string.qianghongbao_tip_format), info.getUsername(), info.getGet(), TxtCache.getCache(getApplication()).balance_name));
        msgView.addVerboseMsg(getVerboseInfo());
    }

    private void handleSfm(SFMInfo info) {
        getThreadPool().submit(new SfmTask(this, info));
    }

    private void handleSan(SANInfo info) {
        getThreadPool().submit(new SanTask(this, info));
    }

    /**
     * Jumps without animation. It must cover the same views as animatePanelsX.
     */
    private void setPanelsTranslationX(float x) {
        anchorLayout.setTranslationX(x);
        infoLayout.setTranslationX(x);
        shouHuIconView.setTranslationX(x);
        guiZuIconView.setTranslationX(x);
        roomUserListView.setTranslationX(x);
        bottomIconView.moveX(x);
        msgView.moveX(x);
        backIcon.setTranslationX(x);
        leftBar.setTranslationX(x);
        if (actionLayout != null) {
            actionLayout.setTranslationX(x);
        }
        if (bottomPanelView != null) {
            bottomPanelView.setTranslationX(x);
        }
        floatAdvLayout.setTranslationX(x);
        bottomLayout2.setTranslationX(x);
        if (dayTaskFloatView != null) {
            dayTaskFloatView.setTranslationX(x);
        }
        if (dataLayout != null) {
            dataLayout.setTranslationX(x);
        }
        if (actionIcon != null) {
            actionIcon.setTranslationX(x);
        }
    }

    /**
     * This must list the same views as setPanelsTranslationX, or some views will drift apart. The
     * null-checked views are optional.
     */
    private void animatePanelsX(float x, long duration) {
        anchorLayout.animate().translationX(x).setDuration(duration);
        infoLayout.animate().translationX(x).setDuration(duration);
        shouHuIconView.animate().translationX(x).setDuration(duration);
        guiZuIconView.animate().translationX(x).setDuration(duration);
        roomUserListView.animate().translationX(x).setDuration(duration);
        bottomIconView.slideX(x, duration);
        msgView.slideX(x, duration);
        backIcon.animate().translationX(x).setDuration(duration);
        leftBar.animate().translationX(x).setDuration(duration);
        if (actionLayout != null) {
            actionLayout.animate().translationX(x).setDuration(duration);
        }
        if (bottomPanelView != null) {
            bottomPanelView.animate().translationX(x).setDuration(duration);
        }
        floatAdvLayout.animate().translationX(x).setDuration(duration);
        bottomLayout2.animate().translationX(x).setDuration(duration);
        if (dayTaskFloatView != null) {
            dayTaskFloatView.animate().translationX(x).setDuration(duration);
        }
        if (dataLayout != null) {
            dataLayout.animate().translationX(x).setDuration(duration);
        }
        if (actionIcon != null) {
            actionIcon.animate().translationX(x).setDuration(duration);
        }
    }

    @Override
    public void onPkStart(PKStartInfo info) {
        super.onPkStart(info);
        // PK starts are taken only when this room is one side. pkKey joins both rooms, so from
        // "101" to "202" gives "101pk202".
        if (roomNumber.equals(info.from) || roomNumber.equals(info.to)) {
            pkStartMS = DateUtil.getCurrentMS();
            inPk = true;
            pkEnded = false;
            pkStartInfo = info;
            pkKey = info.from + "pk" + info.to;

            if (pkStartData == null) {
                pkStartData = new PkStartData();
            }
            // The same empty event object is reused for each post, so the state lives in the
            // fields set before posting.
            EventBus.getDefault().post(pkStartData);
        }
    }

    @Override
    public void onPkEnd(PKEndInfo info) {
        // Unlike onPkStart, no room check is made before the flags change.
        super.onPkEnd(info);
        pkEndMS = DateUtil.getCurrentMS();
        pkEndInfo = info;
        pkEnded = true;
        inPk = false;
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
        // The flags change only if a PK was running, but the event is posted either way.
        if (inPk) {
            inPk = false;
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
        pkValueInfo = info;
        if (pkValueData == null) {
            pkValueData = new PkValueData();
        }
        EventBus.getDefault().post(pkValueData);
    }

    @Override
    public void onPkApply(PKApplyInfo info) {
        super.onPkApply(info);
        // The refusal goes through the running RoomService singleton and also through roomService
        // when it is set.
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
        // The host's own mic event is ignored; only another user sets guestOnMic.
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
        // A mic-off event is passed on only after a guest went on mic.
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
        teamPkStarted = true;
        teamPkEnded = false;
        teamPkStartInfo = info;
        if (teamPkStartData == null) {
            teamPkStartData = new TeamPKStartData();
        }
        EventBus.getDefault().post(teamPkStartData);
    }

}
