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
import com.bratetix.commonapp.module.room.controller.RoomListener;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.pojo.room.RoomInfo;
import com.bratetix.commonapp.pojo.room.RoomInfoResponse;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.util.HttpClientUtil;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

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
    public boolean quickSkip;
    public String viewerSource;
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
        if (RoomService.isRunning()) {
            RoomService.getInstance().leaveRoom();
        }
    }

    @Override
    protected void readIntentExtras(Intent intent) {
        roomNumber = intent.getStringExtra("ROOMNUMBER");
        coverPath = intent.getStringExtra("THISCOVER");
        quickSkip = intent.getBooleanExtra("ROOMQUICKSKIP", false);
        viewerSource = intent.getStringExtra("VIEWERSOURCE");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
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
            RoomService.getInstance().setRoomListener(this);
        }
        onRoomResume();
    }

    @Override
    protected void onDestroy() {
        delayHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        if (RoomService.isRunning() && RoomService.getInstance().getRoomListener() == this) {
            RoomService.getInstance().setRoomListener(null);
        }
        super.onDestroy();
    }

    protected void loadRoomInfo() {
        HttpClientUtil.ApiRequestParam param = new HttpClientUtil.ApiRequestParam();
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
        anchorUser = new User();
        anchorUser.userid = info.userid;
        anchorUser.haoma = info.usernumber;
        anchorUser.nickname = info.nickname;
        anchorUser.avatar = info.avatar;
        if (RoomService.isRunning()) {
            RoomService.getInstance().setRoomListener(this);
        }
        onRoomInfoReady();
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
                response = new Gson().fromJson(result, RoomInfoResponse.class);
            } catch (RuntimeException e) {
                HttpClientUtil.getInstance(getApplication()).reportParseError(message, result);
                showParseException();
                return;
            }
            if (response == null || !"200".equals(response.api_code) || response.data == null) {
                showToastShort(response == null ? null : response.msg);
                return;
            }
            setRoomInfo(response.data);
        }

        @Override
        public void onFailure(CallMessage message, Throwable e) {
            super.onFailure(message, e);
            showNetException();
        }
    }
}
