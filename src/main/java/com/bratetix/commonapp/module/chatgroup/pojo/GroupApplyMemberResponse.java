/*
 * A server reply whose data is one ApplyNoticeItem for the filed application.
 */
package com.bratetix.commonapp.module.chatgroup.pojo;

import com.bratetix.commonapp.pojo.ResponseResult;

/**
 * The answer to an application to join: the application that was filed.
 */
public class GroupApplyMemberResponse extends ResponseResult {
    public ApplyNoticeItem data;
}
