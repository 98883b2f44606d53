/*
 * Screens extend this base and fill in its hooks, which run in order. onCreate registers on
 * EventBus and queues onViewsReady. readIntentExtras takes the room number and cover. initData
 * starts RoomService and requests the room info. RoomInfoCallback parses the reply and passes it
 * to setRoomInfo, which fills the public fields, works out this user's role, binds the screen as
 * the service's listener and calls onRoomInfoReady. Every use of the RoomService singleton is
 * guarded by isRunning, and onDestroy undoes the bus registration, pending delays and the listener
 * binding.
 */
package com.bratetix.commonapp.module.room.viewer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.user.FollowUserData;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.module.user.UserHelper;
import com.bratetix.commonapp.router.activity.ActivityRouter;
import com.bratetix.commonapp.module.room.controller.RoomListener;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.pojo.room.RoomInfo;
import com.bratetix.commonapp.pojo.room.RoomInfoResponse;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.util.HttpClientUtil;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

/**
 * The viewer's room screens. The intent names the room (ROOMNUMBER, with THISCOVER, ROOMQUICKSKIP
 * and VIEWERSOURCE); initData starts the room service and loads the room's info from the server,
 * and onRoomInfoReady hands it to the screen. The screen takes the room's messages as the room
 * service's RoomListener while it shows.
 */
public abstract class ViewerActivity extends BaseRouterActivity implements RoomListener {

    public String roomNumber;
    public String coverPath;
    public RoomInfo roomInfo;
    /** The room's anchor, from the room info. */
    public User anchorUser;
    /** The room service when bound to this screen; the running one is RoomService.getInstance(). */
    public RoomService roomService;
    public String roomId;
    /** 0 a video room; 1, 2 and 3 the voice rooms. */
    public int roomMode;
    public int roomType;
    public int liveMode;
    public int linkMode;
    /** A recorded video's room (set by the screen before onCreate) rather than a live one. */
    public boolean isVideoRoom;
    /** The room's admins' user ids (from the room info). */
    public ArrayList<String> admins = new ArrayList<>();
    /** Loads the room's admins into admins, with adminHelperContext. */
    public AdminHelper adminHelper = new AdminHelper(this);
    public Context adminHelperContext = this;
    /** This user in the room: 2 its owner, 1 an admin, 0 a viewer. */
    public int userRole;
    /** The options a manager has on a user of the room (RoomOptionDialog). */
    public String optionConfig;
    /** The key PK results name this room's side by: its number. */
    public String winnerKey;
    /**
     * This handler belongs to this screen alone, so onDestroy can clear every pending task with
     * one call.
     */
    private final Handler delayHandler = new Handler(Looper.getMainLooper());

    /** The screen's EventBus handlers take the replies while it exists; onViewsReady follows the first layout. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // a screen without @Subscribe handlers has nothing to register
        }
        // The task is queued on the decor view, so the hook runs on a later main-thread turn than
        // onCreate. The isFinishing check skips the hook if the screen was finished in the
        // meantime, for example from within onCreate itself.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    onViewsReady();
                }
            }
        });
    }

    /** The screen's views are laid out. */
    protected void onViewsReady() {
    }

    /** The screen shows again (after onResume took the room's messages back). */
    protected void onRoomResume() {
    }

    /** The view that makes room for the soft input: the window resizes it rather than panning. */
    protected void bindKeyboardView(View view) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    protected void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The service lookup can return null, in which case nothing is hidden. Flags 0 add no
        // restriction on which input gets hidden.
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Runs the task on the main thread after the delay, unless the screen is gone by then. */
    protected void runDelayed(Runnable task, long delayMillis) {
        delayHandler.postDelayed(task, delayMillis);
    }

    /** Tells the room this viewer leaves. */
    protected void leaveRoom() {
        // With no running service there is nothing to leave, so the call is skipped instead of
        // reaching getInstance.
        if (RoomService.isRunning()) {
            RoomService.getInstance().leaveRoom();
        }
    }

    @Override
    protected void readIntentExtras(Intent intent) {
        // loadRoomInfo sends this room number and setRoomInfo copies it into winnerKey, so it must
        // be set before initData runs.
        roomNumber = intent.getStringExtra("ROOMNUMBER");
        coverPath = intent.getStringExtra("THISCOVER");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // startService returns before the service is created, so isRunning may still be false here
        // and roomService then stays null. For that reason onResume and setRoomInfo check again
        // before binding the listener.
        startService(new Intent(this, RoomService.class));
        if (RoomService.isRunning()) {
            roomService = RoomService.getInstance();
        }
        loadRoomInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (RoomService.isRunning()) {
            // Binding again on every resume lets this screen take the service's listener from any
            // other screen that held it while this one was hidden.
            RoomService.getInstance().setRoomListener(this);
        }
        onRoomResume();
    }

