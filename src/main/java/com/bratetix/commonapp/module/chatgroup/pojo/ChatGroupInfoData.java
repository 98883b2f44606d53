package com.bratetix.commonapp.module.chatgroup.pojo;

import java.io.Serializable;

/**
 * A chat group as the server and Flutter describe it.
 */
public class ChatGroupInfoData implements Serializable {

    public String groupid;
    public String name;
    public String avatar;
}
