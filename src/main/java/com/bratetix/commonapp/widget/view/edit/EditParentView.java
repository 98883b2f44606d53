package com.bratetix.commonapp.widget.view.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

/** The layout around the room's input; it knows the edit text it holds. */
public class EditParentView extends FrameLayout {

    private EditText editView;

    public EditParentView(Context context) {
        super(context);
    }

    public EditParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEditView(EditText editView) {
        this.editView = editView;
    }

    public EditText getEditView() {
        return editView;
    }
}
