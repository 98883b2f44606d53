/*
 * Sends only the chosen emoji's tag, not the whole item, through the RoomService singleton as this
 * user's room message.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.widget.dialog.emoji.EmojiDialog;
import com.bratetix.commonapp.widget.dialog.emoji.EmojiSvgaItem;

/** An emoji picked goes to the room as this user's message. */
class EmojiSelectListener implements EmojiDialog.Listener {

    private final FullScreenPullActivity activity;

    EmojiSelectListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEmojiSelected(EmojiSvgaItem item) {
        // When the service is not running, the pick is dropped without any feedback and
        // getInstance is never called.
        if (RoomService.isRunning()) {
            RoomService.getInstance().sendEmoji(item.tag);
        }
    }
}
