/*
 * Opens the advert's url with a generic ACTION_VIEW intent and lets the system pick the app.
 * adv.url must be a parsable link that some installed app can open, because startActivity is
 * called directly.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import android.content.Intent;
import android.net.Uri;
import com.bratetix.commonapp.pojo.room.RoomAdv;
import com.bratetix.commonapp.widget.view.roomadv.FloatAdvFL;

/** A tap on a room advert opens its page. */
class FloatAdvListener implements FloatAdvFL.Listener {

    private final FullScreenPullActivity activity;

    FloatAdvListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdvClick(RoomAdv adv) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adv.url)));
    }
}
