/*
 * Gson target of the start-show answer. Its helpers tell whether the start failed and which text
 * to show.
 */
package com.bratetix.commonapp.pojo.room;

import android.content.res.Resources;

import com.bratetix.commonapp.R;

import java.io.Serializable;

import lib.util.StringUtil;

/**
 * The server's answer to the start-show request, posted on EventBus and handed to the live page:
 * the push url and the opened room.
 */
public class StartShowResult implements Serializable {

    public String api_code;
    public String msg;
    public Data data;

    /**
     * Serializable as well, so the outer object can be serialized with it.
     */
    public static class Data implements Serializable {
        public String push_url;
        public String roomnumber;
        public String showid;
    }

    public boolean isStartError() {
        // A 200 code with no data still counts as a failure, so data is non-null whenever this
        // returns false.
        return !"200".equals(api_code) || data == null;
    }

    /** The server's message, or the plain failure text when it sent none. */
    public String getErrorMsg(Resources resources) {
        if (StringUtil.isEmptyOrNull(msg)) {
            return resources.getString(R.string.startshow_fail);
        }
        return msg;
    }
}
