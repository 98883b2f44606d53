/*
 * Flat Gson target for the room answer. Most flags stay as strings, and the helper methods read
 * exactly "1" as true and anything else, null included, as false.
 */
package com.bratetix.commonapp.pojo.room;

import java.util.ArrayList;

/** A live room as the server describes it (Gson fills the fields by their JSON names). */
public class RoomInfo {
    public String userid;
    public String nickname;
    public String usernumber;
    public String showid;
    public String showercateid;
    public String pwd;
    public String room_intro;
    public String room_ann;
    public String file_share_add;
    public String witeboard;
    public String game_url;
    public String bottom_url;
    public String bottom_url_height;
    public String update_avatar_time;
    public String avatar_rb;
    public String avatar_frame;
    public String vip_vailddate;
    public String viplevel;
    public String guizhu;
    public String totalpoint;
    public String voice_type;
    public String act_id;
    public String shouhu_num;
    public String showtitle;
    public String upload_cover;
    /**
     * Null when the answer has no img_list.
     */
    public ArrayList<RoomAdv> img_list;
    /** The user ids of the room's admins. */
    public ArrayList<String> admins;
    public String avatar;
    /** The pull url of the room's stream. */
    public String download_video_add;
    /** The neighbouring rooms of the list the viewer came from, and their covers. */
    public String room_top;
    public String room_top_upload_cover;
    public String room_bottom;
    public String room_bottom_upload_cover;
    public String viewnum;
    public String isfav;
    public String islive;
    public String hide_total_rank;
    /**
     * Read from a JSON boolean, unlike the "1"-string flags above.
     */
    public boolean isGuard;
    /** 0 a video room; 1, 2 and 3 the voice rooms. */
    public int room_mode;
    /**
     * These are ints, so a missing key leaves 0.
     */
    public int room_type;
    public int live_mode;
    public int link_mode;

    /** The room's guard count ("0" when the server sent none). */
    public String allGuardNum() {
        // Null and empty both give "0"; any other text, even non-numeric, passes through
        // unchanged.
        return shouhu_num == null || shouhu_num.isEmpty() ? "0" : shouhu_num;
    }

    public boolean isFav() {
        return "1".equals(isfav);
    }

    public boolean isLiving() {
        return "1".equals(islive);
    }

    public boolean isHideTotalRank() {
        return "1".equals(hide_total_rank);
    }
}
