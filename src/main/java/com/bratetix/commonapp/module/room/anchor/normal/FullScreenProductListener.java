/*
 * Shows the tapped product's name as a short toast on the push screen.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.module.yushang.view.product.RoomProductListView;

/** A tapped product is named in a tip. */
class FullScreenProductListener implements RoomProductListView.Listener {

    final FullScreenPushActivity activity;

    FullScreenProductListener(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProductClick(String name) {
        activity.showToastShort(name);
    }
}
