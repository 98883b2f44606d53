/*
 * Levels are kept as strings; index i in the list belongs to seat i.
 */
package com.bratetix.live.entity;

import java.util.ArrayList;

/** Room message: the voice levels of the mic seats in seat order. */
public class MicValueInfo {
    public ArrayList<String> values;
}
