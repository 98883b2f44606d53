/*
 * Each show lists one line holding the url: the one set, or one built from the share host and the
 * room number.
 */
package com.bratetix.commonapp.widget.dialog.web;

import android.content.Context;
import com.bratetix.commonapp.api.ApiUrls;

import com.bratetix.commonapp.widget.dialog.ActionDialog;

/** A web page of the room in a dialog. */
public class WebDialog extends ActionDialog {

    private String roomNumber;
    private String url;

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        // For example, room "123" gives roomShareHost + "room/123", and an unset room gives
        // "room/null".
        return url != null ? url : ApiUrls.roomShareHost + "room/" + roomNumber;
    }

    @Override
    protected void fill() {
        addText(getUrl());
    }

    public WebDialog(Context context) {
        super(context);
    }
}
