/*
 * Holds one row of a member or sub-group list. Which fields are filled depends on the kind of
 * list, and the rest stay null.
 */
package com.bratetix.commonapp.module.chatgroup.pojo;

import java.io.Serializable;

/**
 * A member of a group (userid, nickname, avatar, player), or a group shown in the same list
 * (groupid, name, avatar).
 */
public class GroupMember implements Serializable {

    public String userid;
    public String nickname;
    public String avatar;
    /** The member's role: "1" member, "2" admin, "3" owner. */
    public String player;
    public String groupid;
    public String name;
}
