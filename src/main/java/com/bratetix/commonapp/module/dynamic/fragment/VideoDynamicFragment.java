/*
 * A DynamicFragment whose only change is returning the type string "videodynamic" from getType.
 */
package com.bratetix.commonapp.module.dynamic.fragment;

/**
 * The user page's "videodynamic" page.
 */
public class VideoDynamicFragment extends DynamicFragment {

    @Override
    protected String getType() {
        return "videodynamic";
    }
}
