/*
 * Gson target of the tag list answer: status code, message and tags.
 */
package com.bratetix.commonapp.pojo.tag;

import java.util.ArrayList;

public class TagListResponse {
    public String api_code;
    public String msg;
    public ArrayList<TagItem> data;

    public String getApi_code() {
        return api_code;
    }
}
