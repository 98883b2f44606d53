/*
 * A tap on any product, whatever its name, reloads the activity's product list. This is the same
 * call the more dialog's mall option makes.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.yushang.view.product.RoomProductListView;

/** A product tapped refreshes the room's products. */
class ProductListListener implements RoomProductListView.Listener {

    private final FullScreenPullActivity activity;

    ProductListListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProductClick(String name) {
        activity.refreshProductList();
    }
}
