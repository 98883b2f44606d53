package com.bratetix.commonapp.pojo.room;

import com.bratetix.commonapp.pojo.ResponseResult;

/**
 * The answer of get_room_info.
 */
public class RoomInfoResponse extends ResponseResult {
    public RoomInfo data;
}
