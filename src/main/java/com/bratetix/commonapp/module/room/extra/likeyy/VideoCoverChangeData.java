package com.bratetix.commonapp.module.room.extra.likeyy;

/** Posted on EventBus when the room's video covers changed. */
public class VideoCoverChangeData {
}
