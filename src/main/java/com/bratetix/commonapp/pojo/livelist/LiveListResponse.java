/*
 * Gson target of a live list answer: status code, message and the rooms.
 */
package com.bratetix.commonapp.pojo.livelist;

import java.util.ArrayList;

public class LiveListResponse {
    public String api_code;
    public String msg;
    public ArrayList<LiveItem> data;

    public String getApi_code() {
        return api_code;
    }
}
