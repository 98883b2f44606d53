/*
 * A panel holding the room's edit text, which is created on the first getEt_content call. Its show
 * and hide methods also tell the listener.
 */
package com.bratetix.commonapp.widget.view.roomedit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.bratetix.commonapp.widget.view.PanelLayout;

/** The room's text input bar. */
public class RoomEditView extends PanelLayout {

    public interface Listener {
        void onEditShown(boolean shown);
    }

    private EditText etContent;
    private Listener listener;

    public RoomEditView(Context context) {
        super(context);
    }

    public RoomEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public EditText getEt_content() {
        // The edit text is added on the first call, so until then the panel has no input.
        if (etContent == null) {
            etContent = new EditText(getContext());
            addView(etContent);
        }
        return etContent;
    }

    public boolean isEditShowing() {
        // Reports the panel's own showing state.
        return isShowing();
    }

    public void showEdit() {
        show();
        if (listener != null) {
            listener.onEditShown(true);
        }
    }

    public void hideEdit() {
        // Hides by setting GONE on this view directly, then tells the listener false.
        setVisibility(View.GONE);
        if (listener != null) {
            listener.onEditShown(false);
        }
    }
}
