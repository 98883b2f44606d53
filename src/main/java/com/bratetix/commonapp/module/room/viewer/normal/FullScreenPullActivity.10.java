package com.bratetix.commonapp.module.room.viewer.normal;
import android.view.View;

import androidx.viewpager.widget.ViewPager;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.extra.DianZanData;
import com.bratetix.commonapp.module.room.extra.LianMaiApplyData;
import com.bratetix.commonapp.module.room.extra.NotifyMicUserData;
import com.bratetix.commonapp.module.room.extra.NotifyMicValueData;
import com.bratetix.commonapp.module.room.extra.PkEndData;
import com.bratetix.commonapp.module.room.extra.PkOverData;
import com.bratetix.commonapp.module.room.extra.PkValueData;
import com.bratetix.commonapp.module.room.extra.ShangMaiData;
import com.bratetix.commonapp.module.room.extra.XiaMaiData;
import com.bratetix.commonapp.module.room.extra.audio.RoomSettingChangedData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryChooserStatusData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryEndData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryLoverResultData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryLoverValueData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryMvpData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarrySelfLoveData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPKStartData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkDangerData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkDieData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkEndData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkLevelData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkLiveData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkMicStatusData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkSkillData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkTeamData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkTimeAddData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkValueData;
import com.bratetix.commonapp.module.room.extra.wan.viewer.WanRefuseStatus;
import com.bratetix.commonapp.module.room.viewer.ViewerActivity;
import com.bratetix.commonapp.widget.dianpingpk.DianPingUserViewFull1v4;
import com.bratetix.commonapp.widget.mettingpk.MettingUserView;
import com.bratetix.commonapp.widget.view.roombottomicon.RoomBottomIconView;
import com.bratetix.commonapp.widget.view.roomedit.RoomEditView;
import com.bratetix.commonapp.widget.view.roomgift.RoomGiftRL;
import com.bratetix.commonapp.widget.view.roomlux.LuxGiftView;
import com.bratetix.commonapp.widget.view.roommsg.RoomMsgRL;
import com.bratetix.commonapp.widget.view.roomuser.normal.RoomUserListRL;
import com.bratetix.commonapp.widget.view.task.DayTaskFloatView;
import com.bratetix.live.entity.ByeInfo;
import com.bratetix.live.entity.LianMaiRequestInfo;
import com.bratetix.live.entity.MarryEndInfo;
import com.bratetix.live.entity.MarryLoveResultInfo;
import com.bratetix.live.entity.MarryLoverInfo;
import com.bratetix.live.entity.MarryLoverValueInfo;
import com.bratetix.live.entity.MarryMvpInfo;
import com.bratetix.live.entity.MicStatusInfo;
import com.bratetix.live.entity.MicValuesInfo;
import com.bratetix.live.entity.PKEndInfo;
import com.bratetix.live.entity.PKValueInfo;
import com.bratetix.live.entity.PkOverInfo;
import com.bratetix.live.entity.RoomSettingInfo;
import com.bratetix.live.entity.SKKInfo;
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
import com.bratetix.live.entity.UAAInfo;
import com.bratetix.live.entity.VideoCoverInfo;
import com.bratetix.live.entity.WanRefuseInfo;
import com.bratetix.live.entity.WelcomInfo;
import com.bratetix.live.entity.XiaMaiInfo;
import com.bratetix.live.entity.ZhuChiInfo;
import com.ksyun.media.diversity.agorastreamer.agora.AgoraListener;
import com.ksyun.media.player.KSYTextureView;
import com.ksyun.media.streamer.kit.KSYStreamerJava;
import java.util.ArrayList;
import java.util.HashMap;
import lib.util.DateUtil;
import lib.util.ListUtil;
import lib.util.StringUtil;
import org.greenrobot.eventbus.EventBus;

/**
 * Viewer-side room screen that receives live-room callbacks. Each handler calls super first, keeps
 * the newest info in a field of this activity, then posts an event object. That object is created
 * once and reposted on every later callback. Apart from WanRefuseStatus, the shown handlers put
 * nothing on the event itself, so the posted object only signals that the matching field changed.
 */
public class FullScreenPullActivity extends ViewerActivity implements ViewPager.f_2, KSYStreamerJava.OnInfoListener, KSYStreamerJava.OnErrorListener, AgoraListener, View.OnTouchListener {

    KSYTextureView playerView;

    /**
     * PK
     */
    private PkValueData pkValueData;
    private PkEndData pkEndData;
    private PkOverData pkOverData;
    private String pkWinner;
    /**
     * Set from DateUtil.getCurrentMS() when 2人PK ends in onPkEnd, not taken from the server
     * message.
     */
    private long pkEndTime;

