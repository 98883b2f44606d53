/*
 * Holds the alert text in msg, readable and writable through its accessors.
 */
package com.bratetix.live.entity;

/** Room message: an alert line shown in the message list. */
public class AlertInfo {
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
