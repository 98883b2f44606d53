/*
 * Describes the offered gift by id, image and price, all read-only strings; the price is kept as
 * text, not as a number.
 */
package com.bratetix.live.entity;

/** Room message: this viewer won a room game; the gift offered to reward the anchor with. */
public class GameWinInfo {
    private String giftid;
    private String giftimg;
    private String giftprice;

    public String getGiftid() {
        return giftid;
    }

    public String getGiftimg() {
        return giftimg;
    }

    public String getGiftprice() {
        return giftprice;
    }
}
