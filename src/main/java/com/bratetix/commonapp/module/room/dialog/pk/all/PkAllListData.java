/*
 * Holds the parsed list of anchors, each with user id, room number, nickname and avatar as
 * strings.
 */
package com.bratetix.commonapp.module.room.dialog.pk.all;

import java.util.ArrayList;

/** Posted on EventBus when the list of anchors open for a PK loaded. */
public class PkAllListData {
    public ArrayList<Item> list;

    /** An anchor open for a PK. */
    public static class Item {
        public String userid;
        public String roomnumber;
        public String nickname;
        public String avatar;
    }
}
