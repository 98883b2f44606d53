/*
 * The free count arrives as text, not a number, e.g. "3".
 */
package com.bratetix.commonapp.module.chatgroup.pojo;

import com.bratetix.commonapp.pojo.ResponseResult;

/**
 * How many more groups the signed-in user may create for free.
 */
public class CreateGroupFreeNumResponse extends ResponseResult {
    public String data;
}
