package com.bratetix.commonapp.module.room.extra.likeyy;

/** Posted on EventBus when this user, now the host, is to push the room's stream. */
public class ZhuChiPushData {
}
