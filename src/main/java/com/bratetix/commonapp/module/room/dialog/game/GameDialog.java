/*
 * Offers a single fixed game button. A tap reports the id lottery to the listener and then closes
 * the dialog.
 */
package com.bratetix.commonapp.module.room.dialog.game;

import android.content.Context;

import com.bratetix.commonapp.widget.dialog.ActionDialog;

/** The room's games; choosing one starts it. */
public class GameDialog extends ActionDialog {

    public interface Listener {
        void onGameSelected(String game);
    }

    private Listener listener;
    private String roomNumber;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    @Override
    protected void fill() {
        addButton(com.bratetix.commonapp.R.id.tv_game_lottery, "Lottery", () -> {
            // Unlike the other dialogs here, the listener hears the choice before dismiss runs, so
            // it must be set before a tap.
            listener.onGameSelected("lottery");
            dismiss();
        });
    }

    public GameDialog(Context context) {
        super(context);
    }
}
