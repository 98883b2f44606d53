/*
 * A DynamicFragment whose only change is the type string it supplies to its parent.
 */
package com.bratetix.commonapp.module.user.fragment;

import com.bratetix.commonapp.module.dynamic.fragment.DynamicFragment;

/**
 * The user page's "shouhu_mitu" page.
 */
public class ShouhuFragment extends DynamicFragment {

    @Override
    protected String getType() {
        return "shouhu_mitu";
    }
}
