/*
 * A tap on the noble icon makes the push screen refresh its noble list view.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.widget.view.roomguizu.GuiZuIconView;

/** The noble icon opens the noble list. */
class FullScreenGuiZuIconListener implements GuiZuIconView.Listener {

    final FullScreenPushActivity activity;

    FullScreenGuiZuIconListener(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIconClick() {
        activity.refreshGuiZuListView();
    }
}
