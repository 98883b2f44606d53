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
    public String live_banner;
}
