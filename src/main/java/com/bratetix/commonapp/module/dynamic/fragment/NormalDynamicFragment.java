/*
 * Lists the user's "normal" dynamics; all loading comes from DynamicFragment.
 */
package com.bratetix.commonapp.module.dynamic.fragment;

/**
 * The user page's "normal" page.
 */
public class NormalDynamicFragment extends DynamicFragment {

    @Override
    protected String getType() {
        return "normal";
    }
}
