/*
 * Holds a reference to the room's edit text and turns changes in this view's own height into
 * soft-input shown or hidden callbacks for its listener.
 */
package com.bratetix.commonapp.widget.view.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

/** The layout around the room's input; it knows the edit text it holds. */
public class EditParentView extends FrameLayout {

    /** Told when the soft input shows or hides (the view shrinks or grows back). */
    public interface OnEditListener {
        void onSoftInputChanged(boolean shown);
    }

    private EditText editView;
    private OnEditListener editListener;

    public EditParentView(Context context) {
        super(context);
    }

    public EditParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEditView(EditText editView) {
        this.editView = editView;
    }

    public void setEditListener(OnEditListener listener) {
        this.editListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // oldh > 0 skips the first layout from zero height. A shrink such as 1800 to 1100 reports
        // shown, and growing back reports hidden. Width-only changes report nothing.
        if (editListener != null && oldh > 0 && h != oldh) {
            editListener.onSoftInputChanged(h < oldh);
        }
    }
}
