/*
 * Wraps one notice string that can be both read and replaced.
 */
package com.bratetix.live.entity;

/** Room message: a plain notice line shown in the message list. */
public class VerboseInfo {
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
