/*
 * from and to hold each side's value as strings, and the user lists follow the same from and to
 * pairing.
 */
package com.bratetix.live.entity;

import java.util.ArrayList;

/** Room message: the PK values of both sides and their top users. */
public class PKValueInfo {
    public String from;
    public String to;
    public ArrayList<String> usersfrom;
    public ArrayList<String> usersto;
}
