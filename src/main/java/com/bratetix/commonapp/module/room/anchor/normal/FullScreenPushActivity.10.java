package com.bratetix.commonapp.module.room.anchor.normal;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.flavors.EmojiSvgaConfig;
import com.bratetix.commonapp.module.room.anchor.AnchorActivity;
import com.bratetix.commonapp.module.room.dialog.game.GameDialog;
import com.bratetix.commonapp.module.room.dialog.morefunction.MoreFunctionDialog;
import com.bratetix.commonapp.module.room.extra.DianZanData;
import com.bratetix.commonapp.module.room.extra.NotifyMicUserData;
import com.bratetix.commonapp.module.room.extra.NotifyMicValueData;
import com.bratetix.commonapp.module.room.extra.SysInfoData;
import com.bratetix.commonapp.module.room.extra.audio.RoomSettingChangedData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryEndData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryLoverResultData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryLoverValueData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryMvpData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkDangerData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkDieData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkEndData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkLevelData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkLiveData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkSkillData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkTeamData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkTimeAddData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkValueData;
import com.bratetix.commonapp.module.room.extra.likeyy.TimeAddApplyData;
import com.bratetix.commonapp.util.P;
import com.bratetix.commonapp.widget.dialog.emoji.EmojiSvgaItem;
import com.bratetix.commonapp.widget.dianpingpk.DianPingUserViewFull1v4;
import com.bratetix.commonapp.widget.mettingpk.MettingUserView;
import com.bratetix.commonapp.widget.view.redpack.RedPackFramLayout;
import com.bratetix.commonapp.widget.view.roomflymsg.FlyMsgItem;
import com.bratetix.commonapp.widget.view.roomflymsg.NormalFlyMsgView;
import com.bratetix.commonapp.widget.view.roomgame.RoomWebRL;
import com.bratetix.commonapp.widget.view.roomgift.RoomGiftRL;
import com.bratetix.commonapp.widget.view.roomlux.LuxGiftView;
import com.bratetix.commonapp.widget.view.roommsg.RoomMsgRL;
import com.bratetix.commonapp.widget.view.roomuser.normal.RoomUserListRL;
import com.bratetix.commonapp.widget.view.showinggift.ShowingGiftRL;
import com.bratetix.commonapp.widget.view.task.DayTaskFloatView;
import com.bratetix.live.entity.AddAdmin;
import com.bratetix.live.entity.AlertInfo;
import com.bratetix.live.entity.ByeInfo;
import com.bratetix.live.entity.CostumFlyMsgExtra;
import com.bratetix.live.entity.DelAdmin;
import com.bratetix.live.entity.HBFInfo;
import com.bratetix.live.entity.HBQInfo;
import com.bratetix.live.entity.MarryEndInfo;
import com.bratetix.live.entity.MarryLoveResultInfo;
import com.bratetix.live.entity.MarryLoverValueInfo;
import com.bratetix.live.entity.MarryMvpInfo;
import com.bratetix.live.entity.MicStatusInfo;
import com.bratetix.live.entity.MicValueInfo;
import com.bratetix.live.entity.PKTimeAddApplyInfo;
import com.bratetix.live.entity.PublicMsg;
import com.bratetix.live.entity.RichTxtInfo;
import com.bratetix.live.entity.RoomSettingInfo;
import com.bratetix.live.entity.SANInfo;
import com.bratetix.live.entity.SFMInfo;
import com.bratetix.live.entity.SGGInfo;
import com.bratetix.live.entity.SKKInfo;
import com.bratetix.live.entity.SYSInfo;
import com.bratetix.live.entity.TeamPKEndInfo;
import com.bratetix.live.entity.TeamPKLevellInfo;
import com.bratetix.live.entity.TeamPKSkillInfo;
import com.bratetix.live.entity.TeamPKUserDangerInfo;
import com.bratetix.live.entity.TeamPKUserDieInfo;
import com.bratetix.live.entity.TeamPKUserLiveInfo;
import com.bratetix.live.entity.TeamPKValueInfo;
import com.bratetix.live.entity.TeamPkTeamMineInfo;
import com.bratetix.live.entity.TeamPkTeamNumInfo;
import com.bratetix.live.entity.TeamPkTimeChangeInfo;
import com.bratetix.live.entity.UAAInfo;
import com.bratetix.live.entity.UserLianMaiApplyInfo;
import com.bratetix.live.entity.VerboseInfo;
import com.bratetix.live.entity.VideoCoverInfo;
import com.bratetix.live.entity.WanApplyInfo;
import com.bratetix.live.entity.WelcomInfo;
import com.ksyun.media.diversity.agorastreamer.agora.AgoraListener;
import com.ksyun.media.diversity.agorastreamer.agora.MusicBgStatus;
import com.ksyun.media.diversity.agorastreamer.agora.SpeakUser;
import com.ksyun.media.streamer.kit.KSYStreamerJava;

