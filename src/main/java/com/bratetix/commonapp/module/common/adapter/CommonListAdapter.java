/*
 * A callback base whose onItemClick does nothing, so screens override only what they need.
 */
package com.bratetix.commonapp.module.common.adapter;

/**
 * What a list screen does when an item of its list is tapped.
 */
public abstract class CommonListAdapter {

    public void onItemClick(int position, Object item) {
    }
}
