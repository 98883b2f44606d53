/*
 * Base shape for api answers; subclasses add a typed data field, and Gson fills every field by
 * name.
 */
package com.bratetix.commonapp.pojo;

/**
 * The frame of every api answer: {"api_code":"200","msg":"","data":...}.
 */
public class ResponseResult {

    public String api_code;
    public String msg;

    public String getApi_code() {
        return api_code;
    }

    public String getMsg() {
        return msg;
    }
}
