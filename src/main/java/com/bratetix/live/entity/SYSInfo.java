/*
 * Holds the system message text and its tip flag, both readable only through getters.
 */
package com.bratetix.live.entity;

/** Room message: system info; needtip "1" shows it as a tip. */
public class SYSInfo {
    private String msg;
    private String needtip;

    public String getMsg() {
        return msg;
    }

    public String getNeedtip() {
        return needtip;
    }

    /**
     * Only the exact string "1" gives true; null or any other value gives false.
     */
    public boolean isNeedTip() {
        return "1".equals(needtip);
    }
}
