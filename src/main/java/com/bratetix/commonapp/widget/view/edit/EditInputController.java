/*
 * Binds an EditText so that its editor action sends the trimmed text to the listener and then
 * clears the input. release drops both the listener and the text reference, so any later send does
 * nothing.
 */
package com.bratetix.commonapp.widget.view.edit;

import android.app.Activity;
import android.widget.EditText;

/** Sends the text typed in the room's input to its listener. */
public class EditInputController {

    public interface Listener {
        void onSend(String text);
    }

    private final Activity activity;
    private Listener listener;
    private EditText editText;

    public EditInputController(Activity activity) {
        this.activity = activity;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** The input's send key sends what was typed. */
    public void bindEditText(EditText editText) {
        this.editText = editText;
        // Any editor action triggers send, not only the send key. Returning true consumes the
        // action, so the default behaviour such as moving focus does not run.
        editText.setOnEditorActionListener((v, actionId, event) -> {
            send();
            return true;
        });
    }

    /** Sends the typed text (if any) and clears the input. */
    public void send() {
        // While unbound or after release, nothing is sent and the typed text is kept.
        if (editText == null || listener == null) {
            return;
        }
        String text = editText.getText().toString().trim();
        // Whitespace-only input such as "   " trims to empty, so it is neither sent nor cleared.
        if (!text.isEmpty()) {
            listener.onSend(text);
            editText.setText("");
        }
    }

    public void release() {
        listener = null;
        editText = null;
    }
}
