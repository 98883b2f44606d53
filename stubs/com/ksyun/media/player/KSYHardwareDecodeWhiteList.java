// Stand-in for the KSY player's hardware-decode white list (com.ksyun.media.player, not served):
// no device here is on the list, so the players keep software decoding.
package com.ksyun.media.player;

public class KSYHardwareDecodeWhiteList {

    /** The status the list reports once it has been fetched. */
    public static final int KSY_STATUS_OK = 12;

    private static final KSYHardwareDecodeWhiteList INSTANCE = new KSYHardwareDecodeWhiteList();

    public static KSYHardwareDecodeWhiteList getInstance() {
        return INSTANCE;
    }

    public int getCurrentStatus() {
        return KSY_STATUS_OK;
    }

    public boolean supportHardwareDecodeH264() {
        // Always false here; the SDK answers from the device list it fetched.
        return false;
    }

    public boolean supportHardwareDecodeH265() {
        return false;
    }
}
