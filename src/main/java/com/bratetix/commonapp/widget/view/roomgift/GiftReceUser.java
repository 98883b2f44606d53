/*
 * Plain holder pairing a gift receiver's user id with their nickname.
 */
package com.bratetix.commonapp.widget.view.roomgift;

/** A receiver of a sent gift. */
public class GiftReceUser {
    public String userid;
    public String nickname;
}
