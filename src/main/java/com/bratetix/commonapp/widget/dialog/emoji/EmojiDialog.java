/*
 * Each show lists the emojis EmojiFlavorHelper returns for the current resources, one tappable
 * line per tag. A tap reports the item and then closes the dialog.
 */
package com.bratetix.commonapp.widget.dialog.emoji;

import android.content.Context;
import com.bratetix.commonapp.flavors.EmojiFlavorHelper;

import com.bratetix.commonapp.widget.dialog.ActionDialog;

/** The animated emojis the anchor can send to the room. */
public class EmojiDialog extends ActionDialog {

    public interface Listener {
        void onEmojiSelected(EmojiSvgaItem item);
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void fill() {
        for (final EmojiSvgaItem item : EmojiFlavorHelper.getEmojiList(getContext().getResources())) {
            // Each row captures its own item; the listener must be set before any line is tapped.
            addItem(item.tag, () -> {
                listener.onEmojiSelected(item);
                dismiss();
            });
        }
    }

    public EmojiDialog(Context context) {
        super(context);
    }
}