    @Override
    protected void onDestroy() {
        // Pending runDelayed tasks are dropped so that none runs against a destroyed screen.
        delayHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        // The listener is cleared only if it is still this screen, so a newer screen that took it
        // over keeps it.
        if (RoomService.isRunning() && RoomService.getInstance().getRoomListener() == this) {
            RoomService.getInstance().setRoomListener(null);
        }
        super.onDestroy();
    }

    protected void loadRoomInfo() {
        HttpClientUtil.ApiRequestParam param = new HttpClientUtil.ApiRequestParam();
        // The action name and room number go to the shared API entry point, and RoomInfoCallback
        // handles the reply.
        param.setAction("get_room_info");
        param.add("roomnumber", roomNumber);
        HttpClientUtil.getInstance(getApplication()).request(ApiUrls.baseUrl + ApiUrls.iumobileApisIndexPhp, param, new RoomInfoCallback());
    }

    /** Keeps the room's info and its anchor, then lets the screen show the room. */
    protected void setRoomInfo(RoomInfo info) {
        roomInfo = info;
        roomId = info.showid;
        roomMode = info.room_mode;
        roomType = info.room_type;
        liveMode = info.live_mode;
        linkMode = info.link_mode;
        winnerKey = roomNumber;
        // A null admin list from the server becomes an empty one, so isRoomAdmin can call contains
        // safely. A later AdminHelper load can replace this list.
        admins = info.admins == null ? new ArrayList<>() : info.admins;
        String me = UserCache.getInstance().getCache().userid;
        // The role is worked out after admins is set, because isRoomAdmin reads it. Owner takes
        // precedence over admin: a user who owns the room and is also listed as an admin gets 2.
        userRole = isRoomOwner(me) ? 2 : isRoomAdmin(me) ? 1 : 0;
        anchorUser = new User();
        anchorUser.userid = info.userid;
        anchorUser.haoma = info.usernumber;
        anchorUser.nickname = info.nickname;
        anchorUser.avatar = info.avatar;
        // The listener is bound here as well, because the service may not have been running yet
        // when initData ran.
        if (RoomService.isRunning()) {
            RoomService.getInstance().setRoomListener(this);
        }
        onRoomInfoReady();
    }

    public boolean isRoomOwner(String userid) {
        // Returns false until the room info has loaded, and for a null id.
        return roomInfo != null && userid != null && userid.equals(roomInfo.userid);
    }

    public boolean isRoomAdmin(String userid) {
        // Reads the current admins list, so the answer follows whichever of setRoomInfo and
        // AdminHelper wrote it last.
        return userid != null && admins.contains(userid);
    }

    /** This user is one of the room's admins. */
    public boolean isRoomAdmin() {
        return isRoomAdmin(UserCache.getInstance().getCache().userid);
    }

    /** The room's owner is above its admins. */
    public boolean isRoomSuperAdmin(String userid) {
        return isRoomOwner(userid);
    }

    /** A message's sender is marked as an admin of the room. */
    public boolean isAdmin(String userid) {
        return isRoomOwner(userid) || isRoomAdmin(userid);
    }

    /** This user manages the room (its owner or an admin). */
    public boolean isManager() {
        // Based on userRole, which only setRoomInfo sets; it is not recomputed when AdminHelper
        // later changes admins.
        return userRole > 0;
    }

    public int getOptionMode() {
        return roomMode;
    }

    /** The cover the room was entered with, else the anchor's avatar. */
    public String getCoverPath() {
        // Example: a screen entered without THISCOVER, before the room info arrives, gets null.
        return coverPath != null ? coverPath : roomInfo == null ? null : roomInfo.avatar;
    }

    /** Whom the room's action dialog acts on: the anchor. */
    public String getActionTarget() {
        return roomInfo == null ? null : roomInfo.userid;
    }

    /** The quick messages offered in the room's input (none sent by the server here). */
    public ArrayList<String> getRoomTempMsgs() {
        return new ArrayList<>();
    }

    /** A count as shown: 10000 and more in units of ten thousand ("1.2w"). */
    public String formatCount(String count) {
        try {
            // Example: "12345" gives "1.2w" (12345 / 10000 = 1.2345, shown with one decimal), and
            // "9999" stays "9999". A non-number such as "abc", or null, comes back unchanged.
            // Locale.US keeps a dot as the decimal mark on every device.
            long n = Long.parseLong(count);
            if (n >= 10000) {
                return String.format(java.util.Locale.US, "%.1fw", n / 10000f);
            }
            return String.valueOf(n);
        } catch (NumberFormatException e) {
            return count;
        }
    }

