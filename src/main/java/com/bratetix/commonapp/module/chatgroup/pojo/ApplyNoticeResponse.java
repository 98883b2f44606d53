/*
 * Adds the list of applications to the api_code and msg fields every reply carries.
 */
package com.bratetix.commonapp.module.chatgroup.pojo;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

public class ApplyNoticeResponse extends ResponseResult {
    public ArrayList<ApplyNoticeItem> data;
}
