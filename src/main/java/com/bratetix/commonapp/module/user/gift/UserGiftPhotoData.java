/*
 * Event object pairing a user id with the list of gifts that user has received.
 */
package com.bratetix.commonapp.module.user.gift;

import com.bratetix.commonapp.pojo.gift.Gift;

import java.util.ArrayList;

/** Posted on EventBus when the gifts a user received loaded. */
public class UserGiftPhotoData {
    public String userid;
    public ArrayList<Gift> gifts;
}
