/*
 * Holds one chat group's details as received, with every value kept as a string. The helper
 * methods turn the coded string fields into booleans. They treat null the same as the empty or
 * not-set case, so callers need no null checks. The class is Serializable, and so is GroupMember,
 * which its lists hold, so the whole object can be passed as one value.
 */
package com.bratetix.commonapp.module.chatgroup.pojo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A chat group as the server and Flutter describe it, as the signed-in user sees it.
 */
public class ChatGroupInfoData implements Serializable {

    public String groupid;
    public String name;
    public String avatar;
    /** Empty or "0" for a top-level group. */
    public String parent_groupid;
    public String parent_avatar;
    public String announcement;
    /** The price of joining; empty or "0" for a free group. */
    public String money;
    /** The signed-in user's role: "0" not joined, "1" member, "2" admin, "3" owner. */
    public String player;
    public String member_num;
    public String photo_num;
    /** "1" when the signed-in user has signed in the group today. */
    public String is_sign;
    /** "1" when sub groups may be applied for. */
    public String son_group_option;
    /** "1" when the signed-in user may publish dynamics in the group. */
    public String publish_dynamic;
    /** What an applicant must fill in. */
    public ArrayList<String> require_str;
    public ArrayList<GroupMember> member_arr;
    public ArrayList<GroupMember> son_group_arr;

    public boolean noParentGroup() {
        // True for null, "" and "0"; any other id, such as "12", means a parent exists.
        return parent_groupid == null || parent_groupid.isEmpty() || "0".equals(parent_groupid);
    }

    public boolean isNeedMoney() {
        // Only null, "" and exactly "0" count as free; any other text, e.g. "5", returns true.
        return money != null && !money.isEmpty() && !"0".equals(money);
    }

    public boolean isSign() {
        return "1".equals(is_sign);
    }

    public boolean isCanApplySonGroup() {
        return "1".equals(son_group_option);
    }

    public boolean isNotJoined() {
        // The "0".equals form keeps a null role from throwing; any role other than null, "" or "0"
        // counts as joined.
        return player == null || player.isEmpty() || "0".equals(player);
    }

    public boolean isCanPublishDynamic() {
        return "1".equals(publish_dynamic);
    }
}
