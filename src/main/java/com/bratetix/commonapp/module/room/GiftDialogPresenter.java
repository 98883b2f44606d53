/*
 * Builds a fresh TipConfirmDialog on each showPay call and shows priceTxt in it. On confirm it
 * calls PayHelper.pay with the activity, an empty parameter set, mode and price.
 */
package com.bratetix.commonapp.module.room;

import android.app.Activity;

import com.bratetix.commonapp.util.HttpClientUtil.ApiRequestParam;
import com.bratetix.commonapp.util.PayHelper;
import com.bratetix.commonapp.widget.dialog.TipConfirmDialog;

/**
 * The pay dialog: it tells the price, and its confirm pays it through the payment service.
 */
public class GiftDialogPresenter {

    private final Activity activity;
    private TipConfirmDialog payDialog;

    public GiftDialogPresenter(Activity activity) {
        this.activity = activity;
    }

    /** price is the amount, priceTxt the text the dialog shows, mode the pay channel. */
    public void showPay(final String price, String priceTxt, final String mode) {
        // Each call replaces the field, so it holds only the latest dialog.
        payDialog = new TipConfirmDialog(activity);
        payDialog.setListener(new TipConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // price and mode are captured from this call, so the payment uses the values the
                // dialog was shown for.
                PayHelper.pay(activity, new ApiRequestParam(), mode, price);
            }
        });
        payDialog.setMessage(priceTxt);
        payDialog.show();
    }
}