    /**
     * 团队 PK
     */
    TeamPkStartInfo teamPkStartInfo;
    private TeamPKStartData teamPkStartData;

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

    private TeamPkTimeChangeInfo teamPkTimeChangeInfo;
    private TeamPkTimeAddData teamPkTimeAddData;

    private TeamPkTeamNumInfo teamPkTeamNumInfo;
    private TeamPkTeamMineInfo teamPkTeamMineInfo;
    private TeamPkTeamData teamPkTeamData;

    private TeamPKSkillInfo teamPkSkillInfo;
    private TeamPkSkillData teamPkSkillData;

    private TeamPKEndInfo teamPkEndInfo;
    private TeamPkEndData teamPkEndData;


    private PKEndInfo pkEndInfo;

    /**
     * 连麦、上麦、下麦
     */
    private PKValueInfo pkValueInfo;
    LianMaiRequestInfo lianMaiRequestInfo;
    private ShangMaiInfo shangMaiInfo;

    private XiaMaiData xiaMaiData;
    private LianMaiApplyData lianMaiApplyData;
    private ShangMaiData shangMaiData;

    private WanRefuseStatus wanRefuseStatus;


    /**
     * 多人连麦
     */
    private NotifyMicValueData notifyMicValueData;
    private NotifyMicUserData notifyMicUserData;
    private TeamPkMicStatusData teamPkMicStatusData;
    /**
     * Filled only in the fallback branch of onMicStatus, keyed by position in info.users. Entries
     * are overwritten but never removed, so keys past the end of a shorter later list keep older
     * users.
     */
    private HashMap<Integer, MicStatusInfo.User> micStatusUserMap;
    private ArrayList<MicStatusInfo.User> micUsers;
    /**
     * Keys are mic positions. Values are the codes written here: "4"/"-4" for mic put on/off,
     * "2"/"-2" for user status on/off, plus whatever onMicStatus copies from info.status.
     */
    private HashMap<Integer, String> micStatusMap;
    private ArrayList<MicStatusInfo.User> waitUsers;


    private RoomSettingChangedData roomSettingChangedData;

    /**
     * 求婚
     */
    private com.bratetix.commonapp.module.room.extra.likeyy.MarryChooserStatusData marryChooserStatusData;
    private ArrayList<Boolean> chooserStatuses;

    /**
     * 求婚，情侣信息
     */
    private MarryLoverInfo marryLoverInfo;

    /**
     * 求婚，爱意值
     */
    private com.bratetix.commonapp.module.room.extra.likeyy.MarrySelfLoveData marrySelfLoveData;
    private com.bratetix.commonapp.module.room.extra.likeyy.MarryLoverValueData marryLoverValueData;
    private MarryLoverValueInfo marryLoverValueInfo;

    /**
     * 求婚，结果
     */
    private com.bratetix.commonapp.module.room.extra.likeyy.MarryLoverResultData marryLoverResultData;
    private MarryLoveResultInfo marryLoveResultInfo;

    /**
     * 求婚，结束
     */
    private com.bratetix.commonapp.module.room.extra.likeyy.MarryEndData marryEndData;
    private MarryEndInfo marryEndInfo;

    /**
     * 求婚，最佳嘉宾
     */
    private com.bratetix.commonapp.module.room.extra.likeyy.MarryMvpData marryMvpData;
    private MarryMvpInfo marryMvpInfo;


    RoomEditView roomEditView;
    RoomMsgRL roomMsgView;//房间 消息列表
    RoomBottomIconView bottomIconView;//房间 底部操作区域
    private RoomUserListRL roomUserListView;//房间 用户列表
    RoomGiftRL roomGiftView;//房间 礼物
    UserCache userCache;
    private DayTaskFloatView dayTaskFloatView;

    DianPingUserViewFull1v4 dianPingUserView;
    MettingUserView mettingUserView;//多人连麦
    /**
     * Set true when 2人PK ends. onPkOver sets it only while pkInProgress is still true, and this
     * class only ever clears pkInProgress.
     */
    private boolean pkActive;
    private DianZanData dianZanData;
    private ZhuChiInfo zhuChiInfo;
    LuxGiftView luxGiftView;
    boolean anchor = false;
    private VideoCoverInfo videoCoverInfo;

    private boolean pkInProgress;
    private boolean onMic;//上麦后置为 true，下麦时置为 false
    private boolean chatShown;
    private boolean balanceDirty;
    private ArrayList<String> pageUrls;
    private boolean uiInfoChanged;
    private boolean teamPkFinished;
    private boolean marryChoosing;
    private boolean marryResultShowing;
    private boolean teamPkStopped;

