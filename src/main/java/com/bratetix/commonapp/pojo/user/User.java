package com.bratetix.commonapp.pojo.user;

import java.io.Serializable;

/**
 * A user as the api sends it (an anchor of a room, a member ...).
 */
public class User implements Serializable {
    public String id;
    public String userid;
    /** The user's number, which is also the number of the user's room. */
    public String haoma;
    public String nickname;
    public String avatar;
    /** When the user last changed the avatar; part of the avatar's url. */
    public String update_avatar_time;
    public String live_banner;
}
