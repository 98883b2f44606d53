/*
 * Declares one callback per kind of room message, each with an empty default, so a room screen
 * overrides only the ones it handles. RoomService.dispatch parses a message and picks the callback
 * by the message's type, passing the parsed entity, a single field or nothing. Only onWelcome and
 * onUserBye have behaviour: they forward the viewer count in their messages to onViewNumChanged.
 * One override of onViewNumChanged therefore sees counts from entries, exits and ViewNum messages
 * alike. AnchorLeave and VideoPause never reach this interface, because RoomService posts them to
 * EventBus instead.
 */
package com.bratetix.commonapp.module.room.controller;

import com.bratetix.commonapp.pojo.room.RoomAdv;
import com.bratetix.live.entity.AddAdmin;
import com.bratetix.live.entity.AlertInfo;
import com.bratetix.live.entity.ZhuChiInfo;
import com.bratetix.live.entity.WanRefuseInfo;
import com.bratetix.live.entity.ShowPaySuccessInfo;
import com.bratetix.live.entity.MarryLoverInfo;
import com.bratetix.live.entity.GameWinInfo;
import com.bratetix.live.entity.BeginPayInfo;
import com.bratetix.live.entity.ByeInfo;
import com.bratetix.live.entity.DelAdmin;
import com.bratetix.live.entity.HBFInfo;
import com.bratetix.live.entity.HBQInfo;
import com.bratetix.live.entity.MarryEndInfo;
import com.bratetix.live.entity.MarryLoveResultInfo;
import com.bratetix.live.entity.MarryLoverValueInfo;
import com.bratetix.live.entity.MarryMvpInfo;
import com.bratetix.live.entity.MicStatusInfo;
import com.bratetix.live.entity.MicValueInfo;
import com.bratetix.live.entity.PKApplyInfo;
import com.bratetix.live.entity.PKEndInfo;
import com.bratetix.live.entity.PKStartInfo;
import com.bratetix.live.entity.PKTimeAddApplyInfo;
import com.bratetix.live.entity.PKValueInfo;
import com.bratetix.live.entity.PkOverInfo;
import com.bratetix.live.entity.PublicMsg;
import com.bratetix.live.entity.RichTxtInfo;
import com.bratetix.live.entity.RoomSettingInfo;
import com.bratetix.live.entity.RoomTopUser;
import com.bratetix.live.entity.SANInfo;
import com.bratetix.live.entity.SFMInfo;
import com.bratetix.live.entity.SGGInfo;
import com.bratetix.live.entity.SKKInfo;
import com.bratetix.live.entity.SYSInfo;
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
import com.bratetix.live.entity.UserLianMaiApplyInfo;
import com.bratetix.live.entity.VerboseInfo;
import com.bratetix.live.entity.VideoCoverInfo;
import com.bratetix.live.entity.WanApplyInfo;
import com.bratetix.live.entity.WelcomInfo;
import com.bratetix.live.entity.XiaMaiInfo;

import java.util.ArrayList;

import lib.util.StringUtil;

/**
 * The room callbacks RoomService calls, on the main thread, for each message of the room
 * connection; the room activity that is showing implements them.
 */
public interface RoomListener {
    /**
     * Empty defaults like this one still count as handled: dispatch returns true for any known
     * type, whether or not the listener overrides its callback.
     */
    default void onPublicMsg(PublicMsg info) {
    }

    /**
     * Entity callbacks get the whole message object parsed by Gson into the class; fields the
     * class does not declare are ignored.
     */
    default void onGiftSent(SGGInfo info) {
    }

    /** A member entered: the server's viewer count comes with it. */
    default void onWelcome(WelcomInfo info) {
        // A screen that overrides onWelcome must call RoomListener.super.onWelcome(info) to keep
        // this forwarding. A count that StringUtil reports as empty or null is not forwarded at
        // all.
        if (!StringUtil.isEmptyOrNull(info.getViewnum())) {
            onViewNumChanged(info.getViewnum());
        }
    }

    /** A member left: the server's viewer count comes with it. */
    default void onUserBye(ByeInfo info) {
        // Same forwarding as onWelcome, for departures; an override must likewise call the default
        // to keep it.
        if (!StringUtil.isEmptyOrNull(info.getViewnum())) {
            onViewNumChanged(info.getViewnum());
        }
    }

    default void onSysInfo(SYSInfo info) {
    }

    default void onRichTxt(RichTxtInfo info) {
    }

    default void onAlert(AlertInfo info) {
    }

    default void onVerbose(VerboseInfo info) {
    }

    default void onAdminAdded(AddAdmin info) {
    }

    default void onAdminRemoved(DelAdmin info) {
    }

    default void onHbfInfo(HBFInfo info) {
    }

    /**
     * Also receives an HBFInfo, but only from RedPackSent messages; messages typed HBFInfo go to
     * onHbfInfo instead, so the two can be told apart.
     */
    default void onRedPackSent(HBFInfo info) {
    }