    /**
     * True between onTeamPkStart and onTeamPkEnd. Start also clears teamPkStopped, and end sets
     * teamPkFinished.
     */
    private boolean teamPkRunning;


    /**
     * 上麦
     */
    @Override
    public void onShangMai3(ShangMaiInfo info) {
        super.onShangMai3(info);
        this.shangMaiInfo = info;

        // Set for any user's 上麦, not only the current user. onXiaMai3 checks it, so at most one 下麦
        // event is posted per 上麦.
        onMic = true;

        if (shangMaiData == null) {
            shangMaiData = new ShangMaiData();
        }

        // getUsernumber() is dereferenced, so it must not be null. isSelf is rewritten on every
        // call because the same ShangMaiData is reused.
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
    public void onXiaMai3(XiaMaiInfo info) {
        super.onXiaMai3(info);

        // Without a preceding 上麦, or after a 下麦 already handled, no event is posted, though super
        // has still run.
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
    public void onLianMaiRequest(LianMaiRequestInfo request) {
        super.onLianMaiRequest(request);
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
        this.pkEndTime = DateUtil.getCurrentMS();
        this.pkEndInfo = pkEndInfo;
        // A later onPkOver leaves both flags alone, because its guard sees pkInProgress already
        // false.
        this.pkActive = true;

        this.pkInProgress = false;
        pkWinner = pkEndInfo.winner;

        if (pkEndData == null) {
            pkEndData = new PkEndData();
        }

        EventBus.getDefault().post(pkEndData);
        if (dayTaskFloatView != null) {
            // winnerKey is the receiver, so it must be non-null. A null pkWinner just compares
            // unequal and skips the refresh.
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
        // Only the first of end or over to arrive changes the flags. The event is posted either
        // way.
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
    public void onMicValueChanged2(MicValuesInfo micValue) {
        super.onMicValueChanged2(micValue);
        // roomType 1 and 2 update dianPingUserView, and 3 updates mettingUserView. Any other type
        // updates nothing and posts no event. The view for the type must exist here.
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
    public void onMicStatus(MicStatusInfo info) {
        super.onMicStatus(info);
        // The branch is chosen by which view exists, with dianPingUserView taking precedence over
        // mettingUserView. roomType is not consulted here.
        if (this.dianPingUserView != null) {
            this.dianPingUserView.setUsers(info.users, info.status);
            this.dianPingUserView.setNorWait(info.waitusers);

            if (this.notifyMicUserData == null) {
                this.notifyMicUserData = new NotifyMicUserData();
            }

            EventBus.getDefault().post(this.notifyMicUserData);
        } else if (this.mettingUserView != null) {//多人连麦
            this.mettingUserView.setUsers(info.users, info.status);
            this.mettingUserView.setNorWait(info.waitusers);

            if (this.notifyMicUserData == null) {
                this.notifyMicUserData = new NotifyMicUserData();
            }

            EventBus.getDefault().post(this.notifyMicUserData);
        } else {
            // With neither view present, the raw lists are kept and mirrored into the
            // position-keyed maps.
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
                    // Entries are written only when canShowGift() and isPlaying() are both false
                    // and isLandscape() is true. In any other state the maps keep their previous
                    // contents. The checks don't depend on i, so one call writes every position or
                    // none.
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
            if (!ListUtil.isEmptyOrNull(info.status)) {
                int size2 = info.status.size();

                for (int j = 0; j < size2; ++j) {
                    if (!this.canShowGift()) {
                        if (!this.isPlaying()) {
                            if (this.isLandscape()) {
                                this.micStatusMap.put(j, info.status.get(j));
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
        if (this.dianPingUserView != null) {
            if (put) {
                this.dianPingUserView.updateStatus(userid, "4");
            } else {
                this.dianPingUserView.updateStatus(userid, "-4");
            }

            EventBus.getDefault().post(this.notifyMicUserData);
        } else if (this.mettingUserView != null) {
            if (put) {
                this.mettingUserView.updateStatus(userid, "4");
            } else {
                this.mettingUserView.updateStatus(userid, "-4");
            }

            EventBus.getDefault().post(this.notifyMicUserData);
        } else {
            if (this.micStatusMap == null) {
                this.micStatusMap = new HashMap<>();
            }
            if (this.teamPkMicStatusData == null) {
                this.teamPkMicStatusData = new TeamPkMicStatusData();
            }
            // Put on the mic is stored as "4", taken off as "-4".
            if (put) {
                int index = 0;
                if (!this.canShowGift()) {
                    if (!this.isPlaying()) {
                        if (this.isLandscape()) {
                            // Under the same three conditions, userid is parsed as the mic index,
                            // and Integer.valueOf throws NumberFormatException on non-digits.
                            // Otherwise index stays 0 and the change lands on position 0. For
                            // example, userid "3" in that state writes micStatusMap.put(3, "4").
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

        // Unlike onUserMicChanged, this always uses micStatusMap and never the dianPing or metting
        // view. It writes "2" for on and "-2" for off, with the same index rule.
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
    public void onTeamPkValue(TeamPKValueInfo info) {
        super.onTeamPkValue(info);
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

        // onTeamPkTeamNum and onTeamPkTeamMine post the same TeamPkTeamData instance. A subscriber
        // cannot tell from the event whether teamPkTeamNumInfo or teamPkTeamMineInfo changed.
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
        this.teamPkEndInfo = info;

        // Clears teamPkRunning and sets teamPkFinished; only onTeamPkStart sets running back to
        // true.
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
        this.marryLoverInfo = info;

        // Lover info is announced with MarrySelfLoveData. marryLoverValueData is posted only by
        // onMarryLoverValue.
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

        // Choosing ends and result display begins. onMarryEnd later clears marryResultShowing and
        // sets chatShown.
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
        super.onVideoCover(videoCoverInfo);
        this.videoCoverInfo = videoCoverInfo;
        // The info is stored even when covers is empty or null, but showCoverPages is then
        // skipped, so pages already shown stay as they were. videoCoverInfo itself must be
        // non-null.
        if (ListUtil.isEmptyOrNull(this.videoCoverInfo.covers)) {
            return;
        }
        this.showCoverPages();
    }

    /**
     * 房间设置变更
     */
    @Override
    public void onRoomSetting(RoomSettingInfo settingInfo) {
        super.onRoomSetting(settingInfo);
        // Intro and file share are copied only for roomType 3, and the password only when
        // pwdchanged is set. The event is posted in every case.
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
    public void onAccountLimited(UAAInfo info) {
        super.onAccountLimited(info);
        // Every account-limited notice shows the tip and then closes this screen.
        this.showTip(this.getString(R.string.live_self_account_tip_2));
        this.finish();
    }


    /**
     * 入场消息
     */
    @Override
    public void onWelcome(WelcomInfo info) {
        super.onWelcome(info);

        //userid == 自己
        if (this.userCache.userid.equals(info.getUserinfo().getUserid())) {
            // For the current user, the guard flag and the UI-change notice go out on every
            // welcome.
            this.roomInfo.isGuard = info.isGuard();
            this.getRoomUIInfoChangeData().post();

            // Balance fields and the user notice are updated only when balance is non-empty.
            // balance2 is copied along without its own check.
            if (!StringUtil.isEmptyOrNull(info.getUserinfo().getBalance())) {
                this.userCache.balance = info.getUserinfo().getBalance();
                this.userCache.balance2 = info.getUserinfo().getBalance2();
                EventBus.getDefault().post(this.getNotifyUserData());
            }
        } else {
            // For another user whose id matches the room owner, only dianPingUserView is told the
            // anchor is in.
            if (this.roomInfo.userid.equals(info.getUserinfo().getUserid())) {
                if (this.dianPingUserView != null) {
                    this.dianPingUserView.setIsAnchorIn(true);
                }
            }
        }
        WelcomInfo.Car car = info.getCar();
        // A car is shown only when it has a non-empty gift name, but it is looked up by giftid.
        if (car != null && !StringUtil.isEmptyOrNull(car.getGiftname())) {
            this.luxGiftView.showGift(car.getGiftid(), true);
        }
        // Every welcome, including the current user's own, adds a message and a user-list entry.
        this.roomMsgView.addWelcomeMsg(info);
        this.roomUserListView.addUser(info);
    }

    /**
     * 退出房间消息
     */
    @Override
    public void onBye(ByeInfo info) {
        super.onBye(info);
        // The message and list removal happen for every user, before the host check.
        this.roomMsgView.addByeMsg(info);
        this.roomUserListView.removeUser(info.getUserid());

        // Only non-anchor viewers react to the host in zhuChiInfo leaving. Both over handlers can
        // run for one bye when canShowGift() and isPlaying() are both true.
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
        if (this.wanRefuseStatus == null) {
            this.wanRefuseStatus = new WanRefuseStatus();
        }
        // This is the only event here that carries its payload. info is replaced on the reused
        // object before each post.
        this.wanRefuseStatus.info = info;
        EventBus.getDefault().post(this.wanRefuseStatus);
    }


    /**
     * 点赞
     */
    @Override
    public void onDianZan(SKKInfo info) {
        super.onDianZan(info);
        this.roomMsgView.addDianZanMsg(info);
        EventBus.getDefault().post(this.dianZanData);
    }

}
