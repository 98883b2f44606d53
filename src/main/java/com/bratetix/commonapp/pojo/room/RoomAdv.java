/*
 * Gson target holding two strings; neither is checked.
 */
package com.bratetix.commonapp.pojo.room;

/** An advert floating in a room: its image and the page it opens. */
public class RoomAdv {
    public String img;
    public String url;
}
