/*
 * Opens the tapped advert's url in a web dialog over the push screen. Each tap builds a new
 * dialog.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.pojo.room.RoomAdv;
import com.bratetix.commonapp.widget.dialog.web.WebDialog;
import com.bratetix.commonapp.widget.view.roomadv.FloatAdvFL;

/** A tapped advert opens its page. */
class FullScreenFloatAdvListener implements FloatAdvFL.Listener {

    final FullScreenPushActivity activity;

    FullScreenFloatAdvListener(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdvClick(RoomAdv adv) {
        // A new dialog is built on every tap, so repeated taps can stack several dialogs.
        WebDialog dialog = new WebDialog(activity);
        dialog.setUrl(adv.url);
        dialog.show();
    }
}
