/*
 * Holds one group message; every field, addtime included, is kept as text.
 */
package com.bratetix.commonapp.module.chatgroup.pojo;

/**
 * A message sent in a group.
 */
public class GroupMsg {
    public String msg_id;
    public String groupid;
    public String userid;
    public String nickname;
    public String content;
    public String addtime;
}
