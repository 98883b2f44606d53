/*
 * A DynamicFragment that differs from its parent only in the type string it returns.
 */
package com.bratetix.commonapp.module.yushang.product.fragment;

import com.bratetix.commonapp.module.dynamic.fragment.DynamicFragment;

/**
 * The user page's "yuxutong_product" page.
 */
public class ProductFragment extends DynamicFragment {

    @Override
    protected String getType() {
        return "yuxutong_product";
    }
}
