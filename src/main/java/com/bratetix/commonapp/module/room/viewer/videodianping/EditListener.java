/*
 * INVISIBLE hides the bottom user panel but keeps its space in the layout, so nothing shifts when
 * the soft input opens. The panel returns when the input hides.
 */
package com.bratetix.commonapp.module.room.viewer.videodianping;

import android.view.View;

import com.bratetix.commonapp.widget.view.edit.EditParentView;

/** While the soft input shows, the bottom user panel makes way for the comment box. */
class EditListener implements EditParentView.OnEditListener {

    private final VideoRoomDianPingActivity activity;

    EditListener(VideoRoomDianPingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSoftInputChanged(boolean shown) {
        activity.bottomUserLayout.setVisibility(shown ? View.INVISIBLE : View.VISIBLE);
    }
}
