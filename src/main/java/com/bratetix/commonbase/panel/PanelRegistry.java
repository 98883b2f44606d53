/*
 * Keeps attached panels in the order they were attached; a panel already present, as judged by
 * equals, is not added again.
 */
package com.bratetix.commonbase.panel;

import java.util.ArrayList;

/**
 * The panels a screen has attached.
 */
public class PanelRegistry {

    private final ArrayList<Object> panels = new ArrayList<>();

    public void attach(Object panel) {
        if (!panels.contains(panel)) {
            panels.add(panel);
        }
    }
}
