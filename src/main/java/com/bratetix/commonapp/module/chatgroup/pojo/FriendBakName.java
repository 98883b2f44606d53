/*
 * Pairs a friend's user id with the remark name given to them.
 */
package com.bratetix.commonapp.module.chatgroup.pojo;

/**
 * The remark name the signed-in user gave a friend.
 */
public class FriendBakName {
    public String touserid;
    public String bak_name;
}
