/*
 * Holds one WebSocket connection to a live room and routes its traffic both ways. The room screen
 * fills in the hosts, the room and the user through the setters, sets itself as RoomListener and
 * calls connect(). Each incoming text is posted to the main thread, where dispatch() reads its
 * "type" and calls the matching callback or posts an EventBus event. Every outgoing action goes
 * through send(), which stamps type, roomnumber and userid and drops the message while the socket
 * is not open. The static instance lets other classes reach the running service and its stream
 * flags.
 */
package com.bratetix.commonapp.module.room.controller;

import org.greenrobot.eventbus.EventBus;
import com.bratetix.commonapp.module.room.extra.VideoPauseData;
import com.bratetix.commonapp.module.room.extra.AnchorLeaveData;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.bratetix.agora.StreamerManager;

import com.bratetix.agora.AgoraController;
import com.bratetix.commonapp.module.room.extra.audio.ChangeRoomSettingData;
import com.bratetix.commonapp.pojo.room.RoomAdv;
import com.bratetix.commonapp.util.AppLog;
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
import com.google.gson.Gson;
import com.ksyun.media.diversity.agorastreamer.agora.AgoraListener;
import com.ksyun.media.streamer.kit.KSYStreamerJava;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The room connection: one running instance while a room is open. It joins the room's WebSocket
 * (socket host, room number, token, user), turns each message it receives into the entity class
 * its "type" names and calls the showing room's RoomListener on the main thread; the anchor's
 * actions go to the room as JSON messages {"type": ..., fields}.
 */
public class RoomService extends Service {

    /**
     * One Gson instance serves every dispatch; Gson objects keep no per-call state and may be
     * shared.
     */
    private static final Gson GSON = new Gson();
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this service, so
     * destroying an older instance never wipes out a newer one.
     */
    private static RoomService instance;

    /**
     * java_websocket runs its callbacks on its own thread. Posting through this main-looper
     * handler lets dispatch and the listener touch views, and keeps messages in arrival order.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Pusher pusher = new Pusher();
    private final LiveState liveState = new LiveState();
    /**
     * The one screen receiving messages. While it is null, dispatch drops every message and
     * returns false, and nothing is queued for a later listener.
     */
    private RoomListener listener;
    /**
     * Filled on the first getPublisher call and kept for the rest of the service's life.
     */
    private AgoraController publisher;
    /** The running service holds the room's publisher and takes its callbacks. */
    public static boolean publisherAttached;
    /**
     * Null before the first connect and after disconnect; connect builds a new client only when
     * this is null or already closed.
     */
    private WebSocketClient socket;
    /**
     * Preferred over host when the join URL is built; host is used only when this is null.
     */
    private String socketHost;
    private String host;
    private String chatHost;
    private String roomNumber;
    private String roomId;
    private String token;
    /**
     * Sent in the join URL and stamped into every outgoing message by send.
     */
    private String userId;
    private String userNumber;
    private String nickname;
    private String avatar;
    /**
     * Sent with LockRoom and UnlockRoom; changeRoomSetting replaces it with the new category id.
     */
    private String showerCate;
    /**
     * Read when connect builds the URL, to choose role=anchor or role=viewer.
     */
    private boolean anchor;
    /**
     * playing and paused are package-visible, so classes in this package can read them without the
     * accessors; in this class only start, stop, pause and resume change them.
     */
    boolean playing;
    boolean paused;

    /**
     * Returns null while no service is running, so callers check isRunning or test for null first.
     */
    public static RoomService getInstance() {
        return instance;
    }

