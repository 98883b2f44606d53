/*
 * price is reached through its getter, while mode is a public field; both are strings.
 */
package com.bratetix.live.entity;

/** Room message: the room turns to paid watching at this price (mode: how it is charged). */
public class BeginPayInfo {
    private String price;
    public String mode;

    public String getPrice() {
        return price;
    }
}