    public void followAnchor(String userid, String roomnumber, String nickname) {
        // The follow is tagged with "room" plus the room number, for example "room123". The screen
        // learns the outcome when a FollowUserData event reaches onFollowResult.
        new UserHelper(getApplication()).follow(this, userid, "room" + roomnumber);
    }

    /** A follow of the room's anchor went through: the room info says so. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowResult(FollowUserData data) {
        // Events for other users, or events that arrive before the room info, are ignored.
        if (roomInfo != null && data.userid != null && data.userid.equals(roomInfo.userid)) {
            roomInfo.isfav = data.isfollow;
            onAnchorFollowChanged();
        }
    }

    /** The anchor's follow state changed (roomInfo.isFav()). */
    protected void onAnchorFollowChanged() {
    }

    public void openChat(String userid, String usernumber) {
        Intent intent = new Intent();
        intent.putExtra("USERID", userid);
        intent.putExtra("USERNUMBER", usernumber);
        ActivityRouter.getRoute("CHATACTIVITY").start(this, intent);
    }

    /** The anchor's profile. */
    public void showProfile() {
        Intent intent = new Intent();
        // roomInfo must already be loaded, because it is read here without a check; the same holds
        // for showPointList.
        intent.putExtra("USERID", roomInfo.userid);
        ActivityRouter.getRoute("USERINFOACTIVITY").start(this, intent);
    }

    /** The anchor's contribution (points) list. */
    public void showPointList() {
        Intent intent = new Intent();
        intent.putExtra("USERID", roomInfo.userid);
        ActivityRouter.getRoute("USERCONTRIBUTIONACTIVITY").start(this, intent);
    }

    /** The signed-in user's data changed (balance ...): told to whoever shows it. */
    public void notifyChange(String from, Object extra) {
        NotifyUserData data = new NotifyUserData();
        // The event carries the cache's current user object for subscribers to read.
        data.userCache = UserCache.getInstance().getCache();
        EventBus.getDefault().post(data);
    }

    /** The room's info arrived (roomInfo, anchorUser and the modes are set). */
    protected void onRoomInfoReady() {
    }

    private class RoomInfoCallback extends HttpCallback {
        @Override
        public void onSuccess(CallMessage message, String result) {
            super.onSuccess(message, result);
            RoomInfoResponse response;
            try {
                // The whole body maps onto RoomInfoResponse. Malformed JSON throws, is reported to
                // the client, and the user sees a parse error.
                response = new Gson().fromJson(result, RoomInfoResponse.class);
            } catch (RuntimeException e) {
                HttpClientUtil.getInstance(getApplication()).reportParseError(message, result);
                showParseException();
                return;
            }
            // Only an api_code of "200" with data present counts as success. Anything else shows
            // the server's msg, or a null message when nothing parsed.
            if (response == null || !"200".equals(response.api_code) || response.data == null) {
                showToastShort(response == null ? null : response.msg);
                return;
            }
            setRoomInfo(response.data);
        }

        @Override
        public void onFailure(CallMessage message, Throwable e) {
            super.onFailure(message, e);
            // A network failure leaves roomInfo unset, so onRoomInfoReady and the checks that need
            // the room info never pass.
            showNetException();
        }
    }
    // The room's marry and team PK stages reach the screen's EventBus handlers as the anchor's screen posts them.
    @Override
    public void onMarryReady() {
        // Each room callback becomes a new event object, so every subscriber on the bus receives
        // it, not only this screen.
        EventBus.getDefault().post(new com.bratetix.commonapp.module.room.extra.likeyy.MarryReadyData());
    }

    @Override
    public void onMarryStart() {
        EventBus.getDefault().post(new com.bratetix.commonapp.module.room.extra.likeyy.MarryStartData());
    }

    @Override
    public void onMarryOver() {
        EventBus.getDefault().post(new com.bratetix.commonapp.module.room.extra.likeyy.MarryOverData());
    }

    @Override
    public void onTeamPkReady() {
        EventBus.getDefault().post(new com.bratetix.commonapp.module.room.extra.likeyy.TeamPKReadyData());
    }

    @Override
    public void onTeamPkOver() {
        EventBus.getDefault().post(new com.bratetix.commonapp.module.room.extra.likeyy.TeamPkOverData());
    }
}
