/*
 * Carries the room's counts, points and advert list as one event: the sender fills the fields,
 * then calls post, which hands this same object to the default EventBus.
 */
package com.bratetix.commonapp.module.room.extra;

import com.bratetix.commonapp.pojo.room.RoomAdv;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/** Posted on EventBus when the room's counts, points or adverts change. */
public class RoomUIInfoChangeData {
    public String viewnum;
    public String shouhunum;
    public String guizunum;
    public String roompoint;
    public ArrayList<RoomAdv> roomadvs;

    /** Posts this change. */
    public void post() {
        EventBus.getDefault().post(this);
    }
}
