/*
 * Passes the chosen emoji's tag to the room service to send. If the service is not running, the
 * choice is silently dropped.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.widget.dialog.emoji.EmojiDialog;
import com.bratetix.commonapp.widget.dialog.emoji.EmojiSvgaItem;

/** A chosen emoji goes to the room. */
class EmojiSelectListener implements EmojiDialog.Listener {

    final FullScreenPushActivity activity;

    EmojiSelectListener(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEmojiSelected(EmojiSvgaItem item) {
        // The isRunning check comes before getInstance, so getInstance is only called while the
        // service runs.
        if (RoomService.isRunning()) {
            RoomService.getInstance().sendEmoji(item.tag);
        }
    }
}
