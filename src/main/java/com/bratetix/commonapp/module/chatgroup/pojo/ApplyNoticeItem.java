/*
 * A plain Gson target; every field is a string whose name matches its key in the reply's JSON.
 */
package com.bratetix.commonapp.module.chatgroup.pojo;

/**
 * An application to join a group.
 */
public class ApplyNoticeItem {
    public String apply_id;
    public String groupid;
    public String group_name;
    public String userid;
    public String nickname;
    public String require_str;
    public String apply_info;
}
