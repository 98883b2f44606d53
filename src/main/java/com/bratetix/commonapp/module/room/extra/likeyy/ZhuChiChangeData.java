package com.bratetix.commonapp.module.room.extra.likeyy;

/** Posted on EventBus when the room's host changed; isXiaMai when the host left the mic. */
public class ZhuChiChangeData {
    public boolean isXiaMai;
}
