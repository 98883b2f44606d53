/*
 * A gift message whose eleven fields are all read-only strings; isValiedGift and isLuxGift turn
 * the giftid, giftnum and islux strings into yes-or-no answers.
 */
package com.bratetix.live.entity;

/** Room message: fromid sent giftnum of giftid to toid, with the balances after it. */
public class SGGInfo {
    private String fromid;
    private String fromnickname;
    private String fromyue;
    private String frombalance2;
    private String toid;
    private String toyue;
    private String topoint;
    private String giftid;
    private String giftname;
    private String giftnum;
    private String islux;

    public String getFromid() {
        return fromid;
    }

    public String getFromnickname() {
        return fromnickname;
    }

    public String getFromyue() {
        return fromyue;
    }

    public String getFrombalance2() {
        return frombalance2;
    }

    public String getToid() {
        return toid;
    }

    public String getToyue() {
        return toyue;
    }

    public String getTopoint() {
        return topoint;
    }

    public String getGiftid() {
        return giftid;
    }

    public String getGiftname() {
        return giftname;
    }

    public String getGiftnum() {
        return giftnum;
    }

    public String getIslux() {
        return islux;
    }

    /** A gift with an id and a count above 0. */
    public boolean isValiedGift() {
        // A null or empty gift id rejects the gift before the count is looked at.
        if (giftid == null || giftid.isEmpty()) {
            return false;
        }
        try {
            // parseInt throws NumberFormatException on null or non-numeric text, and the catch
            // turns that into false; e.g. giftnum "3" passes, while "0", "-1", "abc" or null do
            // not.
            return Integer.parseInt(giftnum) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public boolean isLuxGift() {
        // Only the exact string "1" counts as luxury; a null islux gives false.
        return "1".equals(islux);
    }
}
