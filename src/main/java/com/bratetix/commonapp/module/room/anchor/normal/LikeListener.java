/*
 * Handles a like from the team PK like list by showing the given PK time as a short toast; the PK
 * id is not used.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.module.room.extra.likeyy.dialog.LikeListDialog;

/** A like in the team PK's like list. */
class LikeListener implements LikeListDialog.Listener {

    final FullScreenPushActivity activity;

    LikeListener(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLike(String pkId, String pkTime) {
        activity.showToastShort(pkTime);
    }
}
