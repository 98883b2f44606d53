/*
 * Offers one gift as a reward. The price fills the tip text, confirm closes the dialog and hands
 * the gift id to the listener, and cancel only closes it.
 */
package com.bratetix.commonapp.module.room.dialog.game;

import android.content.Context;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.widget.dialog.ActionDialog;

/** After a game win: reward the anchor with the offered gift, at its price, or not. */
public class DaShangDialog extends ActionDialog {

    public interface Listener {
        void onDaShang(String giftid);
    }

    private Listener listener;
    private String giftid;
    private String giftimg;
    private String giftprice;

    public DaShangDialog(Context context) {
        super(context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setGift(String giftid, String giftimg, String giftprice) {
        this.giftid = giftid;
        this.giftimg = giftimg;
        this.giftprice = giftprice;
    }

    @Override
    protected void fill() {
        // giftprice is formatted into the dashang_tip string, so setGift must run before the
        // content is filled.
        addText(getContext().getString(R.string.dashang_tip, giftprice));
        addButton(R.id.tv_dashang_ok, getContext().getString(R.string.dialog_ok), () -> {
            dismiss();
            listener.onDaShang(giftid);
        });
        // Cancel tells the listener nothing; only confirm produces a callback.
        addButton(R.id.tv_dashang_cancel, getContext().getString(R.string.dialog_cancel), this::dismiss);
    }
}
