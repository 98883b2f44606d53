/*
 * Adds nothing to its parent: every behaviour comes from FullScreenRedPackListener with the same
 * screen.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

/** A tapped red pack of any room is grabbed like one of this room. */
class FullScreenServiceRedPackListener extends FullScreenRedPackListener {

    FullScreenServiceRedPackListener(FullScreenPushActivity activity) {
        super(activity);
    }
}
