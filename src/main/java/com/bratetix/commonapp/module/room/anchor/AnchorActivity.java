/*
 * Base for the anchor's room screens. It registers with EventBus, attaches to the RoomService
 * singleton in anchor mode as its listener, and keeps room state fields that subclasses fill and
 * read. If the service already runs, the screen attaches in onCreate. Otherwise onCreate starts
 * the service, and the first onResume that finds it running attaches instead. serviceValid limits
 * this to one attachment per screen. A main-looper Handler runs delayed tasks, and onDestroy drops
 * them, clears the service listener and unregisters from EventBus.
 */
package com.bratetix.commonapp.module.room.anchor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.controller.RoomListener;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.option.RoomOptionDialog;
import com.bratetix.commonapp.pojo.room.RoomInfo;
import com.bratetix.commonapp.widget.view.edit.EditParentView;
import com.bratetix.live.entity.AddAdmin;
import com.bratetix.live.entity.DelAdmin;
import com.bratetix.live.entity.RoomTopUser;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;

import lib.util.StringUtil;

/**
 * The anchor's room screens: the room they read from the start-show extras, the room connection
 * (RoomService, whose messages come back as the RoomListener callbacks) and the room hooks the
 * screens override. The template hooks run in BaseActivity's order; then the room service is
 * joined (onRoomServiceValid), and each resume calls onResumed.
 */
public abstract class AnchorActivity extends BaseRouterActivity implements RoomListener {

