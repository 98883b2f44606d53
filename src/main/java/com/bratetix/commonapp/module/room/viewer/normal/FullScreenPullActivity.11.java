package com.bratetix.commonapp.module.room.viewer.normal;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.flavors.EmojiFlavorHelper;
import com.bratetix.commonapp.module.room.anchor.normal.SendGiftEvent;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.dialog.game.DaShangData;
import com.bratetix.commonapp.module.room.dialog.paymode.PayBeginTipShowData;
import com.bratetix.commonapp.module.room.extra.PKValueView;
import com.bratetix.commonapp.module.room.extra.SysInfoData;
import com.bratetix.commonapp.module.room.extra.audio.AudioBgBitmapData;
import com.bratetix.commonapp.module.room.extra.audio.RoomSettingChangedData;
import com.bratetix.commonapp.module.room.extra.likeyy.ZhuChiChangeData;
import com.bratetix.commonapp.module.room.viewer.ViewerActivity;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.dialog.emoji.EmojiSvgaItem;
import com.bratetix.commonapp.widget.dianpingpk.DianPingUserViewFull1v4;
import com.bratetix.commonapp.widget.view.redpack.RedPackFramLayout;
import com.bratetix.commonapp.widget.view.roombottomicon.RoomBottomIconView;
import com.bratetix.commonapp.widget.view.roomedit.RoomEditView;
import com.bratetix.commonapp.widget.view.roomflymsg.FlyMsgItem;
import com.bratetix.commonapp.widget.view.roomflymsg.NormalFlyMsgView;
import com.bratetix.commonapp.widget.view.roomgame.RoomWebRL;
import com.bratetix.commonapp.widget.view.roomgift.RoomGiftRL;
import com.bratetix.commonapp.widget.view.roomlux.LuxGiftView;
import com.bratetix.commonapp.widget.view.roommsg.RoomMsgRL;
import com.bratetix.commonapp.widget.view.roomshouhu.ShouHuIconView;
import com.bratetix.commonapp.widget.view.showinggift.ShowingGiftRL;
import com.bratetix.commonapp.widget.view.task.DayTaskFloatView;
import com.bratetix.live.entity.AddAdmin;
import com.bratetix.live.entity.AlertInfo;
import com.bratetix.live.entity.BeginPayInfo;
import com.bratetix.live.entity.CostumFlyMsgExtra;
import com.bratetix.live.entity.DelAdmin;
import com.bratetix.live.entity.GameWinInfo;
import com.bratetix.live.entity.HBFInfo;
import com.bratetix.live.entity.HBQInfo;
import com.bratetix.live.entity.PublicMsg;
import com.bratetix.live.entity.RichTxtInfo;
import com.bratetix.live.entity.SANInfo;
import com.bratetix.live.entity.SFMInfo;
import com.bratetix.live.entity.SGGInfo;
import com.bratetix.live.entity.SYSInfo;
import com.bratetix.live.entity.ShowPaySuccessInfo;
import com.bratetix.live.entity.VerboseInfo;
import com.bratetix.live.entity.ZhuChiInfo;
import com.ksyun.media.diversity.agorastreamer.agora.AgoraListener;
import com.ksyun.media.diversity.agorastreamer.agora.MusicBgStatus;
import com.ksyun.media.player.KSYTextureView;
import com.ksyun.media.streamer.kit.KSYStreamerJava;
import java.util.ArrayList;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FullScreenPullActivity extends ViewerActivity implements ViewPager.OnPageChangeListener, KSYStreamerJava.OnInfoListener, KSYStreamerJava.OnErrorListener,
        AgoraListener, View.OnTouchListener {
    private final int fixedState;
    private boolean readyFlag;
    private boolean busyFlag;
    private boolean pageInflated;
    private static final float SWIPE_RATIO = 0.35f;

    KSYTextureView playerView;//拉流播放View
    boolean anchor = false;//当前用户成为主持时设为true
    String id;
    UserCache userCache;
    String cachedText;
    String defaultSid;

    private ImageView coverView;
    private View bottomEmptyView;
    private RelativeLayout modeLayout;
    RoomGiftRL roomGiftView;
    RoomWebRL roomWebView;
    RoomMsgRL roomMsgView;
    RoomBottomIconView bottomIconView;// 房间的底部栏
    RoomEditView roomEditView;
    DianPingUserViewFull1v4 dianPingUserView;
    private FrameLayout parentLayout;

    private SysInfoData sysInfoData;
    private RedPackFramLayout redPackLayout;
    private ShowingGiftRL showingGiftView;
    private PayBeginTipShowData payBeginTipData;
    private DaShangData daShangData;
    private ZhuChiInfo zhuChiInfo;
    private NormalFlyMsgView flyMsgView;
    private HBQInfo hbqInfo;
    private ZhuChiChangeData zhuChiChangeData;
    private DayTaskFloatView dayTaskFloatView;
    private PKValueView pkValueView;
    private ShouHuIconView shouHuIconView;//守护图标
    LuxGiftView luxGiftView;//豪华礼物View
    Bitmap backgroundBitmap;

    @Override
    public void onSysInfo(SYSInfo sysInfo) {
        super.onSysInfo(sysInfo);
        // Tip-type system messages go out as an event instead of into the message list.
        if (sysInfo.isNeedTip()) {
            // Created once and reused for every tip. Each post mutates the same instance, so
            // subscribers must not keep it.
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
    public void onRichTxtInfo(RichTxtInfo info) {
        super.onRichTxtInfo(info);
        roomMsgView.addMsg(info);
    }

    @Override
    public void onAlertInfo(AlertInfo info) {
        super.onAlertInfo(info);
        roomMsgView.addMsg(info);
    }

    @Override
    public void onVerboseInfo(VerboseInfo info) {
        super.onVerboseInfo(info);
        roomMsgView.addMsg(info);
    }

    @Override
    public void onPublicMsg(PublicMsg msg) {
        super.onPublicMsg(msg);
        // The admin flag is derived from the sender id before display, so the message list can
        // mark admins.
        msg.isadmin = isAdmin(msg.getFromid());
        msg.getFromid();

        EmojiSvgaItem emojiSvgaItem = null;
        if (msg.isEmojiSvga()) {
            emojiSvgaItem = EmojiFlavorHelper.getEmojiSvga(getResources(), msg.getContent());
        } else if (msg.isShaiziSvga()) {
            emojiSvgaItem = EmojiFlavorHelper.getShaiziSvga(getResources(), msg.getContent());
        }
        // An SVGA lookup that finds nothing falls back to a plain text message.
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
        super.onBeginPayInfo(info);
        // Reused instance; price and mode are overwritten on every pay message.
        if (payBeginTipData == null) {
            payBeginTipData = new PayBeginTipShowData();
        }
        payBeginTipData.price = info.getPrice();
        payBeginTipData.mode = info.mode;
        EventBus.getDefault().post(payBeginTipData);
    }

    @Override
    public void onShowPaySuccessInfo(ShowPaySuccessInfo info) {
        super.onShowPaySuccessInfo(info);
        userCache.balance = info.balance;
        EventBus.getDefault().post(getNotifyUserData());
        post(new PaySuccessTask(this));
    }

    @Override
    public void onSGGInfo(SGGInfo info) {
        super.onSGGInfo(info);
        // Balances are updated even for gifts that fail isValiedGift; only the display is skipped
        // for those.
        updateBalances(info.getFromid(), info.getFromyue(), info.getFrombalance2(), info.getToid(), info.getToyue(), info.getTopoint());
        if (info.isValiedGift()) {
            showingGiftView.showGift(info);
            // Luxury gifts are shown in both the normal gift row and the luxury view.
            if (info.isLuxGift()) {
                luxGiftView.showLuxGift(info);
            }
            roomMsgView.addMsg(info);
        }

        // The task float view is optional and may be null.
        if (dayTaskFloatView != null) {
            dayTaskFloatView.onGiftSent(info);
        }

    }

    @Override
    public void onSFMInfo(SFMInfo info) {
        super.onSFMInfo(info);
        String userId = "";
        // The receiver is the anchor only when the message belongs to this room. For another
        // room's message, the anchor's points and balance stay untouched.
        if (roomNumber.equals(info.getRoomnumber())) {
            userId = anchorUser.userid;
        }
        updateBalances(info.getFromid(), info.getFromyue(), null, userId, info.getToyue(), info.getTopoint());
        handleSfm(info);
        roomMsgView.addMsg(info);
    }

    @Override
    public void onSANInfo(SANInfo info) {
        super.onSANInfo(info);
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
        super.onGameWinInfo(info);

        // Reused instance; info is replaced on each win message.
        if (daShangData == null) {
            daShangData = new DaShangData();
        }
        daShangData.info = info;
        EventBus.getDefault().post(daShangData);
    }

    @Override
    public void onAddAdmin(AddAdmin info) {
        super.onAddAdmin(info);
        // Only admin changes for the current user update the message view.
        if (info.getUserid().equals(userCache.userid)) {
            roomMsgView.onAdminAdded();
        }
    }

    @Override
    public void onDelAdmin(DelAdmin info) {
        super.onDelAdmin(info);
        if (info.getUserid().equals(userCache.userid)) {
            roomMsgView.onAdminRemoved();
        }
    }

    @Override
    public void onHBFInfo(HBFInfo info) {
        super.onHBFInfo(info);
        // Only the sender's balance changes for a red pack. No receiver or points are passed.
        updateBalances(info.getFromid(), info.getFromyue(), null, "", "", "");
        redPackLayout.setTopView(shouHuIconView);
        redPackLayout.addRedPack(info);
        roomMsgView.addMsg(info);
    }

    @Override
    public void onHBQInfo(HBQInfo info) {
        super.onHBQInfo(info);
        // Red-pack grabs are handled only for the current user. A missing sid falls back to
        // defaultSid, and display runs on the UI thread.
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
     * Applies balances from a gift or red-pack message. When the sender is the current user, the
     * balance is always set, but balance2 only when a non-empty locked value is given, and both
     * the web and gift panels refresh. Otherwise, when the receiver is the current user, only the
     * web panel refreshes. targetId and userId must be non-null, since equals is called on them.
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

        // Anchor points follow the receiver, not the sender. They change only when a non-empty
        // toPoint is given, so the room UI keeps its last value otherwise.
        if (userId.equals(anchorUser.userid)) {
            if (!StringUtil.isEmptyOrNull(toPoint)) {
                anchorUser.totalpoint = toPoint;
                getRoomUIInfoChangeData().roompoint = toPoint;
                getRoomUIInfoChangeData().post();
            }
        }
    }

    final void showFlyMsg(CostumFlyMsgExtra extra, int type, String msg, String userid, String state) {
        FlyMsgItem flyMsgItem = new FlyMsgItem();
        flyMsgItem.msg = msg;
        flyMsgItem.type = type;
        flyMsgItem.state = state;
        // Long.valueOf throws on a null or non-numeric id, and the catch maps that to no avatar.
        // For example, "0" and "abc" both give a null avatar, and "123" gets a URL.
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

        // A text-scroll flag of exactly "1" also posts the text as a SendGiftEvent, in addition to
        // the fly message.
        if ("1".equals(extra.getTextscroll())) {
            SendGiftEvent sendGiftEvent = new SendGiftEvent();
            sendGiftEvent.txt = msg;
            EventBus.getDefault().post(sendGiftEvent);
        }

    }


    @Override
    public void onZhuChiInfo(ZhuChiInfo info) {
        super.onZhuChiInfo(info);
        zhuChiInfo = info;
        // When the current user becomes host, playback stops in both the running RoomService
        // singleton and this activity's own roomService, so no pulled stream keeps playing.
        if (userCache.userid.equals(info.userid)) {
            anchor = true;
            if (RoomService.isRunning()) {
                RoomService.getInstance().stopPlayback();
            }
            if (roomService != null) {
                roomService.stopPlayback();
            }
        }
        if (zhuChiChangeData == null) {
            zhuChiChangeData = new ZhuChiChangeData();
        }
        // The event object is reused, so the flag is reset on every post rather than left from an
        // earlier change.
        zhuChiChangeData.isXiaMai = false;
        EventBus.getDefault().post(zhuChiChangeData);
    }

    /**
     * A non-empty id that is the current user shows the local camera. In single-link, non-PK mode
     * another id replaces the one remote video, and an empty id clears it. In multi-link or PK
     * mode the id, even if empty, goes to showLinkUser with its slot index.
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
     * Three pages: 0 and 2 are cover images, and 1 is the live room. covers must hold at least
     * three entries, since index 2 is read.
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
            // Fixed at three regardless of the covers list size.
            return 3;
        }

        @Override
        public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {
            // Each page's key object is its view itself, as returned by instantiateItem.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            if (position == 0 || position == 2) {
                String coverImagePath = covers.get(position);
                view = LayoutInflater.from(context).inflate(R.layout.layout_room_cover, null);
                ImageView iv_cover = (ImageView) view.findViewById(R.id.iv_cover);
                // The placeholder is set first, then replaced by the cover URL only when a path
                // exists.
                ImageLoader.loadDrawable(context, iv_cover, R.drawable.cover_pre);
                if (!StringUtil.isEmptyOrNull(coverImagePath)) {
                    ImageLoader.loadUrl(context, iv_cover, ApiUrls.getImageUrl(coverImagePath));
                }
            } else if (position == 1) {
                // The room page is inflated here, and initViews runs each time this page is
                // instantiated. parentLayout is reassigned each time.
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

    private void stopPlayer2() {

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

}
