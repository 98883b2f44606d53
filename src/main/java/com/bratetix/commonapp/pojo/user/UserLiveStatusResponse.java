/*
 * Holds a user's live status and room number; both checks are exact, case-sensitive matches, so a
 * null status counts as neither.
 */
package com.bratetix.commonapp.pojo.user;

/** A user's live state ("living", "onmic" or "off") and the room it is in. */
public class UserLiveStatusResponse {
    public String status;
    public String roomnumber;

    public boolean isLiving() {
        return "living".equals(status);
    }

    public boolean isOnMic() {
        return "onmic".equals(status);
    }
}
