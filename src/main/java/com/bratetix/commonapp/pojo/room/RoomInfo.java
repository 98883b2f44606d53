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
    public ArrayList<RoomAdv> img_list;

    /** The room's guard count ("0" when the server sent none). */
    public String allGuardNum() {
        return shouhu_num == null || shouhu_num.isEmpty() ? "0" : shouhu_num;
    }
}
