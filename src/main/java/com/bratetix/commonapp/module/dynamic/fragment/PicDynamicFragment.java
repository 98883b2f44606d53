/*
 * Lists the user's "picdynamic" dynamics; all loading comes from DynamicFragment.
 */
package com.bratetix.commonapp.module.dynamic.fragment;

/**
 * The user page's "picdynamic" page.
 */
public class PicDynamicFragment extends DynamicFragment {

    @Override
    protected String getType() {
        return "picdynamic";
    }
}
