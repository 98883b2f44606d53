/*
 * A two-button prompt: the setters store the title, tip and both button labels, and fill lays them
 * out as two text lines followed by OK and cancel buttons. Each button closes the dialog first and
 * then calls the matching Listener method, so the listener must be set before either button is
 * tapped.
 */
package com.bratetix.commonapp.module.room.menu.dialog;

import android.content.Context;

import com.bratetix.commonapp.widget.dialog.ActionDialog;

/** A question with OK and cancel (the room's share and invite prompts). */
public class RoomShareDialog extends ActionDialog {

    public interface Listener {
        void onOk();

        void onCancel();
    }

    private Listener listener;
    private String title;
    private String tip;
    private String okText;
    private String cancelText;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    public void setTipText(String tip) {
        this.tip = tip;
    }

    public void setOkText(String okText) {
        this.okText = okText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    @Override
    protected void fill() {
        addText(title);
        addText(tip);
        // dismiss runs before the callback, so anything the callback opens appears after this
        // dialog has closed.
        addButton(com.bratetix.commonapp.R.id.tv_share_ok, okText, () -> {
            dismiss();
            listener.onOk();
        });
        addButton(com.bratetix.commonapp.R.id.tv_share_cancel, cancelText, () -> {
            dismiss();
            listener.onCancel();
        });
    }

    public RoomShareDialog(Context context) {
        super(context);
    }
}
