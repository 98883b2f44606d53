/*
 * A server reply that splits a group's people into admins and the other members, each list made of
 * GroupMember rows.
 */
package com.bratetix.commonapp.module.chatgroup.pojo;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

public class GroupMemberListResponse extends ResponseResult {
    public Data data;

    public static class Data {
        public ArrayList<GroupMember> admin_list;
        public ArrayList<GroupMember> member_list;
    }
}