import java.util.ArrayList;
import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FullScreenPushActivity extends AnchorActivity implements KSYStreamerJava.OnInfoListener, KSYStreamerJava.OnErrorListener, AgoraListener, View.OnTouchListener {
    int fixedSlot = 0;
    private ImageView screenBgImage;

    UserCache userCache;
    String pendingSid;

    DianPingUserViewFull1v4 dianPingUserView;
    MettingUserView mettingUserView;
    RoomMsgRL msgView;
    LuxGiftView luxGiftView;
    private NormalFlyMsgView flyMsgView;
    private RoomUserListRL roomUserListView;
    RoomGiftRL giftView;
    private RedPackFramLayout redPackLayout;
    private ShowingGiftRL showingGiftView;
    RoomWebRL roomWebView;

    private LinearLayout actionLayout;

    private DayTaskFloatView dayTaskFloatView;

    MoreFunctionDialog moreFunctionDialog;

    private RoomSettingChangedData roomSettingChangedData;
    private SysInfoData sysInfoData;
    private VideoCoverInfo videoCoverInfo;

    private ArrayList<UserLianMaiApplyInfo> lianMaiApplyList;

    private ArrayList<WanApplyInfo> wanApplyList;

    private HBQInfo hbqInfo;

    private NotifyMicUserData notifyMicUserData;

    private NotifyMicValueData notifyMicValueData;

    private DianZanData dianZanData = new DianZanData();

    private TeamPKValueInfo teamPkValueInfo;
    private TeamPkValueData teamPkValueData;

    private TeamPKUserDangerInfo teamPkDangerInfo;
    private TeamPkDangerData teamPkDangerData;

    private TeamPKUserDieInfo teamPkDieInfo;
    private TeamPkDieData teamPkDieData;

    private TeamPKUserLiveInfo teamPkLiveInfo;
    private TeamPkLiveData teamPkLiveData;

    private TeamPKLevellInfo teamPkLevelInfo;
    private TeamPkLevelData teamPkLevelData;

    private TeamPKSkillInfo teamPkSkillInfo;
    private TeamPkSkillData teamPkSkillData;

    private TeamPkTimeChangeInfo teamPkTimeChangeInfo;
    private TeamPkTimeAddData teamPkTimeAddData;

    private TimeAddApplyData timeAddApplyData;

    private TeamPkTeamNumInfo teamPkTeamNumInfo;
    private TeamPkTeamMineInfo teamPkTeamMineInfo;
    private TeamPkTeamData teamPkTeamData;

    private TeamPKEndInfo teamPkEndInfo;
    private TeamPkEndData teamPkEndData;

    private MarryMvpInfo marryMvpInfo;
    private MarryMvpData marryMvpData;

    private MarryLoveResultInfo marryLoveResultInfo;
    private MarryLoverResultData marryLoverResultData;

    private MarryLoverValueInfo marryLoverValueInfo;
    private MarryLoverValueData marryLoverValueData;

    private MarryEndInfo marryEndInfo;
    private MarryEndData marryEndData;

    private GameDialog gameDialog;

    private TextView labelText;

    private int lastSlot;

    private boolean teamPkRunning = false;
    private boolean teamPkEnded = false;

    private boolean marryRunning = false;
    private boolean marryResultShown = false;
    private boolean marryEnded = false;

    private boolean wanApplyShowing = false;


    /**
     * Builds a fly message and, when the extra asks for text scroll ("1"), also posts the text as
     * a SendGiftEvent. costumFlyMsgExtra must not be null, because getTextscroll is read on it
     * without a check.
     */
    final void showFlyMsg(final CostumFlyMsgExtra costumFlyMsgExtra, int type, String msg, String id, String state) {
        FlyMsgItem flyMsgItem = new FlyMsgItem();
        flyMsgItem.msg = msg;
        flyMsgItem.type = type;
        flyMsgItem.state = state;
        try {
            // A non-numeric id throws and is caught, so it ends up with no avatar, the same as an
            // id of 0 or below. For example, "0" or "abc" give no avatar, and "1024" gets
            // getAvatarUrl("1024").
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
        // If roomStatus is anything other than 1, 2 or 3, the values are dropped and no event is
        // posted. The event object is created once and reused, and no fields are set on it here.
        super.onMicValueChange(info);
        P.b("chai...onMicValueChange..." + info.values.size());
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
        // This picks the view by which one is non-null, not by roomStatus. If both views exist,
        // only dianPingUserView is updated. If neither exists, nothing is posted.
        super.onMicStatusChange(info);
        P.b("chai...onMicStatusChange");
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
        // This uses the same view preference as onMicStatusChange, and the same states "4" for mic
        // on and "-4" for mic off.
        super.onUserMicChanged(userid, on);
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
        // Each team PK handler stores its info in a field before posting a reused event object.
        // Subscribers therefore have to read the latest info from this activity, because the event
        // itself holds no payload.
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
        // Unlike the other PK handlers, this one carries its info inside the event. The event
        // instance is reused, so a later apply overwrites the info of an earlier one.
        super.onTimeAddApply(info);
        if (timeAddApplyData == null) {
            timeAddApplyData = new TimeAddApplyData();
        }
        timeAddApplyData.info = info;
        EventBus.getDefault().post(timeAddApplyData);
    }

    @Override
    public void onTeamPkTeamNum(TeamPkTeamNumInfo info) {
        // onTeamPkTeamNum and onTeamPkTeamMine post the same teamPkTeamData instance. A subscriber
        // can't tell which of the two changed and should read both info fields.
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

        // The flags are set before posting, so subscribers already see the PK as ended.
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
        // Applications are deduplicated by userid, and the first one for a user is kept. A repeat
        // from the same user is dropped, not used to replace the stored one. Every stored entry
        // must have a non-null userid.
        if (lianMaiApplyList == null) {
            lianMaiApplyList = new ArrayList<>();
        }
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
        marryMvpInfo = info;
        if (marryMvpData == null) {
            marryMvpData = new MarryMvpData();
        }
        EventBus.getDefault().post(marryMvpData);
    }

    @Override
    public void onMarryLoveResult(MarryLoveResultInfo info) {
        super.onMarryLoveResult(info);
        // The result marks the marriage round as no longer running, with its result showing.
        // onMarryEnd later clears the showing flag and sets the ended flag.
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
        // The info is stored even when it has no covers. The change is only announced when at
        // least one cover is present.
        videoCoverInfo = info;

        if (ListUtil.isEmptyOrNull(videoCoverInfo.covers)) {
            return;
        }
        postVideoCoverChange();
    }

    @Override
    public void onRoomSettingChange(RoomSettingInfo info) {
        super.onRoomSettingChange(info);
        // Intro and file-share settings are applied only in roomStatus 3. The password is applied
        // in any status, but only when pwdchanged is set.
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
        // Shows the tip and then closes the activity, so no further room events are handled here.
        super.onSelfAccountTip(info);
        showTip(getString(com.bratetix.commonapp.R.string.live_self_account_tip_2));
        finish();
    }

    @Override
    public void onWelcome(WelcomInfo info) {
        super.onWelcome(info);

        // The cached balance is replaced only for the current user, and only when the message
        // carries a non-empty balance. balance2 is copied alongside it without its own check.
        // userCache.userid must not be null.
        if (userCache.userid.equals(info.getUserinfo().getUserid()) && !StringUtil.isEmptyOrNull(info.getUserinfo().getBalance())) {
            userCache.balance = info.getUserinfo().getBalance();
            userCache.balance2 = info.getUserinfo().getBalance2();
            EventBus.getDefault().post(getNotifyUserData());
        }
        WelcomInfo.Car car = info.getCar();//豪车
        // A car entry with an empty gift name plays no luxury animation. The animation itself is
        // keyed by the gift id.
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
        onUserLeave(info.getUserid(), info.getUsernumber());
        msgView.addMsg(info);
        roomUserListView.removeUser(info.getUserid());
    }

    @Override
    public void onWanApply(WanApplyInfo info) {
        super.onWanApply(info);
        if (wanApplyList == null) {
            wanApplyList = new ArrayList<>();
        }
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
        // The same dianZanData instance is posted for every like message.
        EventBus.getDefault().post(dianZanData);
    }

    @Override
    public void onSysInfo(SYSInfo info) {
        super.onSysInfo(info);

        // System info that arrives while not live is dropped entirely; it is neither shown as a
        // tip nor added to chat.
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
        // Admin status is set on the message before it reaches the message view.
        info.isadmin = isRoomAdmin(info.getFromid());
        EmojiSvgaItem item = null;
        info.getFromid();

        if (info.isEmojiSvga()) {
            item = EmojiSvgaConfig.getEmojiSvga(getResources(), info.getContent());
        } else if (info.isShaiziSvga()) {
            item = EmojiSvgaConfig.getShaiziSvga(getResources(), info.getContent());
        }
        // If the content matches no known svga emoji or dice, the message falls back to a plain
        // text message.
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
        // Balances are updated for every gift, even ones that aren't valid for display. A luxury
        // gift also appears in the showing-gift list and in chat.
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
        // The anchor's points are updated only when the message belongs to this room. Otherwise
        // toid is empty and the point update is skipped.
        String touid = this.roomNumber.equals(info.getRoomnumber()) ? this.roomInfo.userid : "";
        // Passing null for fromyue2 leaves balance2 unchanged.
        updateBalance(info.getFromid(), info.getFromyue(), null, touid, info.getToyue(), info.getTopoint());
        onSfmReceived(info);
        msgView.addMsg(info);
    }

    @Override
    public void onSanInfo(SANInfo info) {
        super.onSanInfo(info);
        String touid = this.roomNumber.equals(info.getRoomnumber()) ? this.roomInfo.userid : "";
        updateBalance(info.getFromid(), info.getFromyue(), null, touid, info.getToyue(), info.getTopoint());
        onSanReceived(info);
        msgView.addMsg(info);
    }

    @Override
    public void onAdminAdded(AddAdmin info) {
        super.onAdminAdded(info);
        if (info.getUserid().equals(userCache.userid)) {
            msgView.onSelfBecomeAdmin();
        }
    }

    @Override
    public void onAdminRemoved(DelAdmin info) {
        super.onAdminRemoved(info);
        if (info.getUserid().equals(userCache.userid)) {
            msgView.onSelfRemoveAdmin();
        }
    }

    @Override
    public void onHbfInfo(HBFInfo info) {
        super.onHbfInfo(info);
        // Only the sender's balance is updated here. The empty toPoint always skips the room point
        // update.
        updateBalance(info.getFromid(), info.getFromyue(), null, "", "", "");
        redPackLayout.addRedPack(info);
        msgView.addMsg(info);
    }

    @Override
    public void onHbqInfo(HBQInfo info) {
        super.onHbqInfo(info);
        // Only grabs by the current user are handled. A grab without an sid takes pendingSid
        // instead.
        if (info.getUserid().equals(userCache.userid)) {
            hbqInfo = info;
            if (StringUtil.isEmptyOrNull(hbqInfo.sid)) {
                hbqInfo.sid = pendingSid;
            }
            runOnUiThread(new HbqRunnable(this));
        }
    }

    /**
     * The sender branch takes priority. If the current user is both sender and receiver, only
     * fromyue is applied, and only the sender refreshes the gift panel. fromid and toid must not
     * be null.
     */
    private void updateBalance(String fromid, String fromyue, String fromyue2, String toid, String toyue, String toPoint) {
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

        // This runs independently of the balance branches. The anchor's point total changes only
        // when the recipient is the room owner and a non-empty point value came with the message.
        if (toid.equals(roomInfo.userid) && !StringUtil.isEmptyOrNull(toPoint)) {
            roomInfo.totalpoint = toPoint;
            getRoomUiInfoChangeData().roompoint = toPoint;
            getRoomUiInfoChangeData().post();
        }
    }

    private void hideTeamPkPanel() {
    }
}
