package com.bratetix.commonapp.module.room.viewer;

import android.content.Intent;
import android.os.Bundle;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.module.room.controller.RoomListener;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.pojo.room.RoomInfo;
import com.bratetix.commonapp.pojo.room.RoomInfoResponse;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.util.HttpClientUtil;
import com.google.gson.Gson;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

/**
 * The viewer's room screens. The intent names the room (ROOMNUMBER, with THISCOVER, ROOMQUICKSKIP
 * and VIEWERSOURCE); initData starts the room service and loads the room's info from the server,
 * and onRoomInfoReady hands it to the screen. The screen takes the room's messages as the room
 * service's RoomListener while it shows.
 */
public abstract class ViewerActivity extends BaseRouterActivity implements RoomListener {

    protected String roomNumber;
    protected String coverPath;
    protected boolean quickSkip;
    protected String viewerSource;
    protected RoomInfo roomInfo;
    /** The room's anchor, from the room info. */
    protected User anchorUser;
    /** The room service when bound to this screen; the running one is RoomService.getInstance(). */
    protected RoomService roomService;
    protected String roomId;
    /** 0 a video room; 1, 2 and 3 the voice rooms. */
    protected int roomMode;
    protected int roomType;
    protected int liveMode;
    protected int linkMode;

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
        loadRoomInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (RoomService.isRunning()) {
            RoomService.getInstance().setRoomListener(this);
        }
    }

    @Override
    protected void onDestroy() {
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