    /** The room shown: the anchor's own room, filled from the user and the start-show extras. */
    protected RoomInfo roomInfo;
    /**
     * The number from ROOMNUMBER, or the user's own number when that extra is missing or empty.
     */
    protected String roomNumber;
    /** The bound room service, when a screen binds one besides the running instance. */
    protected RoomService roomService;
    /** The room's mode from start-show: 0 a video push, 1 to 3 RTC rooms. */
    protected int roomMode;
    /**
     * roomType, micMode, micType and roomStatus all start with roomMode's value in
     * readIntentExtras.
     */
    protected int roomType;
    protected int roomStatus;
    protected int micMode;
    protected int micType;
    /** 1 the anchor, 2 an admin of the room. */
    protected int userRole = 1;
    /**
     * Set to true in onStop and never read or cleared in this class, so subclasses give it
     * meaning.
     */
    protected boolean needResumeService;
    protected boolean allMicClosed;
    protected boolean lxgbOn;
    protected boolean teamPkOn;
    protected boolean pkIconOn;
    protected boolean duiZhanFloatOn;
    protected String viewNum;
    /** The user last tapped in the room's lists. */
    protected RoomTopUser clickUser;
    /** The user ids of the room's admins. */
    protected ArrayList<String> admins = new ArrayList<>();
    /** The room's own handling of the user options. */
    protected RoomOptionDialog.Listener roomDialogListener;
    protected EditParentView editParent;
    protected String roomPassword;
    /**
     * Main-looper handler shared by postDelayedTask and runDelayed. onDestroy removes all its
     * callbacks, so no delayed task runs after the screen is gone.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True once joinRoomService has run and never reset, so the listener is attached at most once
     * per screen instance.
     */
    private boolean serviceValid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // startService returns before the service runs, so attaching right after it would be too
        // early. The attach is left to a later onResume.
        if (RoomService.isRunning()) {
            joinRoomService();
        } else {
            startService(new Intent(this, RoomService.class));
        }
        // Posting to the decor view runs onLayoutShowed on a later main-thread turn, after the
        // window's views are laid out.
        getWindow().getDecorView().post(this::onLayoutShowed);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers the case where onCreate started the service: the first resume after the service
        // is up performs the attachment.
        if (!serviceValid && RoomService.isRunning()) {
            joinRoomService();
        }
        // Runs on every resume, attached or not, so subclasses check the service state themselves.
        onResumed();
    }

    /** A stopped room screen joins the room again on its next resume. */
    @Override
    protected void onStop() {
        super.onStop();
        needResumeService = true;
    }

    @Override
    protected void onDestroy() {
        // Pending delayed tasks are removed first, before the service and EventBus are released.
        handler.removeCallbacksAndMessages(null);
        if (RoomService.isRunning()) {
            // Clearing the listener stops the service calling back into this destroyed screen.
            RoomService.getInstance().setRoomListener(null);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * serviceValid and the anchor flag are set before the listener. onRoomServiceValid runs last,
     * when service callbacks can already reach this screen.
     */
    private void joinRoomService() {
        serviceValid = true;
        RoomService.getInstance().setAnchor(true);
        RoomService.getInstance().setRoomListener(this);
        onRoomServiceValid();
    }

    /** The room from the start-show extras: the anchor's room number and mode, the password. */
    @Override
    protected void readIntentExtras(Intent intent) {
        // The cached user supplies the fallback room number and the room's owner fields.
        UserCache cache = UserCache.getInstance().getCache();
        roomNumber = intent.getStringExtra("ROOMNUMBER");
        if (StringUtil.isEmptyOrNull(roomNumber)) {
            roomNumber = cache.usernumber;
        }
        // Without room_mode the room defaults to 0, a video push.
        roomMode = intent.getIntExtra("room_mode", 0);
        roomType = roomMode;
        micMode = roomMode;
        micType = roomMode;
        roomStatus = roomMode;
        roomInfo = new RoomInfo();
        roomInfo.userid = cache.userid;
        roomInfo.usernumber = cache.usernumber;
        roomInfo.nickname = cache.nickname;
        // pwd stays null when ROOMPWD is absent.
        roomInfo.pwd = intent.getStringExtra("ROOMPWD");
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    /** The room's admins as the server lists them. */
    public void setAdmins(ArrayList<String> admins) {
        // The given list is kept as the same object. Later onAdminAdded and onAdminRemoved calls
        // change the caller's list as well.
        this.admins = admins;
    }

    /** Called once the room service runs and listens to this screen. */
    protected void onRoomServiceValid() {
    }

    protected void onRoomServiceUpdate() {
    }

    /** Called on each resume. */
    protected void onResumed() {
    }

    /** Called once the screen's layout is shown. */
    protected void onLayoutShowed() {
    }

    /** Shows the room's notice. */
    protected void showNotice(String notice) {
    }

    protected void bindEditParent(EditParentView editParent) {
        this.editParent = editParent;
    }

    protected void setRoomPassword(String pwd) {
        roomPassword = pwd;
    }

    protected boolean isRoomAdmin(String userid) {
        // A null id is never an admin. Otherwise the result is a lookup by equals in the admin
        // list.
        return userid != null && admins.contains(userid);
    }

    /** The room's quick messages. */
    protected ArrayList<String> getRoomTempMsgs() {
        // Builds a new mutable list on each call, so callers may change it freely.
        return new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.room_temp_msgs)));
    }

    /** A viewer count as shown: from 10000 on in ten-thousands with one decimal ("1.2w"). */
    protected String formatViewNum(String viewnum) {
        // Example: "12345" gives 1.2345 and prints "1.2w". "9999" stays "9999". A non-number such
        // as "abc" comes back unchanged through the catch.
        try {
            long n = Long.parseLong(viewnum);
            if (n >= 10000) {
                // Locale.US keeps a dot as the decimal mark whatever the device locale.
                return String.format(java.util.Locale.US, "%.1fw", n / 10000.0);
            }
            // Values below 10000, negatives included, print as parsed, so "007" becomes "7".
            return String.valueOf(n);
        } catch (NumberFormatException e) {
            return viewnum;
        }
    }

    protected void showTip(String tip) {
        Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
    }

    /**
     * Behaves the same as runDelayed: both post to the shared handler, so onDestroy drops tasks
     * from either one.
     */
    protected void postDelayedTask(Runnable task, long delayMs) {
        handler.postDelayed(task, delayMs);
    }

    protected void runDelayed(Runnable task, long delayMs) {
        handler.postDelayed(task, delayMs);
    }

    /** Pauses the room's stream in the service. */
    protected void pauseService() {
        // Does nothing when the service is not running.
        if (RoomService.isRunning()) {
            RoomService.getInstance().pause();
        }
    }

    @Override
    public void onViewNumChanged(String viewnum) {
        // Kept raw; formatViewNum is what turns such a string into display text.
        viewNum = viewnum;
    }

    @Override
    public void onAdminAdded(AddAdmin info) {
        // Duplicates are skipped, so an admin appears once however often the add message arrives.
        if (!admins.contains(info.getUserid())) {
            admins.add(info.getUserid());
        }
    }

    @Override
    public void onAdminRemoved(DelAdmin info) {
        // Removes one matching id. An unknown id leaves the list unchanged.
        admins.remove(info.getUserid());
    }
}
