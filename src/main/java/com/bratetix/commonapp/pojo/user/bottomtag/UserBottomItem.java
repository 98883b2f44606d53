/*
 * A plain tab description whose public fields callers read and write directly.
 */
package com.bratetix.commonapp.pojo.user.bottomtag;

/** A tab of the user page: its page type, its title, and whether it opens first. */
public class UserBottomItem {
    public String type;
    public String name;
    public boolean selected;
}
