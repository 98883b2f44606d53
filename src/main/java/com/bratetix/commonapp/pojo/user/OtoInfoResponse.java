/*
 * Gson target whose helpers compare status to exact lowercase words.
 */
package com.bratetix.commonapp.pojo.user;

/** A user's one-to-one call info: prices and state ("free", "busy" or "offline"). */
public class OtoInfoResponse {
    public String money;
    public String voice_money;
    public String status;

    public boolean validData() {
        // voice_money is not checked, so a null there still passes.
        return money != null && status != null;
    }

    public boolean isOtoFree() {
        return "free".equals(status);
    }

    public boolean isOtoOffLine() {
        return "offline".equals(status);
    }
}
