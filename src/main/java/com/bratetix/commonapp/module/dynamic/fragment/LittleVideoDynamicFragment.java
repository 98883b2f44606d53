/*
 * Lists the user's "littlevideodynamic" dynamics; all loading comes from DynamicFragment.
 */
package com.bratetix.commonapp.module.dynamic.fragment;

/**
 * The user page's "littlevideodynamic" page.
 */
public class LittleVideoDynamicFragment extends DynamicFragment {

    @Override
    protected String getType() {
        return "littlevideodynamic";
    }
}
