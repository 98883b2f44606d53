/*
 * An action dialog that shows a fixed title, the refusal message and an OK button that closes it.
 * setInfo must run before fill builds the content for the message to appear.
 */
package com.bratetix.commonapp.module.room.extra.wan.viewer;

import android.content.Context;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.widget.dialog.ActionDialog;
import com.bratetix.live.entity.WanRefuseInfo;

/** Tells the viewer the anchor refused the play request, with the anchor's reason. */
public class WanRefuseDialog extends ActionDialog {

    private WanRefuseInfo info;

    public WanRefuseDialog(Context context) {
        super(context);
    }

    public void setInfo(WanRefuseInfo info) {
        this.info = info;
    }

    @Override
    protected void fill() {
        addText(getContext().getString(R.string.wan_refuse_title));
        // With no info set, an empty line takes the place of the reason instead of failing on
        // null.
        addText(info == null ? "" : info.msg);
        addButton(R.id.tv_wan_refuse_ok, getContext().getString(R.string.dialog_ok), this::dismiss);
    }
}
