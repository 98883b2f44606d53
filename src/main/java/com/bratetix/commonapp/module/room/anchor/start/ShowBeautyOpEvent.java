/*
 * A one-flag event; left unset, isDialogShow is false, meaning inline.
 */
package com.bratetix.commonapp.module.room.anchor.start;

/** Posted to show the beauty options: as the dialog (isDialogShow) or inline. */
public class ShowBeautyOpEvent {
    public boolean isDialogShow;
}
