/*
 * Splits a group's people into two GroupMember lists, admins and ordinary members, tagged with the
 * asking page's hash.
 */
package com.bratetix.commonapp.module.chatgroup.event;

import com.bratetix.commonapp.module.chatgroup.pojo.GroupMember;

import java.util.ArrayList;

/**
 * A group's admins and members; both null when the load failed.
 */
public class GroupMemberListEvent {
    /** The hash of the page that asked; pages take only their own results. */
    public int hashCode;
    public ArrayList<GroupMember> adminList;
    public ArrayList<GroupMember> memberList;
}
