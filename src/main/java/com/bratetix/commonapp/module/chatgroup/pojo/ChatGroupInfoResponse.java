/*
 * A server reply whose data is one chat group's full info.
 */
package com.bratetix.commonapp.module.chatgroup.pojo;

import com.bratetix.commonapp.pojo.ResponseResult;

public class ChatGroupInfoResponse extends ResponseResult {
    public ChatGroupInfoData data;
}
