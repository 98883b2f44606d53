/*
 * The tap only calls the activity's refreshGuiZuList. Loading and showing the noble list are left
 * entirely to that method.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.widget.view.roomguizu.GuiZuIconView;

/** A tap on the noble icon shows the room's nobles. */
class GuiZuIconListener implements GuiZuIconView.Listener {

    private final FullScreenPullActivity activity;

    GuiZuIconListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIconClick() {
        activity.refreshGuiZuList();
    }
}