    public static boolean isRunning() {
        return instance != null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onDestroy() {
        // The socket is closed before the listener is cleared. Messages already posted to the
        // handler still run afterwards, but they find no listener and are dropped.
        disconnect();
        listener = null;
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binder is returned, so the service cannot be bound; callers reach it through
        // getInstance.
        return null;
    }

    /** The streamer the running room pushes with. */
    public StreamerManager getStreamerManager() {
        return StreamerManager.getInstance(this);
    }

    /** The room screen that receives this room's messages. */
    public void setRoomListener(RoomListener listener) {
        // Replaces any earlier screen, so from the next dispatched message on only this one is
        // called; passing null stops delivery.
        this.listener = listener;
    }

    public RoomListener getRoomListener() {
        return listener;
    }

    /** Joins as the room's anchor. */
    public void setAnchor(boolean anchor) {
        // Takes effect only on the next connect, since the role is read when the URL is built.
        this.anchor = anchor;
    }

    /**
     * The setters from here on only store values. connect reads them when it builds the URL, and
     * roomNumber, userId and nickname are also read on every later send.
     */
    public void setSocketHost(String socketHost) {
        this.socketHost = socketHost;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setChatHost(String chatHost) {
        this.chatHost = chatHost;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    /** The room this connection is for. */
    public String getRoomNumber() {
        return roomNumber;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setShowerCate(String showerCate) {
        this.showerCate = showerCate;
    }

    public void updateUserInfo(String nickname, String avatar) {
        // The fields change first, so later public messages carry the new nickname even when this
        // AvatarChanged message is dropped because the socket is not open.
        this.nickname = nickname;
        this.avatar = avatar;
        send("AvatarChanged", "nickname", nickname, "avatar", avatar);
    }

    public boolean isConnected() {
        // Stays false while the handshake is still running, so anything sent right after connect()
        // is dropped until the socket has opened.
        return socket != null && socket.isOpen();
    }

    /** Joins the room's WebSocket: the socket host (else the host) with the room and the user. */
    public void connect() {
        String base = socketHost != null ? socketHost : host;
        // a connection already open or still opening is kept: the running service and the bound one are one
        if (base == null || roomNumber == null || socket != null && !socket.isClosed()) {
            // With no host or no room, nothing is opened and nothing is logged. Because && binds
            // tighter than ||, the last test reads (socket != null && !socket.isClosed()).
            return;
        }
        // Example: a base without a query gets "?roomnumber=…", and one that already has a query
        // gets "&roomnumber=…". Every user value passes through enc, so a null one goes out as an
        // empty parameter.
        String url = base + (base.contains("?") ? "&" : "?") + "roomnumber=" + enc(roomNumber) + "&userid=" + enc(userId)
                + "&usernumber=" + enc(userNumber) + "&nickname=" + enc(nickname) + "&token=" + enc(token)
                + "&role=" + (anchor ? "anchor" : "viewer");
        // A new client is built for each attempt, since a java_websocket client connects only once
        // and cannot be reopened after it closes.
        socket = new WebSocketClient(URI.create(url)) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                AppLog.log("room socket open " + roomNumber);
            }

            @Override
            public void onMessage(String message) {
                // Only the raw text crosses threads; the parsing happens in dispatch on the main
                // thread.
                mainHandler.post(() -> dispatch(message));
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                // Close and error only log, and there is no automatic reconnect here;
                // resumeConnection is the way back.
                AppLog.log("room socket closed " + code + " " + reason);
            }

            @Override
            public void onError(Exception ex) {
                AppLog.log("room socket error " + ex);
            }
        };
        // Returns at once, while the handshake runs on the client's own thread.
        socket.connect();
    }

    public void disconnect() {
        if (socket != null) {
            // Clearing the field right away lets a following connect build a fresh client even
            // while this one is still closing.
            socket.close();
            socket = null;
        }
    }

    /** Joins again after the connection dropped (on the room screen's resume). */
    public void resumeConnection() {
        // disconnect comes first because connect keeps any socket that is not yet closed. A socket
        // stuck in its handshake is not open, so it is closed and replaced here.
        if (!isConnected()) {
            disconnect();
            connect();
        }
    }

    /** Turns one room message into its entity and calls the listener; false when nothing took it. */
    public boolean dispatch(String text) {
        JsonObject msg;
        String type;
        try {
            // Text that is not JSON, is not an object or has no type lands in the catch; a missing
            // type makes get return null, and getAsString then throws.
            msg = JsonParser.parseString(text).getAsJsonObject();
            type = msg.get("type").getAsString();
        } catch (RuntimeException e) {
            AppLog.log("room message unreadable: " + text);
            return false;
        }
        // The listener is checked only after parsing, so unreadable text is logged even when no
        // screen is attached.
        if (listener == null) {
            return false;
        }
        // Entity cases hand the whole message object to Gson, while the single-field cases read
        // their field through str.
        switch (type) {
            case "PublicMsg":
                listener.onPublicMsg(GSON.fromJson(msg, PublicMsg.class));
                break;
            case "SGGInfo":
                listener.onGiftSent(GSON.fromJson(msg, SGGInfo.class));
                break;
            case "WelcomInfo":
                listener.onWelcome(GSON.fromJson(msg, WelcomInfo.class));
                break;
            case "ByeInfo":
                listener.onUserBye(GSON.fromJson(msg, ByeInfo.class));
                break;
            case "SYSInfo":
                listener.onSysInfo(GSON.fromJson(msg, SYSInfo.class));
                break;
            case "RichTxtInfo":
                listener.onRichTxt(GSON.fromJson(msg, RichTxtInfo.class));
                break;
            case "AlertInfo":
                listener.onAlert(GSON.fromJson(msg, AlertInfo.class));
                break;
            case "VerboseInfo":
                listener.onVerbose(GSON.fromJson(msg, VerboseInfo.class));
                break;
            case "AddAdmin":
                listener.onAdminAdded(GSON.fromJson(msg, AddAdmin.class));
                break;
            case "DelAdmin":
                listener.onAdminRemoved(GSON.fromJson(msg, DelAdmin.class));
                break;
            case "HBFInfo":
                listener.onHbfInfo(GSON.fromJson(msg, HBFInfo.class));
                break;
            case "HBQInfo":
                listener.onHbqInfo(GSON.fromJson(msg, HBQInfo.class));
                break;
            case "SKKInfo":
                listener.onSkkMsg(GSON.fromJson(msg, SKKInfo.class));
                break;
            case "SFMInfo":
                listener.onSfmInfo(GSON.fromJson(msg, SFMInfo.class));
                break;
            case "SANInfo":
                listener.onSanInfo(GSON.fromJson(msg, SANInfo.class));
                break;
            case "UAAInfo":
                listener.onSelfAccountTip(GSON.fromJson(msg, UAAInfo.class));
                break;
            case "PKStartInfo":
                listener.onPkStart(GSON.fromJson(msg, PKStartInfo.class));
                break;
            case "PKEndInfo":
                listener.onPkEnd(GSON.fromJson(msg, PKEndInfo.class));
                break;
            case "PkOverInfo":
                listener.onPkOver(GSON.fromJson(msg, PkOverInfo.class));
                break;
            case "PKValueInfo":
                listener.onPkValue(GSON.fromJson(msg, PKValueInfo.class));
                break;
            case "PKApplyInfo":
                listener.onPkApply(GSON.fromJson(msg, PKApplyInfo.class));
                break;
            case "ShangMaiInfo":
                listener.onShangMai(GSON.fromJson(msg, ShangMaiInfo.class));
                break;
            case "XiaMaiInfo":
                listener.onXiaMai(GSON.fromJson(msg, XiaMaiInfo.class));
                break;
            case "TeamPkStartInfo":
                listener.onTeamPkStart(GSON.fromJson(msg, TeamPkStartInfo.class));
                break;
            case "TeamPKValueInfo":
                listener.onTeamPkValueChange(GSON.fromJson(msg, TeamPKValueInfo.class));
                break;
            case "TeamPKUserDangerInfo":
                listener.onTeamPkDanger(GSON.fromJson(msg, TeamPKUserDangerInfo.class));
                break;
            case "TeamPKUserDieInfo":
                listener.onTeamPkDie(GSON.fromJson(msg, TeamPKUserDieInfo.class));
                break;
            case "TeamPKUserLiveInfo":
                listener.onTeamPkLive(GSON.fromJson(msg, TeamPKUserLiveInfo.class));
                break;
            case "TeamPKLevellInfo":
                listener.onTeamPkLevel(GSON.fromJson(msg, TeamPKLevellInfo.class));
                break;
            case "TeamPKSkillInfo":
                listener.onTeamPkSkill(GSON.fromJson(msg, TeamPKSkillInfo.class));
                break;
            case "TeamPkTimeChangeInfo":
                listener.onTeamPkTimeChange(GSON.fromJson(msg, TeamPkTimeChangeInfo.class));
                break;
            case "PKTimeAddApplyInfo":
                listener.onTimeAddApply(GSON.fromJson(msg, PKTimeAddApplyInfo.class));
                break;
            case "TeamPkTeamNumInfo":
                listener.onTeamPkTeamNum(GSON.fromJson(msg, TeamPkTeamNumInfo.class));
                break;
            case "TeamPkTeamMineInfo":
                listener.onTeamPkTeamMine(GSON.fromJson(msg, TeamPkTeamMineInfo.class));
                break;
            case "TeamPKEndInfo":
                listener.onTeamPkEnd(GSON.fromJson(msg, TeamPKEndInfo.class));
                break;
            case "UserLianMaiApplyInfo":
                listener.onLianMaiApply(GSON.fromJson(msg, UserLianMaiApplyInfo.class));
                break;
            case "MarryMvpInfo":
                listener.onMarryMvp(GSON.fromJson(msg, MarryMvpInfo.class));
                break;
            case "MarryLoveResultInfo":
                listener.onMarryLoveResult(GSON.fromJson(msg, MarryLoveResultInfo.class));
                break;
            case "MarryLoverValueInfo":
                listener.onMarryLoverValue(GSON.fromJson(msg, MarryLoverValueInfo.class));
                break;
            case "MarryEndInfo":
                listener.onMarryEnd(GSON.fromJson(msg, MarryEndInfo.class));
                break;
            case "VideoCoverInfo":
                listener.onVideoCover(GSON.fromJson(msg, VideoCoverInfo.class));
                break;
            case "RoomSettingInfo":
                listener.onRoomSettingChange(GSON.fromJson(msg, RoomSettingInfo.class));
                break;
            case "MicValueInfo":
                listener.onMicValueChange(GSON.fromJson(msg, MicValueInfo.class));
                break;
            case "MicStatusInfo":
                listener.onMicStatusChange(GSON.fromJson(msg, MicStatusInfo.class));
                break;
            case "WanApplyInfo":
                listener.onWanApply(GSON.fromJson(msg, WanApplyInfo.class));
                break;
            case "RedPackSent":
                // Parsed as HBFInfo, like the HBFInfo case, but delivered to onRedPackSent so the
                // listener can tell the two apart.
                listener.onRedPackSent(GSON.fromJson(msg, HBFInfo.class));
                break;
            case "TopUsers":
                // Only the list array is parsed; a message without one gives a null list.
                listener.onTopUsers(GSON.fromJson(msg.get("list"), new TypeToken<ArrayList<RoomTopUser>>() {
                }.getType()));
                break;
            case "GuiZuNum":
                // str yields null for a missing or JSON-null field, and the callback receives that
                // null as it is.
                listener.onGuiZuNumChanged(str(msg, "guizunum"));
                break;
            case "MicOn":
                listener.onMicOn(str(msg, "userid"));
                break;
            case "MicOff":
                listener.onMicOff(str(msg, "userid"));
                break;
            case "MicInvite":
                listener.onMicInvite(str(msg, "userid"));
                break;
            case "AvatarChanged":
                listener.onAvatarChanged(str(msg, "avatar"));
                break;
            case "RoomAdvs":
                listener.onRoomAdvs(GSON.fromJson(msg.get("list"), new TypeToken<ArrayList<RoomAdv>>() {
                }.getType()));
                break;
            case "ViewNum":
                listener.onViewNumChanged(str(msg, "viewnum"));
                break;
            case "ShouHuNum":
                listener.onShouHuNumChanged(str(msg, "shouhunum"));
                break;
            case "MarryReady":
                listener.onMarryReady();
                break;
            case "MarryStart":
                listener.onMarryStart();
                break;
            case "MarryOver":
                listener.onMarryOver();
                break;
            case "TeamPkReady":
                listener.onTeamPkReady();
                break;
            case "TeamPkOver":
                listener.onTeamPkOver();
                break;
            case "LinkEnded":
                listener.onLinkEnded();
                break;
            case "RoomUsers":
                listener.onRoomUsersChanged();
                break;
            case "DayTask":
                listener.onDayTaskUpdate();
                break;
            case "AnchorLeave":
                // the room's screens take the anchor's presence and video state as EventBus events
                AnchorLeaveData leave = new AnchorLeaveData();
                // Only the text 1 means leaving: "1" gives true, while "0", any other value or a
                // missing field gives false. VideoPause's on and the put and on flags below follow
                // the same rule.
                leave.isLeave = "1".equals(str(msg, "leave"));
                EventBus.getDefault().post(leave);
                break;
            case "VideoPause":
                VideoPauseData pause = new VideoPauseData();
                pause.isOn = "1".equals(str(msg, "on"));
                EventBus.getDefault().post(pause);
                break;
            case "UserMic":
                listener.onUserMicChanged(str(msg, "userid"), "1".equals(str(msg, "put")));
                break;
            case "UserStatus":
                listener.onUserStatusChanged(str(msg, "userid"), str(msg, "status"), "1".equals(str(msg, "on")));
                break;
            case "MarryLoverInfo":
                listener.onMarryLover(GSON.fromJson(msg, MarryLoverInfo.class));
                break;
            case "MarryChooserStatus":
                // status must be a JSON array of booleans; a message without it passes null.
                listener.onMarryChooserStatus(GSON.fromJson(msg.get("status"), new TypeToken<ArrayList<Boolean>>() {
                }.getType()));
                break;
            case "WanRefuseInfo":
                listener.onWanRefuse(GSON.fromJson(msg, WanRefuseInfo.class));
                break;
            case "BeginPayInfo":
                listener.onBeginPayInfo(GSON.fromJson(msg, BeginPayInfo.class));
                break;
            case "ShowPaySuccessInfo":
                listener.onShowPaySuccessInfo(GSON.fromJson(msg, ShowPaySuccessInfo.class));
                break;
            case "GameWinInfo":
                listener.onGameWinInfo(GSON.fromJson(msg, GameWinInfo.class));
                break;
            case "ZhuChiInfo":
                listener.onZhuChiInfo(GSON.fromJson(msg, ZhuChiInfo.class));
                break;
            // An unknown type returns false, the same answer as unreadable text or a missing
            // listener.
            default:
                return false;
        }
        // true means a callback ran or an event was posted, even when the listener's callback is
        // an empty default.
        return true;
    }

    // ---- the anchor's actions, sent to the room ----

    public void onAnchorReady() {
        // anchor is set before connect, so a connection opened here joins with role=anchor; a
        // connection that is already open keeps the role it joined with.
        anchor = true;
        connect();
        send("AnchorReady");
    }

    public void onAnchorStop() {
        send("AnchorStop");
    }

    public void changeRoomSetting(ChangeRoomSettingData data) {
        // The category is stored before sending, so later LockRoom and UnlockRoom messages carry
        // it even when this send is dropped.
        showerCate = data.cateid;
        send("ChangeRoomSetting", "cateid", data.cateid);
    }

    public void lockRoom() {
        // Sends the last stored category. One that was never set goes out as JSON null, since
        // addProperty writes a null String that way.
        send("LockRoom", "showercate", showerCate);
    }

    public void unlockRoom() {
        send("UnlockRoom", "showercate", showerCate);
    }

    public void openAllMic() {
        send("OpenAllMic");
    }

    public void closeAllMic() {
        send("CloseAllMic");
    }

    /** The emoji goes to the room as a public message of this user. */
    public void sendEmoji(String tag) {
        // Uses the same PublicMsg type as sendPublicMsg; msgtype emoji is what sets the two apart.
        send("PublicMsg", "msgtype", "emoji", "content", tag, "fromid", userId, "fromnickname", nickname);
    }

    /** A public message of this user to the room. */
    public void sendPublicMsg(String content) {
        send("PublicMsg", "content", content, "fromid", userId, "fromnickname", nickname);
    }

    /** A viewer applies to join the anchor (lian mai); the anchor gets UserLianMaiApplyInfo. */
    public void applyLianMai() {
        send("UserLianMaiApplyInfo", "nickname", nickname);
    }

    /** A tap on the room's anchor: a like from this user. */
    public void sendRoomTap(String anchorUserid, String roomnumber) {
        send("SKKInfo", "userid", userId, "nickname", nickname, "touserid", anchorUserid);
    }

    public void endPk() {
        send("EndPk");
    }

    /** Refuses the PK the anchor of room from asked for. */
    public void refusePk(String from, String roomnumber, String time) {
        // Example: refusePk("a", "b", "t") sends to=a, from=b and time=t, besides the roomnumber
        // and userid that send adds.
        send("RefusePk", "to", from, "from", roomnumber, "time", time);
    }

    public void refusePkApply(String from, String roomnumber, String time) {
        send("RefusePkApply", "to", from, "from", roomnumber, "time", time);
    }

    /** The answer to the other team's request to add PK time. */
    public void answerTimeAdd(boolean agree) {
        // The answer travels as the text "true" or "false", not as a JSON boolean.
        send("TimeAddAnswer", "agree", String.valueOf(agree));
    }

    public void finishLianMai() {
        send("FinishLianMai");
    }

    public void finishActLianMai(String actId) {
        // Uses the same FinishLianMai type as finishLianMai; the act_id field marks which
        // activity's link ends.
        send("FinishLianMai", "act_id", actId);
    }

    public void cancelLianMai() {
        send("CancelLianMai");
    }

    public void notifyTeamPkOver(String usernumber) {
        send("TeamPkOver", "usernumber", usernumber);
    }

    /** Leaves the room: says bye and closes the connection. */
    public void leaveRoom() {
        // LeaveRoom goes out before disconnect because send needs an open socket; in the reverse
        // order the message would be dropped.
        send("LeaveRoom");
        disconnect();
    }

    public void leaveActivity(String actId) {
        send("LeaveActivity", "act_id", actId);
    }

    // ---- the live state of the room's stream ----

    /** The stream of this room runs (started on the streamer's open, stopped on its errors). */
    public void start() {
        // Starting also clears paused, so a stream that was paused before a stop plays unpaused
        // after the next start.
        playing = true;
        paused = false;
    }

    public void stop() {
        // paused is left as it is; only start or resume clears it.
        playing = false;
    }

    /** A room's stream plays (paused or not). */
    public boolean isPlaying() {
        return playing;
    }

    public void pause() {
        // playing is untouched, so isPlaying stays true while the stream is paused.
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /** The RTC controller of the room's stream. */
    public AgoraController getAgoraController() {
        return AgoraController.getInstance(this);
    }

    /** The streamer's info, errors and RTC callbacks go to the room screen listening. */
    public void attachStreamerListeners() {
        // Each of the three listeners is set only when the current room listener implements that
        // interface, and the others are left untouched. With no listener set nothing is attached,
        // so call this after setRoomListener.
        AgoraController controller = getAgoraController();
        if (listener instanceof KSYStreamerJava.OnInfoListener) {
            controller.getStreamer().setOnInfoListener((KSYStreamerJava.OnInfoListener) listener);
        }
        if (listener instanceof KSYStreamerJava.OnErrorListener) {
            controller.getStreamer().setOnErrorListener((KSYStreamerJava.OnErrorListener) listener);
        }
        if (listener instanceof AgoraListener) {
            controller.setAgoraListener((AgoraListener) listener);
        }
    }

    /** The RTC publisher a viewer on the mic pushes with; the service keeps it across room screens. */
    public AgoraController getPublisher() {
        // The first call stores the controller, and later calls return that same stored object.
        if (publisher == null) {
            publisher = AgoraController.getInstance(this);
        }
        return publisher;
    }

    /** The service takes the publisher's callbacks again (publisherAttached). */
    public void reattachPublisher() {
        // Only raises the static flag; nothing in this class reads it or clears it.
        publisherAttached = true;
    }

    public Pusher getPusher() {
        return pusher;
    }

    public LiveState getLiveState() {
        return liveState;
    }

    /** Sends {"type": type, "roomnumber", "userid", then the key/value pairs} to the room. */
    private void send(String type, String... keyValues) {
        // A message sent while the socket is closed or still opening is logged by its type and
        // lost; it is not queued for later.
        if (!isConnected()) {
            AppLog.log("room socket not open, dropped " + type);
            return;
        }
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        // roomnumber and userid are added before the pairs, so a pair with the same key replaces
        // them.
        o.addProperty("roomnumber", roomNumber);
        o.addProperty("userid", userId);
        // Pairs are read two at a time: ("a", "1", "b") sends a="1" and ignores the unpaired b. A
        // null value is written as JSON null.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            o.addProperty(keyValues[i], keyValues[i + 1]);
        }
        socket.send(o.toString());
    }

    private static String str(JsonObject o, String key) {
        // A missing or JSON-null field gives null, and a numeric value comes back as its text, so
        // 3 becomes "3".
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static String enc(String s) {
        // Null becomes an empty string, so the URL never holds the word null. URLEncoder
        // form-encodes, turning a space into +.
        return s == null ? "" : URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /** The service's own pusher of the stream; off while a room screen pushes itself. */
    public static class Pusher {
        /**
         * On by default until a room screen turns it off.
         */
        private boolean enabled = true;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    /** What the room screens record of the stream: a push error and when it happened. */
    public static class LiveState {
        /**
         * A plain holder: nothing in this class resets these values, so they last as long as the
         * service's LiveState.
         */
        private long errorTime;
        private boolean pushError;

        public void setErrorTime(long errorTime) {
            this.errorTime = errorTime;
        }

        public long getErrorTime() {
            return errorTime;
        }

        public void setPushError(boolean pushError) {
            this.pushError = pushError;
        }

        public boolean isPushError() {
            return pushError;
        }
    }
}