    default void onHbqInfo(HBQInfo info) {
    }

    default void onSkkMsg(SKKInfo info) {
    }

    default void onSfmInfo(SFMInfo info) {
    }

    default void onSanInfo(SANInfo info) {
    }

    default void onSelfAccountTip(UAAInfo info) {
    }

    default void onPkStart(PKStartInfo info) {
    }

    default void onPkEnd(PKEndInfo info) {
    }

    default void onPkOver(PkOverInfo info) {
    }

    default void onPkValue(PKValueInfo info) {
    }

    default void onPkApply(PKApplyInfo info) {
    }

    default void onShangMai(ShangMaiInfo info) {
    }

    default void onXiaMai(XiaMaiInfo info) {
    }

    default void onTeamPkStart(TeamPkStartInfo info) {
    }

    default void onTeamPkValueChange(TeamPKValueInfo info) {
    }

    default void onTeamPkDanger(TeamPKUserDangerInfo info) {
    }

    default void onTeamPkDie(TeamPKUserDieInfo info) {
    }

    default void onTeamPkLive(TeamPKUserLiveInfo info) {
    }

    default void onTeamPkLevel(TeamPKLevellInfo info) {
    }

    default void onTeamPkSkill(TeamPKSkillInfo info) {
    }

    default void onTeamPkTimeChange(TeamPkTimeChangeInfo info) {
    }

    default void onTimeAddApply(PKTimeAddApplyInfo info) {
    }

    default void onTeamPkTeamNum(TeamPkTeamNumInfo info) {
    }

    default void onTeamPkTeamMine(TeamPkTeamMineInfo info) {
    }

    default void onTeamPkEnd(TeamPKEndInfo info) {
    }

    /**
     * RoomService.applyLianMai sends messages of this same type, carrying the applicant's
     * nickname.
     */
    default void onLianMaiApply(UserLianMaiApplyInfo info) {
    }

    default void onMarryMvp(MarryMvpInfo info) {
    }

    default void onMarryLoveResult(MarryLoveResultInfo info) {
    }

    default void onMarryLoverValue(MarryLoverValueInfo info) {
    }

    default void onMarryEnd(MarryEndInfo info) {
    }

    default void onVideoCover(VideoCoverInfo info) {
    }

    default void onRoomSettingChange(RoomSettingInfo info) {
    }

    default void onMicValueChange(MicValueInfo info) {
    }

    default void onMicStatusChange(MicStatusInfo info) {
    }

    default void onWanApply(WanApplyInfo info) {
    }

    /**
     * data is parsed from the message's list array and is null when the message has no list.
     */
    default void onTopUsers(ArrayList<RoomTopUser> data) {
    }

    /**
     * Receives the raw field value, which is null when the field is missing or JSON null; the same
     * holds for every String callback fed from a single field.
     */
    default void onGuiZuNumChanged(String guizunum) {
    }

    default void onMicOn(String user_id) {
    }

    default void onMicOff(String user_id) {
    }

    default void onMicInvite(String user_id) {
    }

    default void onAvatarChanged(String avatar_rb) {
    }

    /**
     * Parsed from the list array like onTopUsers, so a message without one passes null.
     */
    default void onRoomAdvs(ArrayList<RoomAdv> data) {
    }

    /** The room's viewer count changed. */
    default void onViewNumChanged(String viewnum) {
    }

    default void onShouHuNumChanged(String shouhunum) {
    }

    /**
     * The no-argument callbacks from here on are chosen by the message type alone; none of the
     * message's fields are passed on.
     */
    default void onMarryReady() {
    }

    default void onMarryStart() {
    }

    default void onMarryOver() {
    }

    default void onTeamPkReady() {
    }

    default void onTeamPkOver() {
    }

    /** The anchor's link (PK or mic) with another ended. */
    default void onLinkEnded() {
    }

    /**
     * Only signals the change; the message's fields are not passed along.
     */
    default void onRoomUsersChanged() {
    }

    default void onDayTaskUpdate() {
    }

    /** A user went on (put) or off the mic. */
    default void onUserMicChanged(String userid, boolean put) {
    }

    /** A seat user's status turned on or off. */
    default void onUserStatusChanged(String userid, String status, boolean on) {
    }

    default void onMarryLover(MarryLoverInfo info) {
    }

    /**
     * status is parsed from the message's status array, one Boolean per entry, and is null when
     * the message has none.
     */
    default void onMarryChooserStatus(ArrayList<Boolean> status) {
    }

    /**
     * Like the other entity callbacks, these get the whole message parsed into the named class.
     */
    default void onWanRefuse(WanRefuseInfo info) {
    }

    default void onBeginPayInfo(BeginPayInfo info) {
    }

    default void onShowPaySuccessInfo(ShowPaySuccessInfo info) {
    }

    default void onGameWinInfo(GameWinInfo info) {
    }

    default void onZhuChiInfo(ZhuChiInfo info) {
    }
}
