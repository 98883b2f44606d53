/*
 * Gson target for one gift; num is text and the gift row shows it as is.
 */
package com.bratetix.commonapp.pojo.gift;

/**
 * A gift of the app's gift list.
 */
public class Gift {
    public String id;
    public String name;
    public String icon;
    /** How many of it a user received. */
    public String num;
}
